/*
 * ApplovinUtils wraps the AppLovin MAX SDK as one process-wide object that holds a banner view, an
 * interstitial, a rewarded ad, an app-open ad, a native ad loader and a RecyclerView adapter that
 * mixes native ads into a list. Callers run the companion's initApplovinSDK with the Application
 * first. They then use the init methods to build each ad object, the load methods to attach a
 * listener and start a load, and the show methods, which display an ad only when the SDK reports
 * it ready and otherwise start another load. Results reach the host through
 * OnInterstitialAdListener, OnRewardedAdListener or a native-ad lambda, tagged with an integer
 * type code. The destroy and cancel methods release SDK objects and null their fields, so the
 * matching init must run again before that ad type is used.
 */
package com.fs.libapplovin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils

import me.goldze.mvvmhabit.base.BaseApplication

class ApplovinUtils {
    companion object {
        /**
         * Renaming the Java getter to instance() keeps it from clashing with the explicit
         * getInstance() below, which would otherwise compile to the same JVM signature.
         */
        @get:JvmName("instance")
        val instance: ApplovinUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built on first access; SYNCHRONIZED mode takes a lock, so threads racing on first
            // use all receive the same object.
            ApplovinUtils()
        }
        fun getInstance() = instance

        /**
         * Only builds the banner view for non-VIP users; nothing is loaded until loadBannerAd
         * runs.
         */
        fun initX(isVip: Boolean, activity: Activity) {
            if (!isVip) {
                instance.initBannerAd(activity)
            }
        }

        //广告类型分类
        val BANNER_AD_TYPE = "BANNER_AD_TYPE"
        /**
         * These strings are used as SDK placement names; loadNativeAd passes HOME_NATIVE_AD_TYPE
         * to the native loader's setPlacement.
         */
        val HOME_NATIVE_AD_TYPE = "HOME_NATIVE_AD_TYPE"
        val LOADING_NATIVE_AD_TYPE = "LOADING_NATIVE_AD_TYPE"
        val LOADED_NATIVE_AD_TYPE = "LOADED_NATIVE_AD_TYPE"
        val SNIFFER_NATIVE_AD_TYPE = "SNIFFER_NATIVE_AD_TYPE"
        val FILEMANAGER_AD_TYPE = "FILEMANAGER_AD_TYPE"

        //SDK初始化回调
        private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
            // Only logs; the configuration passed in is not read.
            Log.e("ApplovinSdk", "Applovin广告SDK初始化成功")
        }

        /**
         * The mediation provider and verbose logging are set before initializeSdk so they are in
         * place when initialization starts. showOpenAd checks isInitialized on this same SDK
         * instance before it shows anything.
         */
        fun initApplovinSDK(app: Application) {
            AppLovinSdk.getInstance(app).setMediationProvider("max")
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true)
            AppLovinSdk.getInstance(app)
                .initializeSdk { configuration: AppLovinSdkConfiguration ->
                    //初始化完成
                    onSdkInitialized(configuration)
                }
        }
    }

    /**
     * Application context, read only by showOpenAd to reach the SDK instance; it does not hold an
     * Activity.
     */
    private var context: Context = BaseApplication.getInstance()

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Set on the first successful rewarded load so the host hears onAdLoaded once; only
     * rewardedADCancel clears it again.
     */
    private var rewardedAdLoaded = false
    /**
     * True from onAdDisplayed until onAdHidden of the rewarded ad.
     */
    var mRewardedAdShow = false
    var mOnRewardedAdListener: OnRewardedAdListener? = null
    //banner
    private var bannerAd: MaxAdView? = null
    private var bannerAdLoaded = false
    /**
     * Adaptive banner height in dp, not pixels; loadFilemanagerBannerAd converts it for the
     * layout.
     */
    var mBannerHeight: Int = 0

    //插页式广告
    private var interstitialAd: MaxInterstitialAd? = null
    var mInterstitialAdShow = false
    private var interstitialCancelled = false
    var mOnInterstitialAdListener: OnInterstitialAdListener? = null

    //开屏广告
    private var appOpenAd: MaxAppOpenAd? = null

    //原生广告
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAdView: MaxNativeAdView? = null
    private var recyclerAdapter: MaxRecyclerAdapter? = null
    private var nativeAd: MaxAd? = null

    /**
     * Multiplier in seconds for the app-open retry delay used in loadAppOpenAd.
     */
    private var retryCount = 1

    //列表适配器广告设置
    val adAdapterSettings = MaxAdPlacerSettings("YOUR_NATIVE_AD_UNIT_ID")


    /**
     * Interstitial callbacks report 2 and rewarded callbacks report 3 as their type argument.
     */
    val SPLASH_TYPE_OPENAD = 1
    val SPLASH_TYPE_INTERSTITIAL = 2
    val SPLASH_TYPE_REWARDED = 3

    /**
     * loadRewardedAd calls this itself when rewardedAd is null, so calling it directly is only
     * needed to pick the Activity.
     */
    fun initrRewardedAd(ctx: Activity) {
        rewardedAd = MaxRewardedAd.getInstance("a", ctx)
    }

    /**
     * Builds the app-open ad and starts its first load right away, so showOpenAd can later find it
     * ready.
     */
    fun initOppOpenAd(ctx: Context) {
        appOpenAd = MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", ctx)
        loadAppOpenAd()
    }

    /**
     * The parameter shadows the context field, so the banner is bound to whatever context the
     * caller passes.
     */
    fun initBannerAd(context: Context) {
        bannerAd = MaxAdView("YOUR_BANNER_AD_UNIT_ID", context)
    }

    /**
     * Unlike the other ad types, the interstitial unit id comes from the caller.
     */
    fun initInterstitialAd(id: String, ctx: Activity) {
        interstitialAd = MaxInterstitialAd(id, ctx)
    }


    /**
     * The repeating interval of 5 is stored in the shared adAdapterSettings, so it is already set
     * when loadHomeListAdapter builds its adapter from that object.
     */
    fun initNativeAd(ctx: Context) {
        nativeAdLoader = MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", ctx)
        adAdapterSettings.setRepeatingInterval(5)
    }

    /**
     * Maps view ids in native_custom_ad_view to the parts of a native ad. Both the single native
     * view and the list placer use it, and each call builds a new binder.
     */
    private fun buildNativeAdBinder(): MaxNativeAdViewBinder {
        return MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_text_view)
            .setOptionsContentViewGroupId(R.id.options_views)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setStarRatingContentViewGroupId(R.id.star_rating_view)
            .setCallToActionButtonId(R.id.cta_button)
            .build()
    }


    /**
     * Each call makes a fresh MaxNativeAdView and replaces the listeners on the one shared loader,
     * so only the latest block receives a result. If initNativeAd has not run, the loader is null,
     * nothing loads and block is never called.
     */
    fun loadHomeNativeAd(ctx: Context, placement: String, block: (View?) -> Unit) {
        nativeAdView = MaxNativeAdView(buildNativeAdBinder(), ctx)
        nativeAdLoader?.setRevenueListener { ad ->
            Log.e("applovin", "onAdRevenuePaid")
        }
        nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // Kept so onDestroyNative can destroy it.
                this@ApplovinUtils.nativeAd = ad
                // block runs only when the loaded ad carries native ad data. On a failed load it
                // is never called, so the caller gets no result at all.
                ad.nativeAd?.let {
                    block(nativeAdView)
                }

            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.e("applovin", "nativeOnNativeAdLoadFailed")
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                Log.e("applovin", "nativeOnNativeAdClicked")
            }

            override fun onNativeAdExpired(nativeAd: MaxAd) {
                Log.e("applovin", "nativeOnNativeAdExpired")
            }
        })
        // Set before loadAd so the request is tagged with this placement.
        nativeAdLoader?.setPlacement(placement)
        nativeAdLoader?.loadAd(nativeAdView)
    }

    /**
     * 首页加载广告列表适配器
     */
    fun loadHomeListAdapter(
        ctx: Activity?,
        myAdapter: RecyclerView.Adapter<*>,
        isVip: Boolean
    ): RecyclerView.Adapter<*> {
        // A missing Activity or a VIP user gets the original adapter back, so the list shows no
        // ads.
        if (ctx == null) return myAdapter
        if (isVip) return myAdapter
        //合并自定义适配器
        recyclerAdapter = MaxRecyclerAdapter(adAdapterSettings, myAdapter, ctx)
        recyclerAdapter!!.adPlacer.setNativeAdViewBinder(buildNativeAdBinder())
        recyclerAdapter!!.adPlacer.setAdSize(-1, 165)

        recyclerAdapter!!.setListener(object : MaxAdPlacer.Listener {
            override fun onAdLoaded(position: Int) {
            }

            override fun onAdRemoved(position: Int) {}
            override fun onAdClicked(ad: MaxAd?) {}
            override fun onAdRevenuePaid(ad: MaxAd?) {}
        })

        // Starts fetching ads for the placer's positions; the Listener callbacks are left empty.
        recyclerAdapter!!.loadAds()

        return recyclerAdapter!!
    }

    fun goToAdTest(context: Context) {
        // Opens the SDK's mediation debugger screen for the given context.
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }

    /**
     * 移除原生广告
     */
    fun onDestroyNative() {
        // Destroys the last ad delivered to loadHomeNativeAd and then the loader itself. After
        // this, initNativeAd must run again before any native load.
        nativeAd?.let { ad ->

            nativeAdLoader?.destroy(ad)
        }
        nativeAdLoader?.destroy()
    }

    fun setOnInterstitialAdListener(onInterstitialAdListener: OnInterstitialAdListener) {
        this.mOnInterstitialAdListener = onInterstitialAdListener
    }

    fun setOnRewardedAdListener(onRewardedAdListener: OnRewardedAdListener) {
        this.mOnRewardedAdListener = onRewardedAdListener
    }


    /**
     * load插页式广告
     */
    fun loadInterstitialAd() {

        // Returns early when an ad is already ready, which avoids replacing the listener and
        // requesting a second ad.
        if (interstitialAd != null && interstitialAd!!.isReady){
            return
        }

        // Any exception thrown by loadAd is caught and dropped, so the delayed retry cannot
        // propagate an error out of the Handler callback.
        fun reloadInterstitialAd(listener: MaxAdListener, ad: MaxInterstitialAd) {
            runCatching {
                ad.loadAd()
            }
        }

        // When initInterstitialAd has not run or the ad was destroyed, this does nothing and no
        // callback ever fires.
        interstitialAd?.let { ad ->
            ad.setListener(object : MaxAdListener {
                override fun onAdLoaded(p0: MaxAd) {
                    Log.e("AppOpenManager", "interstitialAd_onAdLoaded")
                    mOnInterstitialAdListener?.onAdLoaded(SPLASH_TYPE_INTERSTITIAL)
                }


                override fun onAdDisplayed(p0: MaxAd) {
                    Log.e("AppOpenManager", "interstitialAd_onAdDisplayed")
                }

                override fun onAdClicked(p0: MaxAd) {
                    Log.e("AppOpenManager", "interstitialAd_onAdClicked")
                }

                // The host is told the ad closed, then the next ad is requested so a later
                // showInterstitialAd finds one ready.
                override fun onAdHidden(p0: MaxAd) {
                    mOnInterstitialAdListener?.onHidden(SPLASH_TYPE_INTERSTITIAL)
                    ad.loadAd()
                }

                override fun onAdLoadFailed(p0: String, p1: MaxError) {
                    // Handler() uses the looper of the thread running this callback. Each failure
                    // schedules another load 2000 ms later, so failed loads keep retrying at a
                    // fixed interval, and onFailed fires for every failure.
                    Handler().postDelayed({
                        reloadInterstitialAd(
                            this,
                            ad
                        )
                    }, 2000)
                    mOnInterstitialAdListener?.onFailed()
                    Log.e("AppOpenManager", "interstitialAd_onAdLoadFailed")
                }


                // A display failure starts a new load without notifying the host listener.
                override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                    ad.loadAd()
                    Log.e("AppOpenManager", "interstitialAd_onAdDisplayFailed")
                }

            })


            ad.loadAd()
        }

    }

    /**
     * show插页式广告
     */
    fun showInterstitialAd(): Boolean {
        // Returns true only when showAd was called. False means no ad was ready (and a load has
        // been started) or showing threw, so the caller should continue without an ad.
        return try {
            if (interstitialAd != null && interstitialAd!!.isReady) {
                interstitialAd?.showAd()
                Log.e("AppOpenManager", "showInterstitialAd__")
                true
            } else {
                interstitialAd?.loadAd()
                Log.e("AppOpenManager", "loadInterstitialAd__")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AppOpenManager", "showInterstitialAd__" + e.message)
            false
        }
    }

    /**
     * 销毁插页式广告
     */
    fun onDestroyInterstitialAd() {
        // Destroys and clears the interstitial but keeps mOnInterstitialAdListener;
        // initInterstitialAd must run before another load.
        interstitialAd?.let {
            interstitialAd?.destroy()
        }

        interstitialAd = null
    }

    /**
     * Always clears rewardedAdLoaded so the next successful load notifies the host again. With
     * isDestroy false, the ad and listener stay: rewardedADCancel(false) followed by
     * rewardedAdLoad makes onAdLoaded reach the listener once more.
     */
    fun rewardedADCancel(isDestroy: Boolean = true) {
        rewardedAdLoaded = false
        if (isDestroy) {
            mOnRewardedAdListener = null
            rewardedAd?.destroy()
            this.rewardedAd?.setListener(null)
            rewardedAd = null
        }
    }

    /**
     * Unlike onDestroyInterstitialAd, this also drops the host listener, so later callbacks reach
     * nobody until setOnInterstitialAdListener is called again.
     */
    fun interstitialADCancel() {
        mOnInterstitialAdListener = null
        interstitialCancelled = false
        interstitialAd?.let {
            interstitialAd?.destroy()
        }

        interstitialAd = null
    }

    /**
     * Requests only a new ad and relies on the listener set by loadInterstitialAd; without it the
     * load runs with no callbacks here.
     */
    fun interstitialAdLoad() {
        interstitialAd?.loadAd()
    }

    /**
     * Same as interstitialAdLoad but for the rewarded ad, reusing the listener from
     * loadRewardedAd.
     */
    fun rewardedAdLoad() {
        rewardedAd?.loadAd()
    }

    /**
     * 销毁开屏页广告
     */
    fun destroySplashInterstitialAd() {
        // Destroys and clears the app-open ad. showOpenAd then does nothing until initOppOpenAd
        // runs again.
        appOpenAd?.let {
            appOpenAd?.destroy()
            appOpenAd = null
        }

    }

    /**
     * load开屏页进入广告
     */
    private fun loadAppOpenAd() {

        // A ready ad is kept as is; its listener and load are not redone.
        if (appOpenAd != null && appOpenAd!!.isReady) {
            return
        }

        // Reads appOpenAd when the delayed retry fires, so if the ad was destroyed during the
        // wait, nothing is loaded.
        fun reloadAppOpenAd(utils: ApplovinUtils) {
            utils.appOpenAd?.loadAd()

        }


        appOpenAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                Log.e("AppOpenManager", "onAdLoaded")
                retryCount = 1
            }

            override fun onAdDisplayed(ad: MaxAd) {
                Log.e("AppOpenManager", "onAdDisplayed")
            }

            override fun onAdClicked(ad: MaxAd) {
                Log.e("AppOpenManager", "onAdClicked")
            }

            // A dismissed app-open ad is followed by a new load so the next showOpenAd can show
            // right away.
            override fun onAdHidden(ad: MaxAd) {
                appOpenAd?.loadAd()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // retryCount starts at 1 and goes up before each delay, so the first retry waits
                // 2000 ms, the second 3000 ms, and so on; a load that succeeds starts it at 1 again.
                retryCount++
                Handler().postDelayed({
                    reloadAppOpenAd(
                        this@ApplovinUtils
                    )
                }, retryCount * 1000.toLong())

            }


            // A display failure is only logged, and no reload starts here; the next showOpenAd
            // call starts one.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Log.e("AppOpenManager", "onAdDisplayFailed")
            }


        })

        appOpenAd?.loadAd()
    }

    /**
     * 显示开屏页进入广告
     */
    fun showOpenAd() {

        Log.e("AppOpenManager", "showOpenAd___" + appOpenAd?.isReady)
        // Nothing happens unless the app-open ad exists and the SDK finished initializing. When
        // the ad is not ready, this call starts a load and shows nothing.
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized) {
            if (appOpenAd?.isReady == true) {
                appOpenAd?.showAd()
            } else {
                appOpenAd?.loadAd()
            }

        }

    }

    /**
     * 加载预载页面-激励广广告
     */
    fun loadRewardedAd(ctx: Activity) {
        // The rewarded ad is created lazily with the given Activity on first use.
        if (rewardedAd == null) {
            initrRewardedAd(ctx)
        }

        // Each call replaces the listener, so callbacks go to the code path of the latest call.
        rewardedAd?.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(p0: MaxAd) {

                Log.e("AppOpenManager", "rewardedAd_onAdLoaded")

                // The host hears only the first load; further loads stay silent until
                // rewardedADCancel resets the flag.
                if (!this@ApplovinUtils.rewardedAdLoaded) {
                    this@ApplovinUtils.rewardedAdLoaded = true
                    mOnRewardedAdListener?.onAdLoaded(SPLASH_TYPE_REWARDED)
                }
            }


            override fun onAdDisplayed(p0: MaxAd) {
                Log.e("AppOpenManager", "onAdDisplayed")
                this@ApplovinUtils.mRewardedAdShow = true
            }

            override fun onAdClicked(p0: MaxAd) {
                Log.e("AppOpenManager", "onAdClicked")
            }

            // No reload happens after closing; another ad needs rewardedAdLoad or loadRewardedAd.
            override fun onAdHidden(p0: MaxAd) {
                Log.e("AppOpenManager", "onAdHidden")
                this@ApplovinUtils.mRewardedAdShow = false
                mOnRewardedAdListener?.onHidden(SPLASH_TYPE_REWARDED)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.e(
                    "AppOpenManager",
                    "rewardedp0__${adUnitId}__rewardedp1__${error.message}rewardedp2__${error.code}"
                )
                Log.e("AppOpenManager", "onAdLoadFailed")
                // A failed load is retried at once with no delay, and the host listener is not
                // told of it.
                rewardedAd?.loadAd()
            }


            // The host is told the ad could not be shown, then a new ad is requested.
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                mOnRewardedAdListener?.onDisplayFailed()
                Log.e("onRewardDisplayFailed", "onAdDisplayFailed1111111")
                rewardedAd?.loadAd()
            }

            override fun onRewardedVideoStarted(p0: MaxAd) {
                Log.e("AppOpenManager", "onRewardedVideoStarted")
                mOnRewardedAdListener?.onRewardedVideoStarted(SPLASH_TYPE_REWARDED)
            }

            override fun onRewardedVideoCompleted(p0: MaxAd) {
                Log.e("AppOpenManager", "onRewardedVideoCompleted")
                mOnRewardedAdListener?.onRewardedVideoCompleted(SPLASH_TYPE_REWARDED)
            }

            // Only logs; the host learns the video finished through onRewardedVideoCompleted.
            override fun onUserRewarded(p0: MaxAd, p1: MaxReward) {
                Log.e("AppOpenManager", "onUserRewarded")
            }

        })

        rewardedAd?.loadAd()
    }

    /**
     * 显示开屏页激励广告
     */
    fun showRewardedAd() {
        // When no ad is ready, the host gets onAdLoadFailed and a new load starts. An exception
        // from the SDK is logged and not rethrown.
        try {

            if (rewardedAd != null && rewardedAd!!.isReady) {
                rewardedAd?.showAd()
            } else {
                mOnRewardedAdListener?.onAdLoadFailed()
                rewardedAd?.loadAd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AppOpenManager", "showInterstitialAd__" + e.message)
        }
    }

    /**
     * 显示开屏页插页式广告
     */
    fun showSplashInterstitialAd() {
        Log.e("AppOpenManager", "showSplashInterstitialAd")
        // Shows the interstitial only if it is ready. Otherwise nothing happens and no load is
        // started.
        if (splashInterstitialAd != null && splashInterstitialAd!!.isReady) {
            splashInterstitialAd?.showAd()

        }


    }

    // The splash shows the interstitial that initInterstitialAd and loadInterstitialAd prepare.
    private val splashInterstitialAd: MaxInterstitialAd? get() = interstitialAd
    /**
     * 销毁开屏页插页式广告
     */
    fun splashADCancel() {
        // Delegates to destroySplashInterstitialAd, which destroys the app-open ad.
        destroySplashInterstitialAd()
    }

    /**
     * Width of the default display in pixels, used as the banner's layout width.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.width
    }

    /**
     * For non-VIP users, this restarts auto refresh and detaches the banner from its old
     * container, because a View with a parent cannot be added elsewhere. removeAllViews clears
     * every child of that container. For VIP users it stops refresh and returns null.
     */
    fun getBannerAd(isVip: Boolean): MaxAdView? {
        if (!isVip) {
            bannerAd?.startAutoRefresh()
            if (bannerAd?.parent != null && bannerAd?.parent is ViewGroup) {
                (bannerAd?.parent as ViewGroup).removeAllViews()
            }
            return bannerAd
        } else {
            bannerAd?.stopAutoRefresh()
        }
        return null
    }

    /**
     * The listener records the first successful load in bannerAdLoaded. The layout height comes
     * from the adaptive banner size: if getAdaptiveSize reports 50 dp on a screen with density 3,
     * mBannerHeight stays 50 and heightPx becomes 150.
     */
    fun loadFilemanagerBannerAd(context: Activity, placement: String) {
        this.bannerAd?.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // Assumes the SDK supplies a size for a loaded banner; a null size throws here.
                val dimen = ad.getSize()!!
                Log.e(
                    "AppOpenManager",
                    "width----" + dimen.width + "heightDp-------" + dimen.height + ""
                )
                this@ApplovinUtils.bannerAdLoaded = true
            }

            override fun onAdDisplayed(p0: MaxAd) {
                Log.e("AppOpenManager", "BANANERonAdDisplayed")
            }

            override fun onAdCollapsed(p0: MaxAd) {
                Log.e("AppOpenManager", "BANANERonAdCollapsed")
            }

            override fun onAdClicked(p0: MaxAd) {
                Log.e("AppOpenManager", "BANANERonAdClicked")
            }

            override fun onAdExpanded(p0: MaxAd) {
                Log.e("AppOpenManager", "BANANERonAdExpanded")
            }

            override fun onAdHidden(p0: MaxAd) {
                Log.e("AppOpenManager", "BANANERonAdHidden")
            }

            override fun onAdLoadFailed(p0: String, p1: MaxError) {
                Log.e("AppOpenManager", "BANANERonAdLoadFailed")
            }

            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                Log.e("AppOpenManager", "BANANERonAdDisplayFailed")
            }
        })

        // Requests an adaptive banner before loadAd so the load uses the size computed below.
        bannerAd?.setExtraParameter("adaptive_banner", "true")
        val adViewFormat = MaxAdFormat.BANNER
        mBannerHeight = adViewFormat.getAdaptiveSize(context).getHeight()
        val heightPx = AppLovinSdkUtils.dpToPx(context, mBannerHeight)

        Log.e(
            "AppOpenManager",
            "width----" + adViewFormat.getAdaptiveSize(context).width + "heightDp-------" + mBannerHeight
        )
        bannerAd?.layoutParams =
            FrameLayout.LayoutParams(getScreenWidth(context) , heightPx)
        // Auto refresh stays off after this load until getBannerAd(false) calls startAutoRefresh.
        bannerAd?.stopAutoRefresh()
        bannerAd?.loadAd()
    }


    /**
     * VIP users get no banner request at all.
     */
    fun loadBannerAd(isVip: Boolean, ctx: Activity, placement: String) {
        if (isVip) return
        loadFilemanagerBannerAd(ctx, placement)
    }




    /*加载原生横幅广告*/
    fun loadNativeAd(ctx: Context, block: (View?) -> Unit) {

        // Uses HOME_NATIVE_AD_TYPE as the placement name.
        loadHomeNativeAd(ctx, HOME_NATIVE_AD_TYPE, block)
    }

    /**
     * Releases the native loader and the list adapter and clears fixed positions in the shared
     * settings. Both initNativeAd and loadHomeListAdapter must run again to show native ads.
     */
    fun cleanNativeAd() {
        nativeAdLoader?.destroy()
        adAdapterSettings.resetFixedPositions()
        recyclerAdapter?.destroy()
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28. A missing density
     * falls back to 1.
     */
    fun dp2px(context: Activity, dpValue: Float): Int {
        val scale = context.resources?.displayMetrics?.density ?: 1f
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Receives interstitial events. onFailed fires on every failed load, including the automatic
     * retries.
     */
    interface OnInterstitialAdListener {
        fun onAdLoaded(type: Int)
        fun onFailed()
        fun onHidden(type: Int):Unit
    }

    /**
     * Receives rewarded events. onAdLoadFailed is called from showRewardedAd when no ad is ready,
     * not from SDK load failures.
     */
    interface OnRewardedAdListener {
        fun onAdLoaded(type: Int)
        fun onAdLoadFailed()
        fun onRewardedVideoStarted(type: Int)

        fun onRewardedVideoCompleted(type: Int)

        fun onHidden(type: Int)
        fun onDisplayFailed(): Unit
    }
}
