/*
 * Drives MainActivity through Robolectric launches: the home screen, the banner, deep links, push
 * targets, the navigation drawer rows, VIP sync and the back press. Each test builds a fresh
 * activity with start, either from a plain intent or from one carrying extras. It then reads what
 * the activity launched through started. UserPreferences, AppConfig and StandIn keep their values
 * across tests, so clean resets them first. Drawer checks always look inside header, because the
 * user views sit in the NavigationView header rather than in the activity layout.
 */
package com.gartelin.main.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.gartelin.main.bean.CloseActivityEvent
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.bean.BillingConnectEvent
import com.obvovan.base.event.bean.OpenNavigationEvent
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.formatyyMMdd
import com.obvovan.base.widget.NotifDialog
import com.obvovan.home.ui.main.HomeFragment
import com.obvovan.main.R
import com.obvovan.profile.profile.ui.AboutActivity
import com.obvovan.profile.profile.ui.FeedbackActivity
import com.obvovan.profile.recharge.RechargeActivity
import com.obvovan.profile.recharge.VipOpenActivity
import com.obvovan.testing.StandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import com.obvovan.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * These flags are read by every launch and are not tied to one activity, so each test starts
     * from a non-VIP user with transferSyncVip 0.
     */
    @Before
    fun clean() {
        StandIn.reset()
        UserPreferences.userIsVip = false
        AppConfig.transferSyncVip = 0
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Returns the next intent the activity started, or null when there is none; StandIn.await {
     * true } runs before the read so that pending work has its turn.
     */
    private fun started(activity: Activity): Intent? {
        StandIn.await { true }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The drawer's user rows live in the first header view of the NavigationView, so lookups go
     * through it and not through the activity root.
     */
    private fun header(activity: MainActivity) =
        activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).getHeaderView(0)

    /**
     * A non-VIP launch must put HomeFragment in flHomeContainer and exactly one ad view in
     * flBanner; after userIsVip is set, a second launch must hide flBanner.
     */
    @Test
    fun startsWithHomeAndAdsForNonVipOnly() {
        val activity = start()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flHomeContainer) is HomeFragment)
        assertEquals(View.VISIBLE, activity.flBanner!!.visibility)
        assertEquals(1, activity.flBanner!!.childCount)

        UserPreferences.userIsVip = true
        assertEquals(View.GONE, start().flBanner!!.visibility)
    }

    @Test
    fun recreatedActivityKeepsOneHomeScreenAndOpensNothingAgain() {
        // The intent carries both a deep link with videoid=123 and the push target "recharge", so
        // the first launch must start two screens.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("al_applink_data", Bundle().apply { putString("target_url", "https://x/?videoid=123") })
            .putExtra("targetActivity", "recharge")).setup()
        // The order of the two starts is not asserted, so the class names are compared as a set.
        assertEquals(setOf("com.obvovan.detail.play.VideoPlayActivity", RechargeActivity::class.java.name),
            List(2) { started(controller.get())!!.component!!.className }.toSet())
        // recreate rebuilds the activity with the same intent and saved state; neither screen may
        // open again and only one resumed HomeFragment may remain.
        controller.recreate()
        assertNull(started(controller.get()))
        val fragments = controller.get().supportFragmentManager
        assertEquals(1, fragments.fragments.filterIsInstance<HomeFragment>().size)
        assertTrue(fragments.findFragmentById(R.id.flHomeContainer)!!.isResumed)
        controller.pause().stop().destroy()
    }

    @Test
    fun drawerShowsTheUser() {
        val activity = start()
        UserPreferences.userInfo = UserInfoEntity(id = 7, userUUid = "u7", money = "12", isPermanent = 3)
        EventBus.getDefault().post(OpenNavigationEvent())
        val head = header(activity)
        assertEquals("ID:7", head.findViewById<TextView>(R.id.tvMyId).text)
        assertEquals("12", head.findViewById<TextView>(R.id.tvMyGold).text)
        assertEquals(View.VISIBLE, head.findViewById<View>(R.id.icVip).visibility)
        assertEquals(activity.getString(BaseR.string.permanentVip), head.findViewById<TextView>(R.id.vipViewDes).text)

        UserPreferences.userInfo = UserInfoEntity(id = 7, userUUid = "u7", money = "12", isPermanent = 2, expireTime = 1700000000)
        activity.openNavigationDrawer()
        // expireTime is given in seconds, so the expected text comes from 1700000000 × 1000 =
        // 1700000000000 milliseconds.
        assertEquals(1700000000000L.formatyyMMdd(), head.findViewById<TextView>(R.id.vipViewDes).text)

        UserPreferences.userInfo = UserInfoEntity(id = 7, userUUid = "u7", money = "12", isPermanent = 1)
        activity.openNavigationDrawer()
        assertEquals(activity.getString(BaseR.string.vip_des), head.findViewById<TextView>(R.id.vipViewDes).text)
        assertEquals(View.GONE, head.findViewById<View>(R.id.icVip).visibility)
    }

    @Test
    fun drawerRowsShareHelpCleanAutoBuyAndAbout() {
        val activity = start()
        val rows = header(activity).findViewById<ViewGroup>(R.id.itemActionContainer)
        assertEquals(5, rows.childCount)
        // Row height is 52 dp converted to pixels with rounding: at density 1.0 it is (52 +
        // 0.5).toInt() = 52, and at 1.5 it is (78 + 0.5).toInt() = 78.
        assertEquals((52 * app.resources.displayMetrics.density + 0.5f).toInt(), rows.getChildAt(0).layoutParams.height)

        rows.getChildAt(0).performClick()
        // The share row starts a wrapping intent, so the real share intent is read from its
        // EXTRA_INTENT, and its text must contain the package name.
        val share = started(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))
        rows.getChildAt(1).performClick()
        assertEquals(FeedbackActivity::class.java.name, started(activity)!!.component!!.className)
        rows.getChildAt(2).performClick()
        // The clean row reports clean_success as a toast instead of starting a screen.
        assertEquals(app.getString(BaseR.string.clean_success), ShadowToast.getTextOfLatestToast())
        rows.getChildAt(4).performClick()
        assertEquals(AboutActivity::class.java.name, started(activity)!!.component!!.className)

        // Tapping the auto-buy row sets autoBuyNextEpisode. Reopening the drawer rereads the
        // preference, so setting it to false from outside must untick the switch.
        val autoBuy = rows.getChildAt(3)
        assertEquals(View.VISIBLE, autoBuy.findViewById<Switch>(com.obvovan.profile.R.id.switchBtn).visibility)
        autoBuy.performClick()
        assertTrue(UserPreferences.autoBuyNextEpisode)
        UserPreferences.autoBuyNextEpisode = false
        activity.openNavigationDrawer()
        assertFalse(autoBuy.findViewById<Switch>(com.obvovan.profile.R.id.switchBtn).isChecked)
    }

    @Test
    fun directDeepLinkOpensThePlayer() {
        fun link(url: String) = Intent(app, MainActivity::class.java)
            .putExtra("al_applink_data", Bundle().apply { putString("target_url", url) })
        // isAUser starts false so the test can see that handling the deep link sets it to true.
        AppConfig.isAUser = false
        val activity = start(link("https://x/?videoid=123&type=long"))
        val player = started(activity)!!
        assertEquals("com.obvovan.detail.play.VideoPlayActivity", player.component!!.className)
        assertEquals(123, player.getIntExtra("player_video_id", 0))
        assertTrue(player.getBooleanExtra("is_long_video", false))
        // The player intent gets player_video_id 123 from videoid, is_long_video from type=long,
        // and video_frome_deep 2.
        assertEquals(2, player.getIntExtra("video_frome_deep", 0))
        assertTrue(AppConfig.isAUser)

        // A non-numeric videoid must start nothing.
        assertNull(started(start(link("https://x/?videoid=abc"))))
    }

    @Test
    fun pushTargetsOpenTheirScreens() {
        fun target(value: String) = started(start(Intent(app, MainActivity::class.java).putExtra("targetActivity", value)))
        val player = target("videoPlay:long:55")!!
        assertEquals(55, player.getIntExtra("player_video_id", 0))
        assertTrue(player.getBooleanExtra("is_long_video", false))
        assertEquals(RechargeActivity::class.java.name, target("recharge")!!.component!!.className)
        assertEquals(VipOpenActivity::class.java.name, target("vipOpen")!!.component!!.className)
        assertNull(target("videoPlay:55"))
        assertNull(target("videoPlay:long:x"))
    }

    @Test
    fun goldAndVipTapsNeedANormalUser() {
        val activity = start()
        UserPreferences.userInfo = UserInfoEntity(id = 7, userUUid = "u7", money = "12", isPermanent = 1)
        activity.openNavigationDrawer()
        // With mStatus 2 a gold tap must only show str_user_status_error and start nothing; with
        // mStatus 1 a VIP tap opens VipOpenActivity.
        CommentRequestUtils.mStatus = 2
        header(activity).findViewById<View>(R.id.rlMyGold).performClick()
        assertEquals(app.getString(BaseR.string.str_user_status_error), ShadowToast.getTextOfLatestToast())
        assertNull(started(activity))

        CommentRequestUtils.mStatus = 1
        header(activity).findViewById<View>(R.id.rlMyVip).performClick()
        assertEquals(VipOpenActivity::class.java.name, started(activity)!!.component!!.className)
    }

    @Test
    fun vipSyncsOnResumeAndOnTheStoreConnection() {
        // userInfo is cleared before each step, so each await can only pass after a new fetch. The
        // first fetch comes from the launch, the second from a connected BillingConnectEvent while
        // transferSyncVip is 2.
        UserPreferences.userInfo = null
        start()
        StandIn.await { UserPreferences.userInfo != null }

        UserPreferences.userInfo = null
        AppConfig.transferSyncVip = 2
        EventBus.getDefault().post(BillingConnectEvent(true))
        StandIn.await { UserPreferences.userInfo != null }
    }

    /**
     * Subscriber that only records whether a CloseActivityEvent arrived while it was registered.
     */
    class Closed {
        var heard = false
        @Subscribe
        fun on(event: CloseActivityEvent) {
            heard = true
        }
    }

    @Test
    fun notificationDialogOnceAndBackPostsClose() {
        val activity = start()
        // The launch shows a NotifDialog; after a denied POST_NOTIFICATIONS result on
        // NotifDialog.REQUEST_CODE, no dialog may be showing again.
        assertTrue(ShadowDialog.getLatestDialog() is NotifDialog)
        ShadowDialog.getLatestDialog().dismiss()
        activity.onRequestPermissionsResult(NotifDialog.REQUEST_CODE, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val closed = Closed()
        // The subscriber is registered only around onBackPressed, so only an event posted by the
        // back press counts.
        EventBus.getDefault().register(closed)
        activity.onBackPressed()
        EventBus.getDefault().unregister(closed)
        assertTrue(closed.heard)
        assertTrue(activity.isFinishing)
    }
}
