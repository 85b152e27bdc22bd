/*
 * Drives the watch history and followed list screens against StandIn's server, which
 * StandIn.reset() restores before each test. Screens open the way the app opens them: an ARouter
 * path is navigated from ProfileKit.host(), then the started intent is built into an activity.
 * Lists are read through the HistoryAdaptor inside each screen's ConcatAdapter, and rows only
 * after frames has run layout. Both view models page by size, and serverDown turns the server off
 * around a block so that failures can be driven.
 */
package com.obvovan.profile

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.utils.BusinessUtils
import com.obvovan.detail.play.VideoPlayActivity
import com.obvovan.profile.ProfileKit.app
import com.obvovan.profile.ProfileKit.footer
import com.obvovan.profile.ProfileKit.frames
import com.obvovan.profile.ProfileKit.host
import com.obvovan.profile.ProfileKit.openStarted
import com.obvovan.profile.ProfileKit.serverDown
import com.obvovan.profile.ProfileKit.started
import com.obvovan.profile.ProfileKit.texts
import com.obvovan.profile.ProfileKit.toast
import com.obvovan.profile.databinding.FragmentShowfollowBinding
import com.obvovan.profile.databinding.FragmentStoryhistoryBinding
import com.obvovan.profile.follow.ShowFollowActivity
import com.obvovan.profile.follow.ShowFollowFragment
import com.obvovan.profile.follow.ShowFollowModel
import com.obvovan.profile.history.HistoryAdaptor
import com.obvovan.profile.history.HistoryFragment
import com.obvovan.profile.history.ShowHistoryActivity
import com.obvovan.base.frag.NetErrorFragment
import com.chad.library.adapter4.R as ListR
import com.obvovan.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class HistoryFollowTest {
    @Before
    fun clean() = StandIn.reset()

    /**
     * Both screens put a HistoryAdaptor first in a ConcatAdapter, so one helper reads either list.
     */
    private fun adaptor(list: RecyclerView) = list.adapter!!.let { concat ->
        (concat as androidx.recyclerview.widget.ConcatAdapter).adapters.first() as HistoryAdaptor
    }

    private fun ids(list: RecyclerView) = adaptor(list).items.map { it.albumInfo.albumId }

    /**
     * A row has a view holder only once the main looper has run layout, so frames runs first. The
     * !! fails the test if that position is not laid out.
     */
    private fun row(list: RecyclerView, position: Int): View {
        frames()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun history(): Pair<HistoryFragment, FragmentStoryhistoryBinding> {
        ARouter.getInstance().build("/user/history").navigation(host())
        // navigation only records the intent. openStarted takes it and builds the screen, so a
        // route that starts another activity fails its check.
        val fragment = openStarted(ShowHistoryActivity::class.java).historyFragment!!
        return fragment to fragment.binding
    }

    private fun follow(): Triple<ShowFollowActivity, ShowFollowFragment, FragmentShowfollowBinding> {
        ARouter.getInstance().build("/user/follow").navigation(host())
        val activity = openStarted(ShowFollowActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.single() as ShowFollowFragment
        return Triple(activity, fragment, fragment.binding)
    }

    @Test
    fun historyPagesOpensPlayableRowsAndRetriesAfterAnError() {
        val (fragment, binding) = history()
        // With the default size, the first page holds ids 3 and 12.
        StandIn.await { ids(binding.historyList) == listOf(3, 12) }
        assertEquals(View.GONE, binding.layoutEmpty.root.visibility)

        // With size 1 the reloaded first page holds only id 3, and loadMoreHistoryList appends the
        // next page, id 12.
        fragment.viewModel.size = 1
        fragment.viewModel.loadHistoryList()
        StandIn.await { ids(binding.historyList) == listOf(3) }
        fragment.viewModel.loadMoreHistoryList()
        StandIn.await { ids(binding.historyList) == listOf(3, 12) }

        // started() pops each intent, so null here proves that tapping the second row queued no
        // intent. The first row starts the player for video 3 with player_video_mid 302.
        row(binding.historyList, 1).performClick()
        assertNull(started())
        row(binding.historyList, 0).performClick()
        val player = started()!!
        assertEquals(3, player.getIntExtra("player_video_id", 0))
        assertEquals(302, player.getIntExtra("player_video_mid", 0))
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(player.getBooleanExtra("is_long_play_video", true))

        // With the server off, reloading the first page adds a NetErrorFragment as a child of the
        // history fragment.
        serverDown {
            fragment.viewModel.loadHistoryList()
            StandIn.await { fragment.childFragmentManager.fragments.any { it is NetErrorFragment } }
        }
        (fragment.childFragmentManager.fragments.single() as NetErrorFragment).requireView()
            .findViewById<View>(com.obvovan.base.R.id.common_btn_retry).performClick()
        // Retry runs after serverDown has restarted the server. The error fragment goes, and the
        // first page reloads with size still 1, so only id 3 shows.
        StandIn.await { fragment.childFragmentManager.fragments.isEmpty() && ids(binding.historyList) == listOf(3) }
    }

    @Test
    fun aFailedNextPageMarksTheFooterWhoseTapLoadsThatPage() {
        val (history, historyBinding) = history()
        val (_, follow, followBinding) = follow()
        listOf(
            Triple(history, historyBinding.historyList) { history.viewModel.apply { size = 1 }.loadHistoryList() },
            Triple(follow, followBinding.historyList) {
                ViewModelProvider(follow)[ShowFollowModel::class.java].apply { size = 1 }.loadFollowList()
            }
        ).forEach { (fragment, list, firstPage) ->
            StandIn.await { ids(list) == listOf(3, 12) }
            firstPage()
            // After a one-row first page, the footer shows its complete view, and a tap on that
            // view asks for the next page.
            StandIn.await { ids(list) == listOf(3) && footer(list, ListR.id.load_more_load_complete_view) != null }
            serverDown {
                footer(list, ListR.id.load_more_load_complete_view)!!.performClick()
                StandIn.await { footer(list, ListR.id.load_more_load_fail_view) != null }
            }
            // A failed next page only marks the footer; unlike a failed first page, it adds no
            // NetErrorFragment.
            assertTrue(fragment.childFragmentManager.fragments.isEmpty())
            // With the server back, tapping the fail view loads that same page, so id 12 returns
            // after id 3.
            footer(list, ListR.id.load_more_load_fail_view)!!.performClick()
            StandIn.await { ids(list) == listOf(3, 12) }
        }
    }

    @Test
    fun recreatedHistoryScreenKeepsOneList() {
        // recreate puts the activity through a configuration change. Afterwards the fragment
        // manager must hold only the activity's own historyFragment, not a second copy.
        val screen = Robolectric.buildActivity(ShowHistoryActivity::class.java).setup().recreate()
        val lists = screen.get().supportFragmentManager.fragments.filterIsInstance<HistoryFragment>()
        assertEquals(listOf(screen.get().historyFragment), lists)
        StandIn.await { ids(screen.get().historyFragment!!.binding.historyList) == listOf(3, 12) }
        screen.pause().stop().destroy()
    }

    @Test
    fun clearAllRevealsThenDeletesAndToastsAFailure() {
        val (_, binding) = history()
        StandIn.await { adaptor(binding.historyList).items.size == 2 }
        // The first tap on the head only reveals the clear-all text; later taps delete.
        binding.clHeadAnim.performClick()
        assertEquals(View.VISIBLE, binding.tvClearAll.visibility)

        serverDown {
            // A delete that fails while the server is off shows the failure toast and keeps both
            // rows.
            binding.clHeadAnim.performClick()
            StandIn.await { toast() == "Delete failed, please try again" }
        }
        assertEquals(2, adaptor(binding.historyList).items.size)
        // The clear-all stays revealed, so this tap deletes again. Success empties the list, shows
        // the empty text and disables the head.
        binding.clHeadAnim.performClick()
        StandIn.await { toast() == "Deleted" }
        assertEquals(View.VISIBLE, binding.layoutEmpty.root.visibility)
        assertEquals("No watch history yet", binding.layoutEmpty.emptyTv.text)
        assertFalse(binding.clHeadAnim.isEnabled)
    }

    @Test
    fun listsFollowTheLastWatchedEpisodeAndUnfollows() {
        val (_, history) = history()
        val (_, _, follow) = follow()
        StandIn.await { ids(history.historyList) == listOf(3, 12) && ids(follow.historyList) == listOf(3, 12) }
        assertTrue("Watched EP.2 / EP.4" in texts(row(history.historyList, 0)))
        // The player records the episode it plays, and both open lists show it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // Playing drama 3 with player_video_mid 301 turns the first row of both open lists to
        // episode 1.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, Intent(app, VideoPlayActivity::class.java)
            .putExtra("player_video_id", 3).putExtra("player_video_mid", 301)).setup()
        StandIn.await { listOf(history.historyList, follow.historyList).all { "Watched EP.1 / EP.4" in texts(row(it, 0)) } }
        // Posting false for drama 12 unfollows it, and the followed list drops it; the history
        // list is not checked.
        BusinessUtils.postTrackChange("12", false)
        StandIn.await { ids(follow.historyList) == listOf(3) }
        // Leaving clears the playing drama, which a player's record still due (2 s after its
        // start, perhaps an earlier test's) would otherwise send again in the next test.
        player.pause().stop().destroy()
    }

    @Test
    fun followedListEditsSelectsAndDeletes() {
        val (activity, _, binding) = follow()
        StandIn.await { adaptor(binding.historyList).items.size == 2 }
        assertTrue(binding.tvEdit.isEnabled)
        // Edit mode shows the edit bar and a selected count, and a row tap then selects the row
        // instead of opening the player.
        binding.tvEdit.performClick()
        assertEquals(View.VISIBLE, binding.llEdit.visibility)
        assertEquals("0 selected", binding.tvTitle.text)
        row(binding.historyList, 0).performClick()
        assertEquals("1 selected", binding.tvTitle.text)
        // In edit mode, back only leaves edit mode and brings tvEdit back. started() being null
        // proves the earlier row tap opened nothing.
        binding.ivBack.performClick()
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, binding.tvEdit.visibility)
        assertNull(started())

        binding.tvEdit.performClick()
        binding.ivAllChoose.performClick()
        assertEquals("2 selected", binding.tvTitle.text)
        // Deleting every selected row hides the edit bar and empties the list. With nothing left,
        // tvEdit is disabled and back finishes the screen.
        binding.ivDelete.performClick()
        assertEquals(View.GONE, binding.llEdit.visibility)
        StandIn.await { toast() == "Deleted" && binding.layoutEmpty.root.visibility == View.VISIBLE }
        assertFalse(binding.tvEdit.isEnabled)
        binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
