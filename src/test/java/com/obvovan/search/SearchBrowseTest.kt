/*
 * Drives the browse screen of SearchMainActivity against StandIn's server. It covers the type,
 * category and year chip rows, the sort row, the title built from the chosen labels, the paged
 * drama list and the clicks that leave the screen. Each test opens the screen with a reset server
 * and waits for the first page, and each chip tap then waits for the list that answers it.
 * AppConfig.isAUser decides which rows exist, so it is set before each build and put back to false
 * after each test.
 */
package com.obvovan.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.LoadStateAdapter
import com.obvovan.base.config.AppConfig
import com.obvovan.base.dto.PageEntity
import com.obvovan.base.rpc.ResultState
import com.obvovan.search.adapter.SearchHomeAdaptor
import com.obvovan.search.dto.VideoEntity
import com.obvovan.search.ui.main.MainActivity
import com.obvovan.search.ui.main.SearchFragment
import com.obvovan.search.ui.main.SearchMainActivity
import com.obvovan.testing.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchBrowseTest {
    private lateinit var activity: SearchMainActivity
    private lateinit var screen: SearchFragment

    /**
     * Waits for both the first page and the category layout, because tests tap chips and read the
     * list as soon as this returns.
     */
    private fun open(aUser: Boolean) {
        StandIn.reset()
        AppConfig.isAUser = aUser
        activity = Robolectric.buildActivity(SearchMainActivity::class.java).setup().get()
        screen = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        StandIn.await { dramas().isNotEmpty() && screen.binding.layoutCategory.visibility == View.VISIBLE }
    }

    @Before
    fun openForAUser() = open(true)

    @After
    fun resetUser() {
        AppConfig.isAUser = false
    }

    /**
     * Index 0 of the ConcatAdapter holds the dramas and index 1 the trailing load-state footer.
     */
    private val adapters get() = (screen.binding.searchList.adapter as ConcatAdapter).adapters
    private fun dramas() = (adapters[0] as SearchHomeAdaptor).items
    /**
     * Only chips laid out as child views are read, which the scrolling test relies on.
     */
    private fun labels(row: RecyclerView) = row.children.map { it.findViewById<TextView>(R.id.tv_tag).text.toString() }.toList()
    /**
     * Throws NoSuchElementException when no laid-out chip has that label.
     */
    private fun tap(row: RecyclerView, label: String) =
        row.children.map { it.findViewById<TextView>(R.id.tv_tag) }.first { it.text == label }.performClick()

    /**
     * Waits for a new list instance of that size. The identity check keeps an answer of unchanged
     * size from passing before it arrives; for example, Romance and then Short drama both give 4.
     */
    private fun tap(row: RecyclerView, label: String, count: Int) {
        val shown = dramas()
        tap(row, label)
        StandIn.await { dramas() !== shown && dramas().size == count }
    }

    @Test
    fun opensWithTheLabelRowsAndTheFirstPage() {
        val b = screen.binding
        assertEquals(listOf("All", "Short drama", "Movie", "TV series"), labels(b.classRecyclerView))
        assertEquals(listOf("All", "Romance", "Revenge", "Fantasy", "Family"), labels(b.categoryRecyclerView))
        assertEquals(listOf("All", "2024", "2023", "2022"), labels(b.yearRecyclerView))
        assertEquals(listOf("Most watched", "Newest"), labels(b.mostTagView))
        assertEquals(11, dramas().size)
        assertEquals("Return of the Heiress", dramas().first().albumName)
        // The type, category, year and sort labels are joined by middle dots, and each part that
        // nothing was chosen for reads All.
        assertEquals("All · All · All · Most watched", b.categoryTitleView.text)
        assertEquals(View.VISIBLE, b.ivBack.visibility)
    }

    @Test
    fun otherUsersGetNoTypeOrYearRow() {
        open(false)
        assertEquals(View.GONE, screen.binding.classRecyclerView.visibility)
        assertEquals(View.GONE, screen.binding.yearRecyclerView.visibility)
        assertEquals("All · Most watched", screen.binding.categoryTitleView.text)
    }

    @Test
    fun chipsFilterFromPageOneAndTypeChipsShowOrHideRows() {
        val b = screen.binding
        tap(b.categoryRecyclerView, "Romance", 4)
        assertTrue(dramas().all { it.type_name!!.contains("Romance") })
        tap(b.classRecyclerView, "Short drama", 4)
        assertEquals(View.GONE, b.yearRecyclerView.visibility)
        assertEquals("Short drama · Romance · Most watched", b.categoryTitleView.text)

        // Movie hides the category row, shows the year row and resets the category to All, leaving
        // 2 dramas.
        tap(b.classRecyclerView, "Movie", 2)
        assertEquals(View.GONE, b.categoryRecyclerView.visibility)
        assertEquals(View.VISIBLE, b.yearRecyclerView.visibility)
        assertEquals("Movie · All · Most watched", b.categoryTitleView.text)

        // 2022 leaves no dramas, so the wait is on the empty-result view that replaces the list.
        tap(b.yearRecyclerView, "2022")
        StandIn.await { activity.findViewById<View>(R.id.search_not_result).visibility == View.VISIBLE }
        assertEquals(View.GONE, b.searchList.visibility)
    }

    @Test
    fun theTitleKeepsAChosenChipWhoseViewScrolledAwayAndShowsAnother() {
        val b = screen.binding
        val row = b.categoryRecyclerView
        tap(row, "Romance", 4)
        val chosen = row.children.map { it.findViewById<TextView>(R.id.tv_tag) }.first { it.text == "Romance" }
        // A row too narrow for its chips and without a view cache: as with many chips, the view of a
        // chip scrolled away is reused for the next one.
        row.setItemViewCacheSize(0)
        row.layoutParams.width = 40
        row.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // The 120 pixels scrolled leave only Fantasy and Family laid out, and the held view now
        // shows Family.
        repeat(12) { row.scrollBy(10, 0) }
        assertEquals(listOf("Fantasy", "Family"), labels(row))
        assertEquals("Family", chosen.text)

        // After the refetch the title still names Romance, even though the view that showed it now
        // shows Family.
        tap(b.mostTagView, "Newest", 4)
        assertEquals("All · Romance · All · Newest", b.categoryTitleView.text)
    }

    @Test
    fun laterPagesAppendUntilTheLastPage() {
        val trailing = adapters[1] as LoadStateAdapter<*>
        assertEquals(LoadState.NotLoading(true), trailing.loadState)
        // Setting the LiveData on the main thread delivers the answer at once. Its two dramas join
        // the 11 to make 13, and its PageEntity moves the footer from the end state to more pages.
        screen.viewModel.videoListDto.value = ResultState.Success(VideoEntity(dramas().take(2), PageEntity(2, 3, 30, 62)))
        assertEquals(13, dramas().size)
        assertEquals(LoadState.NotLoading(false), trailing.loadState)
    }

    @Test
    fun aDramaOpensThePlayerTheFieldOpensSearchAndBackCloses() {
        playerRoute()
        screen.binding.searchList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = shadowOf(activity).nextStartedActivity
        // Defaults opposite to the expected values make an absent extra fail, and id 2 belongs to
        // the first drama.
        assertEquals(2, player.getIntExtra("player_video_id", 0))
        assertFalse(player.getBooleanExtra("is_long_video", true))

        screen.binding.tvSearch.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        screen.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
