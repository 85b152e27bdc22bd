/*
 * Drives the search input screen of MainActivity against StandIn's server. It covers the history
 * tags and hot ranking shown by default, searches that start once typing pauses, result paging,
 * the list of what others watch when nothing matches, the error view with its retry, and the
 * clicks that open the player or leave. Text goes in through the SearchView's inner EditText, so
 * it takes the same listener path as typing. search() waits on the view model's keyword and page
 * to know that a first page was handled. playerRoute is shared with SearchBrowseTest, while the
 * ServedTextField shadow applies only to the test that names it.
 */
package com.obvovan.search

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.chad.library.adapter4.loadState.LoadState
import com.obvovan.base.dto.PageEntity
import com.obvovan.base.frag.NetErrorFragment
import com.obvovan.base.preference.SearchPreferences
import com.obvovan.search.dto.VideoEntity
import com.obvovan.search.ui.main.MainActivity
import com.obvovan.search.ui.main.SearchInputFragment
import com.obvovan.search.view.CustomSearchView
import com.obvovan.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager

/** Lets "opens the player" be checked whether or not the detail area's route is in the build. */
fun playerRoute() {
    // Reads ARouter's static Warehouse tables by reflection. When no detail group is indexed, it
    // puts the player's path straight into the route table, mapped to a plain Activity, so
    // navigating there gives an Intent that nextStartedActivity records. An indexed group is left
    // as it is.
    val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
    fun field(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null)
    @Suppress("UNCHECKED_CAST")
    if (!(field("groupsIndex") as Map<String, *>).containsKey("detail")) {
        (field("routes") as MutableMap<String, RouteMeta>)["/detail/video_play_activity"] = RouteMeta.build(
            RouteType.ACTIVITY, Activity::class.java, "/detail/video_play_activity", "detail", -1, Int.MIN_VALUE)
    }
}

/** As on a device, the input method serves the focused text field alone (Robolectric's serves no view). */
@Implements(InputMethodManager::class)
class ServedTextField : ShadowInputMethodManager() {
    @Implementation
    override fun isActive(view: View) = view.isFocused && view.onCheckIsTextEditor()
}

@RunWith(RobolectricTestRunner::class)
class SearchInputTest {
    private lateinit var activity: MainActivity
    private lateinit var screen: SearchInputFragment

    @Before
    fun open() {
        StandIn.reset()
        SearchPreferences.insertSearchHistory("Moon")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen = activity.supportFragmentManager.fragments.filterIsInstance<SearchInputFragment>().single()
        StandIn.await { screen.hotAdapter.items.isNotEmpty() && screen.everyOneAdapter.items.isNotEmpty() }
    }

    private fun view(id: Int) = activity.findViewById<View>(id)
    private fun type(text: String) = (view(R.id.search_src_text) as EditText).setText(text)
    private fun row(list: Int, i: Int) = (view(list) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * page becomes 2 once the first page is handled, and pagesAppendUntilTheLastPage sees it reach
     * 3 after one more page.
     */
    private fun search(text: String) {
        type(text)
        StandIn.await { screen.viewModel.searchKeyWord == text && screen.viewModel.page == 2 }
    }

    @Test
    fun opensWithHistoryAndTheHotRanking() {
        assertEquals(View.VISIBLE, view(R.id.rlSearchHistory).visibility)
        assertEquals("Moon", ((view(R.id.flTab) as ViewGroup).getChildAt(0) as TextView).text)
        // Row i shows rank i + 1. The first three ranks have their own badges and the fourth has
        // the shared other badge.
        val badges = listOf(R.drawable.bg_hot_first, R.drawable.bg_hot_sec, R.drawable.bg_hot_thired, R.drawable.bg_hot_other)
        badges.forEachIndexed { i, badge ->
            val index = row(R.id.rvHotSearch, i).findViewById<TextView>(R.id.tvIndex)
            assertEquals("${i + 1}", index.text)
            assertEquals(badge, shadowOf(index.background).createdFromResId)
        }
    }

    @Test
    @Config(shadows = [ServedTextField::class])
    fun typingSearchesAfterThePauseAndClosingReturnsToTheDefault() {
        // Idling right after typing leaves the keyword empty, so the search waits for a pause,
        // which search() lets pass in real time.
        type("the")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", screen.viewModel.searchKeyWord)
        search("the")
        assertEquals(View.VISIBLE, view(R.id.search_list).visibility)
        assertEquals(4, screen.searchResultAdapter.items.size)
        assertTrue(screen.searchResultAdapter.items.all { it.albumName!!.contains("the", true) })

        view(R.id.search_close_btn).performClick()
        assertEquals(View.VISIBLE, view(R.id.search_defult).visibility)
        assertEquals(View.GONE, view(R.id.search_list).visibility)
        assertTrue(screen.searchResultAdapter.items.isEmpty())
        // Closing brings the keyboard back up. ServedTextField lets the focused field count as
        // served, so this check can hold.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)

        // Cleared while its search is on its way: the answer leaves the default lists shown.
        val answered = screen.viewModel.searchResponseData.value
        type("Harbour")
        StandIn.await { screen.viewModel.searchKeyWord == "Harbour" }
        view(R.id.search_close_btn).performClick()
        StandIn.await { screen.viewModel.searchResponseData.value !== answered }
        assertEquals(View.VISIBLE, view(R.id.search_defult).visibility)
        assertEquals(View.GONE, view(R.id.search_list).visibility)
        assertEquals(View.GONE, view(R.id.search_not_result).visibility)
    }

    @Test
    fun blankTextSendsNothingAndNoMatchShowsWhatOthersWatch() {
        // Blank text shows the empty-result view at once, and even 600 ms of real time later it
        // has not become the keyword.
        type("   ")
        assertEquals(View.VISIBLE, view(R.id.search_not_result).visibility)
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", screen.viewModel.searchKeyWord)

        search("zzz")
        assertEquals(View.VISIBLE, view(R.id.search_not_result).visibility)
        assertEquals(View.GONE, view(R.id.search_list).visibility)
        val cell = row(R.id.rvEveyOneSearch, 0)
        assertEquals("Return of the Heiress", cell.findViewById<TextView>(R.id.search_item_text).text)
        // The label joins a count with the drama's type names, Revenge and Family, separated by a
        // slash.
        assertEquals("5集  ·  Revenge / Family", cell.findViewById<TextView>(R.id.label_update).text)
    }

    @Test
    fun pagesAppendUntilTheLastPage() {
        search("the")
        val helper = screen.quickAdapterHelper!!
        assertEquals(LoadState.NotLoading(true), helper.trailingLoadState)
        assertEquals(2, screen.viewModel.page)

        val more = screen.searchResultAdapter.items.take(2)
        // false appends rather than replaces: 4 plus 2 gives 6, the footer leaves its end state
        // and page moves to 3.
        screen.handleSearchResult(VideoEntity(more, PageEntity(2, 3, 30, 62)), false)
        assertEquals(6, screen.searchResultAdapter.items.size)
        assertEquals(LoadState.NotLoading(false), helper.trailingLoadState)
        assertEquals(3, screen.viewModel.page)
    }

    @Test
    fun historyTagsSearchEnterSavesAndDeleteAsksFirst() {
        ((view(R.id.flTab) as ViewGroup).getChildAt(0)).performClick()
        assertEquals("Moon", screen.binding.searchBar.getQuery().toString())
        StandIn.await { screen.searchResultAdapter.items.isNotEmpty() }
        assertEquals("Moonlit Oath", screen.searchResultAdapter.items.single().albumName)

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is shown first so that the check after the search action proves that action
        // hid it.
        imm.showSoftInput(view(R.id.search_src_text), 0)
        type("Harbour")
        (view(R.id.search_src_text) as EditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertFalse(shadowOf(imm).isSoftInputVisible)
        search("Harbour")
        assertEquals(listOf("Harbour", "Moon"), SearchPreferences.searchList)

        val delete = view(R.id.tvDeleteSearch) as TextView
        // The first click only asks: it relabels the button and deletes nothing. After 600 ms of
        // real time, the second click clears the history and hides its row.
        delete.performClick()
        assertEquals(activity.getString(com.obvovan.base.R.string.str_delete_all), delete.text)
        assertEquals(2, SearchPreferences.searchList.size)
        Thread.sleep(600)
        delete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SearchPreferences.searchList.isEmpty())
        assertEquals(View.GONE, view(R.id.rlSearchHistory).visibility)
    }

    @Test
    fun aResultOpensThePlayerAndCancelLeaves() {
        playerRoute()
        search("Harbour")
        row(R.id.search_list, 0).performClick()
        val player = shadowOf(activity).nextStartedActivity
        // Harbour's first result is the drama with id 8. is_long_video defaults to false here, so
        // only an explicit true passes.
        assertEquals(8, player.getIntExtra("player_video_id", 0))
        assertEquals("http://127.0.0.1/img/8.jpg", player.getStringExtra("player_video_img"))
        assertTrue(player.getBooleanExtra("is_long_video", false))

        view(R.id.search_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedSearchShowsTheErrorViewWhoseRetrySearchesAgain() {
        // The finally block restarts the server on the same port, because StandIn sets the base
        // URL only once. Otherwise later tests in the sandbox would find nothing listening.
        StandIn.server.stop()
        try {
            // The failure of a search whose text was cleared meanwhile leaves the default lists.
            type("Harbour")
            StandIn.await { screen.viewModel.searchKeyWord == "Harbour" }
            view(R.id.search_close_btn).performClick()
            // No search has answered yet in this test, so any answer, here the failure, makes the
            // value non-null.
            StandIn.await { screen.viewModel.searchResponseData.value != null }
            shadowOf(Looper.getMainLooper()).idle()
            // The idle lets any added error fragment commit before the check that none was added.
            assertTrue(screen.childFragmentManager.fragments.none { it is NetErrorFragment })
            assertEquals(View.VISIBLE, view(R.id.search_defult).visibility)

            type("the")
            StandIn.await { screen.childFragmentManager.fragments.any { it is NetErrorFragment } }
        } finally {
            StandIn.server.start(StandIn.port)
        }
        val error = screen.childFragmentManager.fragments.filterIsInstance<NetErrorFragment>().single()
        error.requireView().findViewById<View>(com.obvovan.base.R.id.common_btn_retry).performClick()
        // Retry searches the still-typed text again against the restarted server and finds its 4
        // results.
        StandIn.await { screen.searchResultAdapter.items.size == 4 }
    }

    @Test
    fun searchBarReportsEachChangeOnceAndShowsCloseOnlyWithText() {
        // Built on its own outside any layout, so initViews is called by hand.
        val bar = CustomSearchView(activity).apply { initViews() }
        val changes = mutableListOf<String?>()
        bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?) = changes.add(newText)
            override fun onQueryTextSubmit(query: String?) = true
        })
        val close = bar.findViewById<View>(R.id.search_close_btn)
        bar.setQuery("ab")
        assertEquals(View.VISIBLE, close.visibility)
        bar.setQuery("ab")
        close.performClick()
        // Setting the same text twice reports it once, and the close click reports the empty text.
        assertEquals(listOf("ab", ""), changes)
        assertEquals(View.GONE, close.visibility)
    }
}
