/*
 * Robolectric tests that drive VideoInfoActivity through its bound views. They cover loading, a
 * removed drama, episode clicks and their lock rules, the follow toggle, folding and sorting of
 * the episode list, and the fading top title. Each test opens the page with an intent that carries
 * a drama id and a cover URL, waits on StandIn.await until the asynchronously loaded detail shows
 * in the views, and then asserts. Activity starts are read from the shadow application as intents.
 */
package com.evnora.module_videoinfo

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.evnora.module_videoinfo.adapter.VideoEpisodeAdapter
import com.evnora.module_videoinfo.viemodel.VideoViewModel
import com.obvovan.base.bean.CastCrew
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.dto.VideoChangeDto
import com.obvovan.base.net.NetResponse
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.MonitorUtils
import com.obvovan.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoInfoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val player = "/detail/video_play_activity"

    /**
     * Reads the static Warehouse.routes map by reflection after making the field accessible.
     * Writes to this map change how navigation resolves for the whole test process.
     */
    @Suppress("UNCHECKED_CAST")
    private val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
    /**
     * The route that the player path had before setUp replaced it, or null when it had none.
     */
    private var realPlayer: RouteMeta? = null

    @Before
    fun setUp() {
        StandIn.reset()
        // The player is another area's screen: here its route leads to a plain activity, so the
        // intent the page builds can be read. The real route comes back after the test.
        realPlayer = routes.put(player, RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, player, "detail", -1, Int.MIN_VALUE))
    }

    @After
    fun tearDown() {
        // Puts the saved route back, or removes the test route if nothing was saved, so later
        // tests resolve the player path as before.
        realPlayer?.let { routes[player] = it } ?: routes.remove(player)
    }

    /**
     * The cover extra is derived from the id, so a test can check that the same id's cover reaches
     * the player intent.
     */
    private fun intent(id: Int) = Intent(app, VideoInfoActivity::class.java)
        .putExtra("player_video_id", id).putExtra("player_video_img", "http://127.0.0.1/img/$id.jpg")

    private fun open(id: Int): VideoInfoActivity {
        val page = Robolectric.buildActivity(VideoInfoActivity::class.java, intent(id)).setup().get()
        // The wait also ends when the page finishes, so a drama that closes itself without ever
        // showing a title does not hold up the test.
        StandIn.await { page.isFinishing || page.binding.tvTitle.text.isNotEmpty() }
        return page
    }

    private fun View.tap() {
        // Clears tag_last_click before clicking, so a click recorded earlier on the view does not
        // carry over to this one.
        setTag(com.obvovan.base.R.id.tag_last_click, null)
        performClick()
    }

    private fun RecyclerView.tapItem(position: Int) {
        // RecyclerView creates view holders only during layout. Without this measure and layout,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Takes and removes the next started intent, or returns null if none is queued, so consecutive
     * calls see each start only once.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    private fun episodes(page: VideoInfoActivity) = page.binding.rvVideoList.adapter as VideoEpisodeAdapter

    @Test
    fun showsTheDramaWithCoverLoadingAndEveryoneWatches() {
        // Only create() runs at first, so the loading dialog can be checked while the detail is
        // still pending.
        val built = Robolectric.buildActivity(VideoInfoActivity::class.java, intent(8)).create()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        val page = built.start().resume().visible().get()
        // The cover from the extra is loading into the poster, under its placeholder.
        val cover = page.binding.rivVideo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // Glide keeps the running request under glide_custom_view_target_tag on the target view,
        // and that request's text names the model it loads.
        assertTrue(cover.toString().contains("model=http://127.0.0.1/img/8.jpg"))
        assertTrue(page.binding.rivVideo.drawable != null)
        // Waits until the title is set and rvEveyBodyWatch has an adapter; only after that is the
        // loading dialog expected to be dismissed.
        StandIn.await { page.binding.tvTitle.text.isNotEmpty() && page.binding.rvEveyBodyWatch.adapter != null }
        assertFalse(loading.isShowing)
        with(page.binding) {
            assertEquals("Harbour Lights", tvTopTitle.text)
            assertEquals("2024 · TV series", tvType.text)
            assertEquals("Starring: Han Lu", tvLeadRole.text)
            assertEquals("Director: Zhao Qing", tvDirector.text)
            assertEquals("Follow", tvTrack.text)
            // Drama 8 has three episodes, 801 to 803, so there is nothing to fold and llWatchMore
            // stays hidden.
            assertEquals(listOf(801, 802, 803), episodes(page).getAllList().map { it.eId })
            assertEquals(View.GONE, llWatchMore.visibility)
            assertEquals(0, UserPreferences.getEpisodeByDramaId("8"))

            assertEquals(View.VISIBLE, textView5.visibility)
            assertEquals(9, rvEveyBodyWatch.adapter!!.itemCount)
            assertEquals(2, (rvEveyBodyWatch.layoutManager as GridLayoutManager).spanCount)
            // The first is the other TV series, a long video: it replaces this page.
            rvEveyBodyWatch.tapItem(0)
        }
        val next = started()
        assertEquals(10, next.getIntExtra("player_video_id", 0))
        assertTrue(next.getBooleanExtra("is_long_video", false))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aRemovedDramaToastsAndCloses() {
        // Drama 12 comes back as removed. open returns because the page finishes, not because a
        // title appears.
        val page = open(12)
        assertEquals("This drama has been removed", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }

    @Test
    fun episodeClickPlaysOrRefuses() {
        // Drama 1's episodes are numbered from 101, so position n opens episode 101 + n; for
        // example, position 2 opens 103.
        val page = open(1)
        val list = page.binding.rvVideoList
        // A new user: the free episodes play.
        list.tapItem(1)
        assertEquals(102, started().getIntExtra("player_video_mid", 0))
        list.tapItem(0)
        val first = started()
        assertEquals(1, first.getIntExtra("player_video_id", 0))
        assertEquals(101, first.getIntExtra("player_video_mid", 0))
        assertEquals("http://127.0.0.1/img/1.jpg", first.getStringExtra("player_video_img"))
        assertTrue(first.getBooleanExtra("is_long_video", false) && first.getBooleanExtra("is_long_play_video", false))

        // Locked: the server allows the next one to unlock and refuses a later one.
        list.tapItem(2)
        // The locked episode is only started after the server answers, so the test waits.
        // peekNextStartedActivity looks without consuming the intent, leaving it for started().
        StandIn.await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(103, started().getIntExtra("player_video_mid", 0))
        // Resetting the toast record makes shownToastCount count only the toast from the refused
        // tap.
        ShadowToast.reset()
        list.tapItem(3)
        StandIn.await { ShadowToast.shownToastCount() > 0 }
        assertEquals("Please unlock the earlier episodes first", ShadowToast.getTextOfLatestToast())
        assertNull(started())

        // With the VIP flag set, the episode at position 4 (105) starts at once, with no wait.
        UserPreferences.userIsVip = true
        list.tapItem(4)
        assertEquals(105, started().getIntExtra("player_video_mid", 0))
    }

    @Test
    fun followToggleReachesTheServerAndOtherScreens() {
        val changes = mutableListOf<Boolean>()
        val listener = object : MonitorUtils.VideoChange {
            override fun attentionTrack(videoChangeDto: VideoChangeDto) { changes += videoChangeDto.isTrack }
            override fun attentionTracks(videoChangeDtos: MutableList<VideoChangeDto>) {}
            override fun videoRecordChange(videoChangeDto: VideoChangeDto) {}
        }
        // MonitorUtils.addAttentionChangeListener is called on MonitorUtils itself, not on a test
        // object, so the listener is removed again once the two toggles have been checked.
        MonitorUtils.addAttentionChangeListener(listener)
        val page = open(8)
        page.binding.rlTrack.tap()
        assertEquals("Following", page.binding.tvTrack.text)
        assertEquals("Following", ShadowToast.getTextOfLatestToast())
        // A freshly opened page loads its follow state anew. Waiting until open(8) reads Following
        // shows the change was stored, not just drawn on this page.
        StandIn.await { open(8).binding.tvTrack.text == "Following" }
        page.binding.rlTrack.tap()
        assertEquals("Follow", page.binding.tvTrack.text)
        StandIn.await { open(8).binding.tvTrack.text == "Follow" }
        // One listener call per toggle: true for follow, then false for unfollow.
        assertEquals(listOf(true, false), changes)
        MonitorUtils.removeAttentionChangeListener(listener)

        val manager = app.getSystemService(ConnectivityManager::class.java)
        // With no active network the tap is refused: the label stays Follow and the network_error
        // text is toasted.
        shadowOf(manager).setActiveNetworkInfo(null)
        page.binding.rlTrack.tap()
        assertEquals("Follow", page.binding.tvTrack.text)
        assertEquals(app.getString(com.obvovan.base.R.string.network_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun longListFoldsSortsAndTheTitleFadesIn() {
        // Started but not resumed, so the detail comes from here and not from the server.
        val page = Robolectric.buildActivity(VideoInfoActivity::class.java, intent(8)).create().start().get()
        // Twenty episodes with ids 1 to 20, enough to make the list fold.
        val eps = ArrayList((1..20).map { MediaDetailEntry(it, null, null, null, 1, false, "0", false, it) })
        // The assertions below show that crew of kind 2 form the starring line, joined with 、, and
        // crew of kind 1 form the director line.
        val cast = listOf(CastCrew(2, "X"), CastCrew(2, "Y"), CastCrew(1, "D"))
        ViewModelProvider(page)[VideoViewModel::class.java].videoDetailRsLD.value =
            NetResponse("0", null, MediaEntry(8, "A", null, false, "2023", "Drama", "S", cast, eps))
        // Runs pending main-looper work so the page's reaction to the posted detail is complete
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = episodes(page)
        with(page.binding) {
            assertEquals("Starring: X、Y", tvLeadRole.text)
            assertEquals("Director: D", tvDirector.text)
            assertEquals(View.VISIBLE, llWatchMore.visibility)
            // When folded, the adapter shows 12 of the 20 episodes; each tap on llWatchMore
            // switches between 20 and 12.
            assertEquals(12, adapter.itemCount)
            llWatchMore.tap()
            assertEquals("Show less", tvWatchMore.text)
            assertEquals(20, adapter.itemCount)
            llWatchMore.tap()
            assertEquals("Show all", tvWatchMore.text)
            assertEquals(12, adapter.itemCount)

            // Each sort tap reverses the order, putting id 20 first and then id 1 again.
            ivSort.tap()
            assertEquals(20, adapter.getAllList().first().eId)
            ivSort.tap()
            assertEquals(1, adapter.getAllList().first().eId)

            // The scroll view can only scroll after the root has a size. With a 300px height, a
            // 180px scroll must leave the top title at alpha 0.2.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 300)
            nsvVideoInfo.scrollTo(0, 180)
            assertEquals(0.2f, tvTopTitle.alpha, 0.001f)

            ivBack.tap()
        }
        assertTrue(page.isFinishing)
    }
}
