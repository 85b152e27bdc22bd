/*
 * Covers BaseActivity and BaseViewBindingFragment behaviour: the banner ad by VIP state, the open
 * ad on return to the foreground, the loading dialog, and the error view with its retry and its
 * fallback to NetErrorActivity. PlainActivity, ListFragment and IdlessFragment are small
 * subclasses that give the base classes a root view and, where needed, an error container id. idle
 * drains the main looper after steps that post work. setOnline changes the active network seen by
 * the fragments.
 */
package com.obvovan.base

import android.net.ConnectivityManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.obvovan.base.base.BaseActivity
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.frag.NetErrorActivity
import com.obvovan.base.frag.NetErrorFragment
import org.junit.Assert.assertEquals
import com.applovin.adview.AppLovinFullscreenActivity
import com.fs.libapplovin.ApplovinUtils
import com.obvovan.base.preference.UserPreferences
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    class PlainActivity : BaseActivity() {
        override fun initViewBinding(): View = View(this)
        override fun isNeedRegister() = true
    }

    class Binding(private val root: FrameLayout) : ViewBinding {
        override fun getRoot() = root
    }

    /**
     * The root FrameLayout takes containerId as its id, and getErrorContainerId returns the same
     * value; retries counts how often the retry block ran.
     */
    class ListFragment(private val containerId: Int) : BaseViewBindingFragment<Binding>({ inflater, _, _ ->
        Binding(FrameLayout(inflater.context).apply { id = containerId })
    }) {
        var retries = 0
        override fun getErrorContainerId() = containerId
    }

    /**
     * Has neither an id on its root nor an error container override, which is the other case that
     * must fall back to the error screen.
     */
    class IdlessFragment : BaseViewBindingFragment<Binding>({ inflater, _, _ -> Binding(FrameLayout(inflater.context)) })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * false sets a null active network; true sets whatever the manager reports at that moment.
     */
    private fun setOnline(online: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setActiveNetworkInfo(if (online) manager.activeNetworkInfo else null)
    }

    @Test
    fun bannerShowsForNonVipOnlyAndHidesOnRequest() {
        val first = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        // The banner is loaded once on a first activity; a later non-VIP activity must show it in
        // flBanner as one child, and hideBanner(true) hides it.
        ApplovinUtils.initX(false, first)
        ApplovinUtils.getInstance().loadBannerAd(false, first, ApplovinUtils.BANNER_AD_TYPE)
        val screen = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.flBanner!!.visibility)
        assertEquals(1, screen.flBanner!!.childCount)
        screen.hideBanner(true)
        assertEquals(View.GONE, screen.flBanner!!.visibility)

        UserPreferences.userIsVip = true
        val vip = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        assertEquals(View.GONE, vip.flBanner!!.visibility)
        // userIsVip is put back because the flag outlives this test.
        UserPreferences.userIsVip = false
    }

    @Test
    fun openAdShowsWhenTheAppReturnsToTheForeground() {
        val controller = Robolectric.buildActivity(PlainActivity::class.java).setup()
        ApplovinUtils.getInstance().initOppOpenAd(controller.get())
        idle()
        // Pausing and stopping must start nothing; starting and resuming again must launch
        // AppLovinFullscreenActivity.
        controller.pause().stop()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        controller.start().resume()
        idle()
        assertEquals(AppLovinFullscreenActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun loadingDialogShowsAndCloses() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        // An empty message still shows the dialog, and dismissDialog must close it.
        activity.showDialog("")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        activity.dismissDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun errorViewRetriesOnlineAndFallsBackToTheErrorRoute() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment(View.generateViewId())
        // The fragment is added to android.R.id.content so that its root, carrying containerId, is
        // in the view tree.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.showErrorView { fragment.retries++ }
        idle()
        // The error view is the only child fragment, a NetErrorFragment. Tapping common_btn_retry
        // while online runs the block once and removes the child.
        val error = fragment.childFragmentManager.fragments.single() as NetErrorFragment
        error.requireView().findViewById<View>(R.id.common_btn_retry).performClick()
        idle()
        assertEquals(1, fragment.retries)
        assertTrue(fragment.childFragmentManager.fragments.isEmpty())

        // With containerId 0, added without a container, the error view has nowhere to go, so
        // showErrorView must start NetErrorActivity.
        val unplaced = ListFragment(0)
        activity.supportFragmentManager.beginTransaction().add(unplaced, "x").commitNow()
        unplaced.showErrorView()
        idle()
        assertEquals(NetErrorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val idless = IdlessFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, idless).commitNow()
        idless.showErrorView()
        idle()
        assertEquals(NetErrorActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun offlineResumeToastsAndRetryWaitsForTheNetwork() {
        // The network is turned off before the fragment resumes, so resuming must show the
        // network_error toast.
        setOnline(false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment(View.generateViewId())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())

        fragment.showErrorView { fragment.retries++ }
        idle()
        (fragment.childFragmentManager.fragments.single() as NetErrorFragment).requireView()
            .findViewById<View>(R.id.common_btn_retry).performClick()
        // Retrying while offline must not run the block, so retries stays 0.
        assertEquals(0, fragment.retries)
    }
}
