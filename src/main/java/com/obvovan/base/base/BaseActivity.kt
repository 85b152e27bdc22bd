/*
 * Builds each screen from the view a subclass returns, optionally places it in a shared layout
 * with a banner ad slot, and manages a small loading dialog. onCreate calls initViewBinding first.
 * It then either inserts that view into the sdk_ll_content container of activity_base or sets it
 * directly. Next it registers on EventBus when isNeedRegister is true, and only then calls
 * initIntent and initView. The banner slot is refilled by initBanner on every onResume and on a
 * change to portrait, unless hideBanner(true) has set mManualChangeBanner. When registered, a
 * foreground event that reaches the top activity requests an open ad for non-VIP users.
 */
package com.obvovan.base.base

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.obvovan.base.R
import com.obvovan.base.event.ForeBackgroundEvent
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.ActivityUtils
import com.obvovan.base.utils.LogUtils
import com.obvovan.base.utils.MyLogUtils
import com.obvovan.base.utils.dp2px
import com.fs.libapplovin.ApplovinUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
     var TAG = BaseActivity::class.java.simpleName

    /**
     * Sets the process-wide AppCompat vector flag on each construction, which is before onCreate
     * inflates any layout.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    var register = false

    /**
     * When true, onCreate registers and onDestroy unregisters this activity with the default
     * EventBus, so both calls should see the same answer.
     */
    open fun isNeedRegister(): Boolean {
        return false
    }

    /**
     * 初始化ViewBinding
     */
    abstract fun initViewBinding(): View

    /**
     * 初始化参数
     */
    open fun initIntent() {}

    /**
     * 初始化View
     */
    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * 是否显示横幅广告
     */
    open fun isShowBannerAd(): Boolean {
        return true
    }
    /**
     * Banner views are looked up only when isShowBannerAd is true in onCreate; otherwise they stay
     * null and the banner code skips them.
     */
    var flBanner: FrameLayout? = null
    var bannerLine: View? = null
    /**
     * While true, initBanner leaves the banner views untouched; hideBanner sets it and onDestroy
     * resets it to false.
     */
    var mManualChangeBanner = false
    private fun initBanner() {
        if (!mManualChangeBanner) {
            if (isShowBannerAd()) {
                // 设置显示
                bannerLine?.visibility = View.VISIBLE
                flBanner?.visibility = View.VISIBLE
                // A null result, as well as a missing slot, hides both banner views in the branch
                // below.
                val ad = ApplovinUtils.getInstance().getBannerAd(UserPreferences.userIsVip)
                // 添加广告view
                if (ad == null || flBanner == null) {
                    // 没加载出来banner，隐藏
                    flBanner?.visibility = View.GONE
                    bannerLine?.visibility = View.GONE
                } else {
                    // 加载出来banner，显示
                    val layoutParams = flBanner?.layoutParams
                    // Wrap content lets the slot take the ad view's own height.
                    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // This code runs on every resume, so clearing first keeps the slot at one
                    // child and detaches an earlier copy before it is added again.
                    flBanner?.removeAllViews() // 先清空布局视图
                    flBanner?.addView(ad)
                }
            } else {
                flBanner?.visibility = View.GONE
                bannerLine?.visibility = View.GONE
            }
        }
    }
    /**
     * 手动隐藏步局广告
     *
     * @param hide 是否隐藏
     */
    fun hideBanner(hide: Boolean) {
        if (flBanner != null) {
            if (hide) {
                flBanner?.visibility = View.GONE
                bannerLine?.visibility = View.GONE
            } else {
                if (UserPreferences.userIsVip || ApplovinUtils.getInstance().mBannerHeight <= 0) {
                    // 设置不显示
                    flBanner?.visibility = View.GONE
                    bannerLine?.visibility = View.GONE
                } else {
                    // 设置显示
                    flBanner?.visibility = View.VISIBLE
                    bannerLine?.visibility = View.VISIBLE
                }
            }
        }
        mManualChangeBanner = hide
    }

    var mParentView: View? = null
    var mRootLayout: ViewGroup? = null

    private fun setLocale() {}

    lateinit var root:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyLogUtils.router(javaClass.simpleName)
        setLocale()
        root = initViewBinding()
        if (isShowBannerAd()) {
            // The shell layout must contain sdk_ll_content, flBanner and bannerLine for the
            // lookups below.
            mParentView = layoutInflater.inflate(getRootViewId(), null)
            mRootLayout = mParentView?.findViewById(R.id.sdk_ll_content)
            flBanner = mParentView?.findViewById<FrameLayout>(R.id.flBanner)
            bannerLine=mParentView?.findViewById<View>(R.id.bannerLine)

            //将contentView添加到根布局中
            mRootLayout?.addView(root, layoutParams)
            setContentView(mParentView)
        } else {
            setContentView(root)
        }
        //注册订阅者
        if (isNeedRegister()) {
            // Any exception from registration is discarded and creation continues.
            try {
                EventBus.getDefault().register(this)
            } catch (ignored: Throwable) {
            }
        }
        // These run after setContentView, so subclasses can already find their views.
        initIntent()
        initView(savedInstanceState)

    }

    var layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )


    fun getRootViewId(): Int {
        return R.layout.activity_base
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a change to portrait refills the banner; landscape leaves it as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initBanner()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return super.dispatchTouchEvent(ev)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    var viewNotHideKeyboard: View? = null

    /**
     * Rounds to the nearest pixel, for example 46 dp at density 2.75 gives 126.5 + 0.5 = 127 px;
     * without resources the density falls back to 1.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = resources?.displayMetrics?.density ?: 1.0f
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        mManualChangeBanner = false
        if (isNeedRegister()) {
            try {
                EventBus.getDefault().unregister(this)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * A reused instance reruns its argument parsing for each new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initIntent()
    }

    override fun onResume() {
        super.onResume()
        // Refilling on each resume picks up a changed VIP state or a newly loaded ad.
        initBanner()
    }

    var loadingDialog: MaterialDialog? = null

    /**
     * 展示loading
     *
     * @param title
     */
    fun showDialog(title: String? = "") {
        if (loadingDialog == null) {
            initDialog()
        }
        loadingDialog?.show()
    }

    /**
     * 关闭loading
     */
    fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    fun initDialog() {
        // Tapping outside cancels it, and the transparent background leaves only the custom
        // loading view visible.
        loadingDialog = MaterialDialog.Builder(this)
            .canceledOnTouchOutside(true)
            .contentGravity(GravityEnum.CENTER)
            .backgroundColor(Color.TRANSPARENT)
            .customView(R.layout.common_loading, false)
            .build()

        val window = loadingDialog?.window
        // Clearing the dim flag keeps the screen behind the loader undimmed.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        // 计算对应的 dp 值
        layoutParams?.width = dp2px(46)
        layoutParams?.height = dp2px(46)
        window?.attributes = layoutParams
    }
    open fun getThis(): BaseActivity = this
    /**
     * Delivered on the main thread, and only while isNeedRegister registered this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForeBackgroundEvent) {
        if (event.isForeground()) {
            // When several activities are registered, only the one on top reacts, so one event
            // asks for at most one open ad.
            if (ActivityUtils.getTopActivity() == this) {
                LogUtils.eTag("切换app展示广告", "收到前台事件:" + ActivityUtils.getTopActivity())
                if (!UserPreferences.userIsVip) {
                    ApplovinUtils.getInstance().showOpenAd()
                }
            }
        }

    }
}
