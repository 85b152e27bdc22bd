/*
 * Robolectric tests that host HomeFragment in a bare FragmentActivity and check its banners, three
 * styled plates, paged feed, top-bar navigation, poster dialog, network handling and VIP ad
 * removal against the StandIn server. setUp registers the nested empty activities as ARouter
 * destinations, so every navigation ends in a known class that next() reads from the last started
 * intent. start() adds the fragment, waits for the first load, and later() then advances the main
 * looper two seconds so posted work runs. Some state is read through reflection, such as
 * SmartRefreshLayout's private load-more flag.
 */
package com.obvovan.home

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.fs.libapplovin.ApplovinUtils
import com.obvovan.base.base.Poster
import com.obvovan.base.business.AppException
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.dto.HomeConfigEntity
import com.obvovan.base.dto.HomeListEntity
import com.obvovan.base.dto.PageEntity
import com.obvovan.base.event.bean.NetChangeEvent
import com.obvovan.base.event.bean.OpenNavigationEvent
import com.obvovan.base.frag.NetErrorFragment
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.rpc.ResultState
import com.obvovan.home.ui.main.HomeFragment
import com.obvovan.home.ui.main.PosterDialog
import com.obvovan.home.ui.main.comp.HomeCompVideoAdaptor
import com.obvovan.home.ui.main.comp.HomeFeedAdapter
import com.obvovan.profile.ProfileKit
import com.obvovan.testing.StandIn
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Empty route targets; tests compare only their class names.
     */
    class VideoPage : Activity()
    class Browse : Activity()
    class SearchInput : Activity()
    class Follow : Activity()
    class History : Activity()
    class VipOpen : Activity()

    /**
     * Counts OpenNavigationEvent posts; it is registered on EventBus only around the profile tap.
     */
    class Drawer {
        var opened = 0
        @Subscribe
        fun open(event: OpenNavigationEvent) { opened++ }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Property initialisers run once per test instance, so each test gets a new activity and
     * fragment.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = HomeFragment()
    /**
     * A getter, so each use reads the fragment's binding at that moment.
     */
    private val b get() = fragment.binding

    @Before
    fun setUp() {
        StandIn.reset()
        // ARouter keeps the first test's Application for navigation() without a context.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // The route group is the path's first segment, for example detail for
        // /detail/video_play_activity.
        mapOf("/detail/video_play_activity" to VideoPage::class.java, "/search/SearchMainActivity" to Browse::class.java,
            "/search/MainActivity" to SearchInput::class.java, "/user/follow" to Follow::class.java,
            "/user/history" to History::class.java, "/user/vipOpen" to VipOpen::class.java
        ).forEach { (path, page) ->
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, path.split("/")[1], -1, 0) }
        }
    }

    @After
    fun tearDown() {
        // userIsVip is set by start(), so it is reset here to keep the next test's default.
        UserPreferences.userIsVip = false
    }

    /** Shows home; a VIP user's feed is not wrapped with ad rows. */
    private fun start(vip: Boolean = true) {
        UserPreferences.userIsVip = vip
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for all three plates and at least one feed row.
        StandIn.await { b.homeComp.childCount == 3 && b.rvHomeFeed.adapter!!.itemCount > 0 }
        later()
    }

    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    private fun rows() = b.rvHomeFeed.adapter!!.itemCount
    private fun plate(i: Int) = b.homeComp.getChildAt(i)
    private fun plateList(i: Int) = plate(i).findViewById<RecyclerView>(R.id.home_comp_list)
    /**
     * Throws if the position has no laid-out holder.
     */
    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    private fun next(): Intent = shadowOf(app).nextStartedActivity
    /**
     * Reads SmartRefreshLayout's private mEnableLoadMore flag.
     */
    private fun loadMoreOn() = SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore")
        .apply { isAccessible = true }.getBoolean(b.homeSwipeView)

    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    /**
     * Captured once, so setOnline(true) can restore the original network after setting it to null.
     */
    private val network = connectivity.activeNetworkInfo
    private fun setOnline(online: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(if (online) network else null)

    /**
     * The default for is_long_video is the opposite of the expected value, so a missing extra
     * fails the check.
     */
    private fun assertVideo(id: Int, image: String, long: Boolean) = next().let {
        assertEquals(VideoPage::class.java.name, it.component!!.className)
        assertEquals(id, it.getIntExtra("player_video_id", -1))
        assertEquals(image, it.getStringExtra("player_video_img"))
        assertEquals(long, it.getBooleanExtra("is_long_video", !long))
    }

    @Test
    fun loadShowsBannersPlatesByStyleAndTheFeed() {
        start()
        assertEquals(3, b.banner.realCount)
        assertEquals("Trending now", plate(0).findViewById<TextView>(R.id.home_comp_title).text)
        assertEquals(View.VISIBLE, plate(0).findViewById<View>(R.id.home_cmp_btn_update).visibility)
        assertEquals(View.GONE, plate(1).findViewById<View>(R.id.ivUpdate).visibility)
        // Each plate's style picks its layout: three columns for the first, two for the second,
        // and no grid for the third.
        assertEquals(3, (plateList(0).layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, (plateList(1).layoutManager as GridLayoutManager).spanCount)
        assertFalse(plateList(2).layoutManager is GridLayoutManager)
        assertEquals(6, plateList(0).adapter!!.itemCount)
        assertTrue(plateList(2).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.des).text.isNotEmpty())
        assertEquals("Recommended for you", b.tvFeedTitle.text)
        // All 11 rows arrive on the first page, so load-more stays off.
        assertEquals(11, rows())
        assertFalse(loadMoreOn())
    }

    @Test
    fun pullRefreshesAndLoadMoreRunsToTheEnd() {
        start()
        // With pages of 5, the refresh returns 5 rows and load-more switches on.
        fragment.viewModel.setPageSize(5)
        b.homeSwipeView.autoRefresh()
        later()
        StandIn.await { rows() == 5 }
        later()
        assertFalse(b.homeSwipeView.isRefreshing)
        assertTrue(loadMoreOn())
        // A failed page stops the footer and is asked for again by the next load-more.
        ProfileKit.serverDown {
            b.homeSwipeView.autoLoadMore()
            later()
            StandIn.await { !b.homeSwipeView.isLoading }
        }
        // The failed page added nothing, and the next two loads bring 10 and then 11 rows; the
        // last page is short, so load-more turns off.
        assertEquals(5, rows())
        for (n in listOf(10, 11)) {
            b.homeSwipeView.autoLoadMore()
            later()
            StandIn.await { rows() == n }
            later()
            assertFalse(b.homeSwipeView.isLoading)
        }
        assertFalse(loadMoreOn())

        // With page size 11, the first page is full, so load-more turns back on; the next page is
        // empty and turns it off with 11 rows kept.
        fragment.viewModel.setPageSize(11)
        fragment.reLoadData()
        StandIn.await { loadMoreOn() }
        b.homeSwipeView.autoLoadMore()
        later()
        StandIn.await { !loadMoreOn() }
        assertEquals(11, rows())
    }

    @Test
    fun emptyFirstPageHidesTheFeedAndNoBannersKeepThePlates() {
        start()
        // An empty first page hides the feed title, clears the rows and keeps load-more off.
        fragment.viewModel.homeListLD.value = ResultState.Success(HomeListEntity(emptyList(), "x", PageEntity(1, 1, 20, 0)))
        assertEquals(View.GONE, b.tvFeedTitle.visibility)
        assertEquals(0, rows())
        assertFalse(loadMoreOn())
        // A config with no banners shows none but leaves the three plates in place.
        fragment.viewModel.homeTopConfigLD.value = ResultState.Success(HomeConfigEntity(arrayListOf(), null))
        later()
        assertEquals(0, b.banner.realCount)
        assertEquals(3, b.homeComp.childCount)
    }

    @Test
    fun changeBatchShowsTheNextItemsAndARemovedDramaToasts() {
        start()
        plate(0).findViewById<View>(R.id.home_cmp_ly_update).performClick()
        // Change batch moves the first plate to page 2, which holds 2 items.
        StandIn.await { plateList(0).adapter!!.itemCount == 2 }
        assertEquals(2, (plateList(0).adapter as HomeCompVideoAdaptor).page)
        later()
        // Item 1 on that page is a removed drama: it toasts and starts nothing.
        plateList(0).click(1)
        assertEquals(app.getString(com.obvovan.base.R.string.str_video_remove), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun platesFeedAndBannersOpenTheirVideo() {
        start()
        plateList(1).click(0)
        // The second plate's first item is drama 9, a long video.
        assertVideo(9, "http://127.0.0.1/img/9.jpg", true)
        val feed = b.rvHomeFeed.adapter as HomeFeedAdapter
        b.rvHomeFeed.click(0)
        // A feed item counts as long when its albumType is "2".
        assertVideo(feed.items[0].albumId, feed.items[0].cover!!, feed.items[0].albumType == "2")

        // Auto-loop is stopped so currentItem holds still; the ViewPager2's first child is its
        // RecyclerView.
        b.banner.isAutoLoop(false).stop()
        val pager = b.banner.viewPager2.getChildAt(0) as RecyclerView
        pager.click(b.banner.currentItem)
        assertVideo(5, "http://127.0.0.1/img/banner1.jpg", false)
        b.banner.setCurrentItem(3, false)
        later()
        // The banner at index 3 opens the VIP route instead of a video.
        pager.click(3)
        assertEquals(VipOpen::class.java.name, next().component!!.className)
    }

    @Test
    fun bannerPageChangeReloadsTheTopBackground() {
        start()
        b.banner.isAutoLoop(false).stop()
        b.banner.setCurrentItem(2, true)
        later()
        // Switching to banner 2 reloads the top background through Glide, whose view tag names the
        // new image.
        assertTrue(b.ivHomeTop.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("banner2.jpg"))
    }

    @Test
    fun topBarOpensSearchFollowsHistoryAndTheDrawer() {
        start()
        b.ivMenuMore.performClick()
        assertEquals(Browse::class.java.name, next().component!!.className)
        b.searchBarMain.performClick()
        assertEquals(SearchInput::class.java.name, next().component!!.className)
        b.ivMyLove.performClick()
        assertEquals(Follow::class.java.name, next().component!!.className)
        b.ivMyLook.performClick()
        assertEquals(History::class.java.name, next().component!!.className)
        val drawer = Drawer()
        EventBus.getDefault().register(drawer)
        // The profile button opens the drawer by posting one OpenNavigationEvent.
        b.ivProfile.performClick()
        EventBus.getDefault().unregister(drawer)
        assertEquals(1, drawer.opened)
    }

    @Test
    fun scrollingDarkensTheTopBar() {
        start()
        // Scrolled 300 px, the top image is hidden and the search text greys; back at 100 px the
        // image shows again.
        b.nscHome.scrollTo(0, 300)
        assertEquals(View.GONE, b.ivHomeTop.visibility)
        assertEquals(app.getColor(com.obvovan.base.R.color.color_A8A7A9), b.tvSearch.currentTextColor)
        b.nscHome.scrollTo(0, 100)
        assertEquals(View.VISIBLE, b.ivHomeTop.visibility)
    }

    @Test
    fun posterShowsOnceAndFollowsItsJump() {
        // The poster appears only with isOpenTarget set; isOpenRewarded starts false so the loaded
        // config can be seen turning it on.
        AppConfig.isOpenTarget = true
        AppConfig.isOpenRewarded = false
        start()
        StandIn.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(AppConfig.isOpenRewarded)
        val poster = ShadowDialog.getLatestDialog()
        poster.findViewById<View>(R.id.img).performClick()
        // The poster's jump opens drama 9 as a long video with an empty image, then the poster
        // closes.
        assertVideo(9, "", true)
        assertFalse(poster.isShowing)

        AppConfig.isOpenRewarded = false
        // A second home fragment loads the config again but shows no poster.
        val again = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, again).commitNow()
        StandIn.await { AppConfig.isOpenRewarded }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        PosterDialog(activity).apply { setData(Poster(null, 2, "https://example.com/a", null)) }.show()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.img).performClick()
        // Poster type 2 opens its link with ACTION_VIEW.
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://example.com/a", it.dataString) }
        PosterDialog(activity).apply { setData(Poster(null, 3, "/user/history", null)) }.show()
        // A tap on the dialog area outside the image closes the poster.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A poster whose config comes back after its page began to close is not shown.
        activity.finish()
        PosterDialog(activity).apply { setData(Poster(null, 3, "/user/history", null)) }.show()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun networkComingBackReloadsWhenVisibleOrOnShow() {
        start()
        b.homeComp.removeAllViews()
        // Coming back online while home is visible reloads the plates.
        EventBus.getDefault().post(NetChangeEvent(true))
        StandIn.await { b.homeComp.childCount == 3 }

        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        b.homeComp.removeAllViews()
        EventBus.getDefault().post(NetChangeEvent(true))
        // While hidden, neither the real sleep nor the idle brings the plates back; showing the
        // fragment does.
        Thread.sleep(300)
        later()
        assertEquals(0, b.homeComp.childCount)
        activity.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        StandIn.await { b.homeComp.childCount == 3 }
    }

    @Test
    fun offlineAndFailedConfigShowTheErrorView() {
        start()
        setOnline(false)
        // Offline, a pause and resume put NetErrorFragment in as the fragment's only child.
        controller.pause().resume()
        later()
        assertTrue(fragment.childFragmentManager.fragments.single() is NetErrorFragment)
        fragment.removeError()
        setOnline(true)
        later()

        // A failed config also sets mStatus to 2 and shows the error view; reLoadData brings
        // mStatus back to 1.
        fragment.viewModel.homeTopConfigLD.value = ResultState.Error(AppException("7001", "restricted"))
        later()
        assertEquals(2, CommentRequestUtils.mStatus)
        assertTrue(fragment.childFragmentManager.fragments.single() is NetErrorFragment)
        fragment.reLoadData()
        StandIn.await { CommentRequestUtils.mStatus == 1 }
    }

    @Test
    fun becomingVipDropsTheAds() {
        ApplovinUtils.getInstance().initNativeAd(activity)
        start(vip = false)
        // A non-VIP user gets one native ad view, and the feed adapter is wrapped for ad rows.
        StandIn.await { b.flNativeAdContainer.childCount == 1 }
        assertFalse(b.rvHomeFeed.adapter is HomeFeedAdapter)
        UserPreferences.userIsVip = true
        // On resume as a VIP, the ad is removed and hidden and the plain HomeFeedAdapter returns
        // with all 11 rows.
        controller.pause().resume()
        assertEquals(0, b.flNativeAdContainer.childCount)
        assertEquals(View.GONE, b.flNativeAdContainer.visibility)
        assertTrue(b.rvHomeFeed.adapter is HomeFeedAdapter)
        StandIn.await { rows() == 11 }
    }

    @Test
    fun multiWindowMakesTheBannerHalfAsHighAsWide() {
        start()
        fragment.onMultiWindowModeChanged(true)
        assertTrue(b.bannerContainer.width > 0)
        // In multi-window mode the banner is half as high as it is wide, by integer division of
        // the width.
        assertEquals(b.bannerContainer.width / 2, b.bannerContainer.layoutParams.height)
    }
}
