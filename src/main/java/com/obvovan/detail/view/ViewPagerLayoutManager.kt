/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager and reports page events to an
 * OnViewPagerListener. A PagerSnapHelper is created in each constructor and attached when the
 * RecyclerView attaches, together with a child attach listener. Every horizontal or vertical
 * scroll step records its delta. The sign of that delta later gives the direction when the list
 * settles and when a page is released on detach. When scrolling goes idle with a single child laid
 * out, the snapped item is reported as selected and flagged if it is the last item.
 */
package com.obvovan.detail.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ViewPagerLayoutManager: LinearLayoutManager {

    private var snapHelper: PagerSnapHelper? = null
    private var viewPagerListener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null

    constructor(context: Context?) : super(context) {
        initSnapHelper()
    }

    /**
     * Runs on every attach, so the snap helper and the stored view always follow the RecyclerView
     * currently in use.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper?.attachToRecyclerView(view)
        recyclerView = view
        // A re-attached view still holds the listener from its first attach.
        view?.removeOnChildAttachStateChangeListener(childAttachStateListener)
        view?.addOnChildAttachStateChangeListener(childAttachStateListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> { //start drag
                val view: View? = snapHelper?.findSnapView(this)
                if (view != null) {
                    getPosition(view)
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {//空闲中
                val view: View? = snapHelper?.findSnapView(this)
                if (view != null) {
                    val position = getPosition(view)
                    // Reports only when exactly one child is laid out, so nothing fires while two
                    // pages are still partly visible. For example, with itemCount 10 a snapped
                    // position 9 is passed with true as the last page.
                    if (viewPagerListener != null && childCount == 1){
                        viewPagerListener?.let { listener ->
                            listener.onPageSelected(position, position == itemCount - 1)
                        }
                    }
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {//继续滚动
                val view: View? = snapHelper?.findSnapView(this)
                if (view != null) {
                    // The first argument is true when the last scroll step was zero or positive,
                    // meaning forward.
                    viewPagerListener?.onPageScrollStateChanged(scrollDelta >= 0, getPosition(view))
                }
            }
        }
    }

    /**
     * Holds the last dx or dy given to a scroll, and only its sign is read. It keeps its value
     * after scrolling stops, so later detach callbacks use the direction of the final step.
     */
    private var scrollDelta = 0;
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        scrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        scrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {
        initSnapHelper()
    }

    private fun initSnapHelper() {
        snapHelper = PagerSnapHelper()
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        viewPagerListener = listener
    }

    private val childAttachStateListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Fires onInitComplete only when the newly attached child leaves exactly one child
                // in the layout, such as the first page laid out.
                if (viewPagerListener != null && childCount == 1) {
                    viewPagerListener?.onInitComplete(getPosition(view))
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // A delta of -30 from a backward scroll makes the released page report false, and
                // any delta of zero or more reports true.
                if (scrollDelta >= 0) {
                    viewPagerListener?.onPageRelease(true, getPosition(view))
                } else {
                    viewPagerListener?.onPageRelease(false, getPosition(view));
                }
            }
        }
}
