/*
 * Robolectric tests of ApplovinUtils for banner, interstitial, app-open, rewarded, native and feed
 * ads and the mediation debugger. setUp gives each test a freshly started Activity. Each test
 * drives loading through the utility, then idles the main looper so that load callbacks arrive
 * before it asserts. Full-screen ads are checked through the AppLovinFullscreenActivity intent
 * they start, and dismissed by building that activity and clicking its close button.
 */
package com.fs.libapplovin

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applovin.adview.AppLovinFullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The app's start (ShortPlayApp) has initialised the SDK.
@RunWith(RobolectricTestRunner::class)
class ApplovinUtilsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Declared as a getter, so every use calls getInstance() again instead of the test holding one
     * object.
     */
    private val utils get() = ApplovinUtils.getInstance()
    private val events = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Consumes the started intent, so a later read of nextStartedActivity does not see it again.
     */
    private fun closeShownAd() {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppLovinFullscreenActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(AppLovinFullscreenActivity::class.java, intent).setup().get()
            .findViewById<View>(android.R.id.closeButton).performClick()
    }

    @Test
    fun bannerForNonVipOnly() {
        ApplovinUtils.initX(false, activity)
        utils.loadBannerAd(true, activity, ApplovinUtils.BANNER_AD_TYPE)
        // With true as the first argument, the banner is not prepared for display, and the view
        // returned for false has no layout params yet.
        assertNull(utils.getBannerAd(false)!!.layoutParams)
        utils.loadBannerAd(false, activity, ApplovinUtils.BANNER_AD_TYPE)
        idle()
        assertTrue(utils.mBannerHeight > 0)
        FrameLayout(activity).addView(utils.getBannerAd(false))
        // getBannerAd removes the view from any parent it was added to, so it can be placed in a
        // new container.
        assertNull(utils.getBannerAd(false)!!.parent)
        assertNull(utils.getBannerAd(true))
    }

    @Test
    fun interstitialShownOnlyWhenReady() {
        utils.initInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity)
        utils.setOnInterstitialAdListener(object : ApplovinUtils.OnInterstitialAdListener {
            override fun onAdLoaded(type: Int) { events += "loaded $type" }
            override fun onFailed() { events += "failed" }
            override fun onHidden(type: Int) { events += "hidden $type" }
        })
        utils.loadInterstitialAd()
        idle()
        assertEquals(listOf("loaded 2"), events)
        assertTrue(utils.showInterstitialAd())
        closeShownAd()
        assertEquals("hidden 2", events.last())
        // Once the interstitial (type 2) has been shown and hidden, none is ready until the reload
        // finishes on the next idle.
        assertFalse(utils.showInterstitialAd())
        idle()
        assertEquals("loaded 2", events.last())
        utils.showSplashInterstitialAd()
        closeShownAd()
        utils.interstitialADCancel()
        assertFalse(utils.showInterstitialAd())
    }

    @Test
    fun appOpenAdShowsWhenLoaded() {
        utils.initOppOpenAd(activity)
        utils.showOpenAd()
        // Showing before the load completes starts nothing and is not retried later, so a second
        // call is needed.
        assertNull(shadowOf(app).nextStartedActivity)
        idle()
        utils.showOpenAd()
        assertEquals(AppLovinFullscreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun rewardedAdReportsItsRun() {
        utils.rewardedADCancel()
        utils.loadRewardedAd(activity)
        // The listener is set after loading begins but before the looper runs, so it still
        // receives the load callback.
        utils.setOnRewardedAdListener(object : ApplovinUtils.OnRewardedAdListener {
            override fun onAdLoaded(type: Int) { events += "loaded $type" }
            override fun onAdLoadFailed() { events += "not ready" }
            override fun onRewardedVideoStarted(type: Int) { events += "started $type" }
            override fun onRewardedVideoCompleted(type: Int) { events += "completed $type" }
            override fun onHidden(type: Int) { events += "hidden $type" }
            override fun onDisplayFailed() { events += "display failed" }
        })
        utils.showRewardedAd()
        idle()
        // Showing before the load arrives reports not ready; the load itself then reports type 3.
        assertEquals(listOf("not ready", "loaded 3"), events)
        utils.showRewardedAd()
        closeShownAd()
        // One full run reports start, completion and hiding, in that order.
        assertEquals(listOf("not ready", "loaded 3", "started 3", "completed 3", "hidden 3"), events)
    }

    @Test
    fun nativeAdHandsItsFilledView() {
        utils.initNativeAd(activity)
        var view: View? = null
        utils.loadNativeAd(activity) { view = it }
        idle()
        assertTrue(view!!.findViewById<TextView>(R.id.title_text_view).text.isNotEmpty())
    }

    @Test
    fun feedAdapterWrappedForNonVipOnly() {
        utils.initNativeAd(activity)
        val feed = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 8
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(activity)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // A null activity or a true flag returns the feed unchanged; any other call returns a
        // wrapper.
        assertSame(feed, utils.loadHomeListAdapter(null, feed, false))
        assertSame(feed, utils.loadHomeListAdapter(activity, feed, true))
        val wrapped = utils.loadHomeListAdapter(activity, feed, false)
        assertNotSame(feed, wrapped)
        // Before any ad loads, the wrapper counts only the feed's eight items; after idling,
        // native ads add rows.
        assertEquals(8, wrapped.itemCount)
        idle()
        assertTrue(wrapped.itemCount > 8)
    }

    @Test
    fun adTestOpensMediationDebugger() {
        utils.goToAdTest(activity)
        assertEquals(AppLovinFullscreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
