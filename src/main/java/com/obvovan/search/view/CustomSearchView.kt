/*
 * A search input bar built around an auto-complete text field and a close button. initViews
 * inflates the layout and attaches the text watcher, editor-action and close listeners, so until
 * it runs the query and hint calls have no effect. Each text change updates the close button and
 * forwards changed text to a SearchView.OnQueryTextListener. An editor action submits the query
 * and then notifies the OnEditClickListener. Showing the keyboard is deferred through
 * pendingShowIme and showImeRunnable when the field is not yet active for input, and is completed
 * from onCreateInputConnection.
 */
package com.obvovan.search.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import com.obvovan.search.R

class CustomSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs) {

    private var defaultQueryHint: String? = null
    /**
     * The getter falls back to defaultQueryHint, so assigning null restores the default. The
     * setter pushes the value to the field at once.
     */
    var queryHint: String? = null
        get() = field ?: defaultQueryHint
        set(value) {
            field = value
            updateQueryHint()
        }
    private var currentText: CharSequence? = null
    /**
     * Holds the last text reported through onQueryTextChange and is used to suppress repeat
     * notifications.
     */
    private var lastQueryText: String? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var editClickListener: OnEditClickListener? = null

    private var searchSrcText: AppCompatAutoCompleteTextView? = null
    private var closeButton: ImageView? = null


    /**
     * True while a keyboard request waits for the field to become active. It is cleared once the
     * keyboard is shown or a hide is requested.
     */
    private var pendingShowIme = false

    private val showImeRunnable = Runnable { showSoftInputIfNecessary() }

    fun initViews() {
        // Inflation attaches the layout to this view, so the following findViewById calls find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.search_view_bar_input, this, true)
            .also {
                searchSrcText =
                    findViewById<AppCompatAutoCompleteTextView?>(R.id.search_src_text)
            }.also { searchSrcText?.addTextChangedListener(textWatcher) }
            .also {
                searchSrcText?.setOnEditorActionListener(editorActionListener)
            }.also {
                searchSrcText?.isCursorVisible = true
            }


        closeButton = findViewById(R.id.search_close_btn)
        closeButton?.setOnClickListener(closeClickListener)
        defaultQueryHint = context.getString(com.obvovan.base.R.string.search_input_hint)

        // Applies any queryHint assigned before initViews, now that the field exists.
        updateQueryHint()
    }

    private val closeClickListener: OnClickListener = OnClickListener { v ->
        if (v == closeButton) {
            onCloseClicked()
        }
    }

    /**
     * An already empty field is left untouched. Otherwise, clearing the text fires the watcher,
     * which hides the close button and reports "" to the listener. Focus then returns to the field
     * and the keyboard is requested.
     */
    private fun onCloseClicked() {
        val text: CharSequence = searchSrcText!!.text
        if (!TextUtils.isEmpty(text)) {
            searchSrcText?.setText("")
            searchSrcText?.requestFocus()
            setImeVisibility(true)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        if (pendingShowIme) {
            // A keyboard request is pending: show it once the input connection exists.
            removeCallbacks(showImeRunnable)
            // Removing first keeps at most one pending runnable when input connections are created
            // more than once.
            post(showImeRunnable)
        }
        return ic
    }

    /**
     * Returns the text in the query box.
     */
    fun getQuery(): CharSequence? {
        return searchSrcText?.text
    }

    /**
     * Sets the text in the query box and moves the cursor to its end.
     */
    fun setQuery(query: CharSequence?) {
        // setText fires the text watcher, so the listener hears the new text before the cursor
        // moves. The cursor then goes to the end, for example to 3 for "cat".
        searchSrcText?.setText(query)
        val text: CharSequence? = searchSrcText?.text
        if (text != null) {
            searchSrcText?.setSelection(text.length)
            currentText = text
        }
    }

    /**
     * Called when the user finishes editing the query. Hides the keyboard unless
     * the listener handled the submission.
     *
     * @see SearchView.OnQueryTextListener.onQueryTextSubmit
     */
    private fun onSubmitQuery() {

        val query = searchSrcText!!.text
        // Whitespace-only text such as "  " has trimmed length 0, so the listener is not called
        // and the keyboard stays open.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (queryTextListener == null || !queryTextListener!!.onQueryTextSubmit(query.toString()) ) {
                setImeVisibility(false)
            }
        }
    }

    /**
     * If the same text is reported twice, for example setQuery("a") after typing "a", the listener
     * is notified only once.
     */
    private fun onTextChanged(newText: CharSequence) {
        currentText = searchSrcText!!.text
        updateCloseButton()

        // Notify the listener only when the text differs from the last reported query.
        if (queryTextListener != null && !TextUtils.equals(newText, lastQueryText)) {
            queryTextListener!!.onQueryTextChange(newText.toString())
        }
        lastQueryText = newText.toString()
    }

    private fun updateQueryHint() {
        searchSrcText?.hint = queryHint
    }

    /**
     * Updates the state of the close button. The state depends upon the number of
     * characters currently in the query field. An active close button is shown
     * if there is at least one character in the query field.
     */
    private fun updateCloseButton() {
        val hasText = !TextUtils.isEmpty(searchSrcText!!.text)
        closeButton!!.visibility = if (hasText) View.VISIBLE else View.GONE
        val closeButtonImg: Drawable? = closeButton!!.drawable
        // The drawable state switches between enabled and empty so that a state-list drawable can
        // render each case.
        closeButtonImg?.state = if (hasText) ENABLED_STATE_SET else EMPTY_STATE_SET
    }

    /**
     * Only moves focus to the container and then the field. It does not open the keyboard and it
     * always returns true.
     */
    fun showFocus(): Boolean {
        requestFocus()
        searchSrcText?.requestFocus()
        return true
    }

    fun setImeVisibility(visible: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            // isActive means the input method is already connected to the field, so showSoftInput
            // can take effect immediately.
            if (imm.isActive(searchSrcText)) {
                pendingShowIme = false
                removeCallbacks(showImeRunnable)
                imm.showSoftInput(searchSrcText, 0)
                return
            }
            // Otherwise show it once the input connection is created
            pendingShowIme = true
        } else {
            // Any pending show is cancelled so the keyboard cannot reappear after the hide.
            pendingShowIme = false
            removeCallbacks(showImeRunnable)
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    private fun showSoftInputIfNecessary() {
        // A hide requested between the post and this run clears the flag, so nothing is shown.
        if (pendingShowIme) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchSrcText, 0)
            pendingShowIme = false
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, after: Int) {
            this@CustomSearchView.onTextChanged(s)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Every editor action, whatever its id or key event, is handled the same way. Returning true
     * consumes it, so TextView's default handling of the action does not run.
     */
    private val editorActionListener =
        TextView.OnEditorActionListener { _, _, _ ->
            onSubmitQuery()
            editClickListener?.onEditClick()
            return@OnEditorActionListener true
        }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnEditClickListener(onEditClickListener: OnEditClickListener) {
        editClickListener = onEditClickListener
    }

    /**
     * Sets the listener notified of query text changes and submissions.
     *
     * @param onQueryTextListener the listener that receives the query callbacks.
     */
    fun setOnQueryTextListener(onQueryTextListener: SearchView.OnQueryTextListener) {
        queryTextListener = onQueryTextListener
    }

    /**
     * As a fun interface it can be supplied as a Kotlin lambda.
     */
    fun interface OnEditClickListener {
        fun onEditClick()
    }

}
