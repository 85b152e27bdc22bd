/*
 * Opens the profile screens reached from the Router and checks what each one shows and starts.
 * setOnline switches the network state, and serverDown makes the server fail. Each test starts
 * from a reset StandIn and an online network, and started() pops intents, so each check sees only
 * the intent just started.
 */
package com.obvovan.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.applovin.adview.AppLovinFullscreenActivity
import com.obvovan.base.BuildConfig
import com.obvovan.base.R as BaseR
import com.obvovan.base.router.Router
import com.obvovan.profile.ProfileKit.app
import com.obvovan.profile.ProfileKit.footer
import com.obvovan.profile.ProfileKit.host
import com.obvovan.profile.ProfileKit.open
import com.obvovan.profile.ProfileKit.serverDown
import com.obvovan.profile.ProfileKit.setOnline
import com.obvovan.profile.ProfileKit.started
import com.obvovan.profile.ProfileKit.tap
import com.obvovan.profile.ProfileKit.texts
import com.obvovan.profile.model.VipViewModel
import com.obvovan.profile.profile.CommentH5Activity
import com.obvovan.profile.profile.ui.AboutActivity
import com.obvovan.profile.profile.ui.FeedbackActivity
import com.obvovan.profile.recharge.MoneyDetailActivity
import com.obvovan.profile.recharge.RechargeActivity
import com.obvovan.profile.recharge.VipOpenActivity
import com.obvovan.testing.StandIn
import com.chad.library.adapter4.R as ListR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @Before
    fun clean() {
        StandIn.reset()
        setOnline(true)
    }

    @Test
    fun routerOpensEachProfileScreenWithItsExtras() {
        // host() puts a resumed activity on top before the Router calls.
        host()
        mapOf(
            Router::toFeedback to FeedbackActivity::class.java, Router::toAbout to AboutActivity::class.java,
            Router::toRecharge to RechargeActivity::class.java, Router::toOpenVip to VipOpenActivity::class.java
        ).forEach { (route, screen) ->
            route()
            assertEquals(screen.name, started()!!.component!!.className)
        }
        Router.toWebView("T", "https://x.example/")
        val web = started()!!
        assertEquals(CommentH5Activity::class.java.name, web.component!!.className)
        assertEquals("T", web.getStringExtra("title"))
        assertEquals("https://x.example/", web.getStringExtra("url"))
        // toManagerSub starts a VIEW intent on the store's subscription page for this app's
        // package, not a screen of the app.
        Router.toManagerSub()
        val manage = started()!!
        assertEquals(Intent.ACTION_VIEW, manage.action)
        assertEquals("https://play.google.com/store/account/subscriptions?package=${app.packageName}", manage.dataString)
    }

    @Test
    fun vipDetailListShowsItsEmptyViewAndReloadsOnRetryOnline() {
        setOnline(false)
        // detailType 1 makes the screen the VIP detail list. Offline, it shows its empty text and
        // still holds a retry button.
        val screen = open(MoneyDetailActivity::class.java, Intent(app, MoneyDetailActivity::class.java).putExtra("detailType", 1))
        StandIn.await { "No records yet" in texts(screen.binding.rvMoneyDetail) }
        assertTrue("VIP details" in texts(screen.binding.root))

        var bought = false
        // getNotifyGoogle reports a week plan purchase, and refUserInfo turning true shows it was
        // accepted, so the next load has a record to show.
        VipViewModel(app).apply { refUserInfo.observeForever { bought = it } }.getNotifyGoogle("GPA.8", "tok8", "vip_week")
        StandIn.await { bought }
        val retry = screen.findViewById<View>(BaseR.id.common_btn_retry)
        // Retry helps only once the network is back; it then loads the week plan record and
        // removes the retry view.
        setOnline(true)
        retry.performClick()
        StandIn.await { "Weekly VIP" in texts(screen.binding.rvMoneyDetail) }
        assertNull(screen.findViewById(BaseR.id.common_btn_retry))
    }

    @Test
    fun balanceDetailShowsAFailedPageWhoseTapLoadsItAgain() {
        // lateinit lets the screen be assigned inside the serverDown block and used after it.
        lateinit var screen: MoneyDetailActivity
        serverDown {
            screen = open(MoneyDetailActivity::class.java)
            // Here a failed first page marks the footer with its fail view rather than adding an
            // error screen.
            StandIn.await { footer(screen.binding.rvMoneyDetail, ListR.id.load_more_load_fail_view) != null }
        }
        // With the server back, tapping the fail view loads the page again. The page is empty, so
        // the empty text shows and the fail view goes.
        footer(screen.binding.rvMoneyDetail, ListR.id.load_more_load_fail_view)!!.performClick()
        StandIn.await { "No records yet" in texts(screen.binding.rvMoneyDetail) }
        assertNull(footer(screen.binding.rvMoneyDetail, ListR.id.load_more_load_fail_view))
    }

    @Test
    fun webPageLoadsItsUrlAndWaitsOfflineForARetry() {
        setOnline(false)
        val intent = Intent(app, CommentH5Activity::class.java).putExtra("title", "T").putExtra("url", "http://127.0.0.1/x")
        val screen = open(CommentH5Activity::class.java, intent)
        assertEquals("T", screen.binding.include4.findViewById<TextView>(BaseR.id.tvTitle).text)
        assertEquals(View.VISIBLE, screen.binding.includeNetError.visibility)
        val retry = screen.binding.includeNetError.findViewById<View>(BaseR.id.common_btn_retry)
        // Offline, retry loads nothing into the WebView.
        retry.performClick()
        assertNull(shadowOf(screen.binding.webView).lastLoadedUrl)

        setOnline(true)
        // tap is needed because the click just before would otherwise be dropped by the
        // double-click guard. Online, retry hides the error view and loads the intent's URL.
        tap(retry)
        assertEquals(View.GONE, screen.binding.includeNetError.visibility)
        assertEquals("http://127.0.0.1/x", shadowOf(screen.binding.webView).lastLoadedUrl)
    }

    @Test
    fun aboutShowsTheVersionOpensItsLinksAndTheAdDebuggerOnlyWhenLogging() {
        val screen = open(AboutActivity::class.java)
        assertEquals("1.0.0", screen.binding.tvVersionName.text)
        screen.binding.tvPrivacy.performClick()
        assertEquals("https://docs.example/privacy/", started()!!.getStringExtra("url"))
        screen.binding.textView3.performClick()
        assertEquals("User agreement", started()!!.getStringExtra("title"))
        // With logging off, five logo taps start nothing.
        repeat(5) { screen.binding.logo.performClick() }
        assertNull(started())

        // logEnable is reset in finally so that later tests run with logging off. With logging on,
        // five taps open AppLovin's fullscreen activity.
        BuildConfig.logEnable = true
        try {
            val debug = open(AboutActivity::class.java)
            repeat(5) { debug.binding.logo.performClick() }
            assertEquals(AppLovinFullscreenActivity::class.java.name, started()!!.component!!.className)
        } finally {
            BuildConfig.logEnable = false
        }
    }

    @Test
    fun feedbackMailsTheSupportAddress() {
        val screen = open(FeedbackActivity::class.java)
        assertEquals("feedback@support.example", screen.binding.tvEmail.text)
        // The tap starts a mailto VIEW intent with an empty subject and body.
        screen.binding.rlEmail.performClick()
        val mail = started()!!
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:feedback@support.example?subject=&body=", mail.dataString)

        // Without a mail app the tap opens nothing, and the screen stays.
        shadowOf(app).checkActivities(true)
        try {
            screen.binding.rlEmail.performClick()
            assertNull(started())
        } finally {
            // Reset in finally so that later starts are recorded even without a matching activity.
            shadowOf(app).checkActivities(false)
        }
    }
}
