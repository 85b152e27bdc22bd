/*
 * Hosts the main screen: it embeds one home fragment and owns a side drawer whose header shows the
 * user's ID, coin balance and VIP state, with menu rows built from a list of actions. On creation
 * it styles the system bars and sends incoming app links and push targets to the video player,
 * recharge or VIP screens. It also checks notification permission and, for non-VIP users, sets up
 * ads. EventBus events open the drawer and re-query VIP state once billing connects. A handled app
 * link sets a flag that makes the next onResume reload the home fragment. The drawer views are
 * looked up in onCreate, so every method touching them relies on onCreate having run first.
 */
package com.gartelin.main.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.bean.BillingConnectEvent
import com.obvovan.base.event.bean.OpenNavigationEvent
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.router.Router
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.CacheDataUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.formatyyMMdd
import com.obvovan.base.utils.LogUtils
import com.obvovan.base.utils.setClick
import com.obvovan.base.utils.ShareUtils
import com.obvovan.base.widget.NotifDialog
import com.obvovan.base.billing.GoogleGoodsUtils
import com.obvovan.home.ui.main.HomeFragment
import com.obvovan.main.databinding.ActivityMainBinding
import com.obvovan.profile.ProfileItemAction
import com.obvovan.profile.databinding.ItemPrileActionViewBinding
import com.obvovan.profile.model.VipViewModel
import com.example.firebase.eventPoint.EventPointUtil
import com.example.firebase.eventPoint.FireBaseUtils
import com.facebook.applinks.AppLinkData
import com.facebook.bolts.AppLinks
import com.fs.libapplovin.ApplovinUtils
import com.google.android.material.navigation.NavigationView
import com.gyf.immersionbar.ImmersionBar
import com.gartelin.main.bean.CloseActivityEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseViewBindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    /**
     * Created lazily, so the ViewModel is obtained from this activity's provider only when
     * onResume or syncVipStatus first queries it.
     */
    private val vipViewModel: VipViewModel by lazy {
        ViewModelProvider(this@MainActivity).get(VipViewModel::class.java)
    }
    private var homeFragment: HomeFragment? = null;
    private var drawerLayout: DrawerLayout? = null
    /**
     * Set by handleDeepLinkUrl and cleared in onResume right after the home fragment reloads, so
     * one link causes at most one reload.
     */
    private var needReloadData = false
    private var goldTextView: TextView? = null
    private var idTextView: TextView? = null
    private var vipTitleView: TextView? = null
    private var vipDesView: TextView? = null
    private var vipIcon: ImageView? = null
    /**
     * Holds the auto-buy row's switch once initNavLayout has run; openNavigationDrawer re-reads
     * the stored preference into it each time the drawer opens.
     */
    private var autoBuySwitch: Switch? = null
    /**
     * Lets onRequestPermissionsResult skip the dialog when checkNotificationPermission already
     * showed it in this instance.
     */
    private var notifDialogShown = false
    /**
     * Both the deferred path and the direct path call handleDeepLinkUrl, so only the first call to
     * arrive parses and navigates.
     */
    private var isDeepLinkHandled = false // 防止重复处理 DeepLink

    private var navigationView: NavigationView? = null

    /**
     * Receives one inflated row per entry of layoutItems, in list order.
     */
    private var itemContainer: LinearLayoutCompat? = null

    // 菜单项数据源
    private val layoutItems = arrayListOf(
        ProfileItemAction().apply {
            // Titles are resolved from the application context when the activity object is
            // constructed, and each entry's action runs only when its row is tapped.
            resId = com.obvovan.profile.R.drawable.icon_menu_share
            title = ApplicationContext.context.getString(com.obvovan.base.R.string.title_menu_share)
            // Builds a store listing address from this app's package name, shares it as plain text
            // and then logs the share click.
            action = {
                // 分享打开应用商店
                val playUri = "https://play.google.com/store/apps/details?id=$packageName"
                ShareUtils.shareTxt(this@MainActivity, playUri)

                // 打点：点击分享给朋友
                EventPointUtil.clickShareFriend()
            }
        },
        ProfileItemAction().apply {
            resId = com.obvovan.profile.R.drawable.icon_menu_feedback
            title = ApplicationContext.context.getString(com.obvovan.base.R.string.title_menu_help)
            action = {
                Router.toFeedback()
            }
        },
        ProfileItemAction().apply {
            resId = com.obvovan.profile.R.drawable.icon_menu_clean_cache
            title = ApplicationContext.context.getString(com.obvovan.base.R.string.title_menu_clean_cache)
            action = {
                lifecycleScope.launch(Dispatchers.IO) {
                    CacheDataUtils.clearAllCache(this@MainActivity)
                }
                AppToast.show(this@MainActivity, getString(com.obvovan.base.R.string.clean_success))
                // 打点：点击清理缓存
                EventPointUtil.clickClearCache()
            }
        },
        ProfileItemAction().apply {
            resId = com.obvovan.profile.R.drawable.icon_menu_auto_buy
            title = ApplicationContext.context.getString(com.obvovan.base.R.string.title_menu_auto_buy_video)
            // Has no action: switchButton makes initNavLayout show a toggle and flip the auto-buy
            // preference on tap instead of invoking a lambda.
            switchButton = true
        },
        ProfileItemAction().apply {
            resId = com.obvovan.profile.R.drawable.icon_menu_about
            title = ApplicationContext.context.getString(com.obvovan.base.R.string.title_menu_about)
            action = {
                Router.toAbout()
            }
        },
    )

    override fun isNeedRegister(): Boolean = true

    /**
     * 初始化导航侧边栏菜单
     */
    private fun initNavLayout() {
        // Removing old rows first keeps a second call from duplicating the menu; every call
        // inflates new bindings and overwrites the ones stored on the items.
        itemContainer?.removeAllViews()
        layoutItems.forEach { action ->
            action.apply {
                // 将 XML 解析成 View
                profileBinding = ItemPrileActionViewBinding.inflate(layoutInflater, null, false)

                // 设置图标
                profileBinding?.icon?.setImageResource(action.resId)

                // 带开关的菜单项
                if (action.switchButton) {
                    // Only the row whose title equals the auto-buy string is kept in
                    // autoBuySwitch; both sides read the same string resource, so the match holds
                    // under any locale.
                    if (action.title == getString(com.obvovan.base.R.string.title_menu_auto_buy_video)) {
                        autoBuySwitch = profileBinding?.switchBtn
                    }
                    // 设置开关可见
                    profileBinding?.switchBtn?.visibility = View.VISIBLE
                    // The toggle starts from the stored preference rather than the layout's
                    // default.
                    profileBinding?.switchBtn?.isChecked =
                        UserPreferences.autoBuyNextEpisode
                }

                // 设置标题
                profileBinding?.leftTx?.text = action.title

                // 设置点击事件
                profileBinding?.root?.setClick {
                    // A tap on a switch row flips it and writes the preference; the checked-change
                    // listener below writes the same value again, so the preference always ends up
                    // equal to the switch.
                    if (action.switchButton) {
                        profileBinding?.switchBtn?.apply {
                            // A missing binding reads as not checked, so the expression yields
                            // true and the switch turns on.
                            isChecked = profileBinding?.switchBtn?.isChecked != true
                        }
                        UserPreferences.autoBuyNextEpisode =
                            profileBinding?.switchBtn?.isChecked == true
                    } else {
                        // Rows without a switch run the lambda configured in layoutItems.
                        action.action.invoke()
                    }
                }

                // 菜单按钮切换功能
                profileBinding?.switchBtn?.setOnCheckedChangeListener { _, isChecked ->
                    UserPreferences.autoBuyNextEpisode = isChecked
                }

                // 添加到容器
                profileBinding?.root?.let { itemContainer?.addView(it) }
                // The root is inflated without a parent and only gets layout params from addView,
                // so this must come after adding; the cast relies on the container generating
                // LinearLayout params.
                val layoutParams =
                    profileBinding?.root?.layoutParams as LinearLayout.LayoutParams
                // Every row gets a 12dp top gap and a fixed 52dp height, converted to pixels for
                // the current density.
                layoutParams.topMargin = dp2px(12)
                layoutParams.height = dp2px(52)
                profileBinding?.root?.layoutParams = layoutParams
            }
        }
    }

    /**
     * a-user处理
     */
    private fun handleDeepLinkUrl(url: String, isDefer: Boolean) {
        // 如果已经处理过，直接返回
        if (isDeepLinkHandled) {
            return
        }

        // The flag is set before parsing, so a link with no usable video ID still consumes the
        // single handling and still sets the AppConfig markers below.
        isDeepLinkHandled = true // 标记为已处理
        needReloadData = true
        AppConfig.isDeep = "1"
        AppConfig.isAUser = true
        val uri = Uri.parse(url)
        // Missing query parameters become empty strings, which the check below treats as no video.
        val videoId = uri.getQueryParameter("videoid") ?: ""
        val type = uri.getQueryParameter("type") ?: ""
        // Navigates only when videoid parses as an Int: videoid=123&type=long opens video 123 as a
        // long video, while videoid=abc opens nothing. video_frome_deep is 1 for deferred links
        // and 2 for direct ones.
        if (videoId.isNotEmpty() && videoId.toIntOrNull() != null) {
            ARouter.getInstance()
                .build("/detail/video_play_activity")
                .withInt("player_video_id", videoId.toInt())
                .withBoolean("is_long_video", type == "long")
                .withInt("video_frome_deep", if (isDefer) 1 else 2)
                .navigation(this)
        }

    }

    private fun refreshUserDetail() {
        loadUserDetail()
    }

    private fun checkNotificationPermission() {
        // Any result other than granted shows the app's own dialog here instead of the system
        // request.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showNotificationDialog()
        }
    }

    private fun showNotificationDialog() {
        // Set before showing, so the permission callback cannot open a second dialog.
        notifDialogShown = true
        NotifDialog(this@MainActivity).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code is handled; an empty grant array, as for a cancelled request,
        // counts as denied.
        if (requestCode == NOTIFICATIONS_PERMISSION_REQUEST_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!notifDialogShown) {
                    showNotificationDialog()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Posted before the default handling, so subscribers receive it before this activity
        // finishes.
        EventBus.getDefault().post(CloseActivityEvent())
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar text over a transparent status bar, a transparent navigation bar with
        // dark icons; init applies the settings.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            navigationBarColor(com.obvovan.base.R.color.transparent)
            transparentStatusBar()
            navigationBarDarkIcon(true)
            init()
        }
        // A recreated activity gets its first intent again; its deep link and push target were
        // handled when it was first made.
        if (savedInstanceState == null) handleFbDeepLink()
        // Runs on every creation, recreation included, so a denied permission brings the dialog
        // back.
        checkNotificationPermission()
        // 非 VIP 用户初始化广告
        if (!UserPreferences.userIsVip) {
            // Inside this branch userIsVip is false, so false is what these calls receive; the SDK
            // is set up before the banner, app-open, interstitial and native ads are prepared.
            ApplovinUtils.initX(UserPreferences.userIsVip, this)
            ApplovinUtils.getInstance().loadBannerAd(
                UserPreferences.userIsVip,
                this@MainActivity,
                ApplovinUtils.BANNER_AD_TYPE
            )

            ApplovinUtils.getInstance().initOppOpenAd(this@MainActivity)
            ApplovinUtils.getInstance()
                .initInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this@MainActivity)
            ApplovinUtils.getInstance().loadInterstitialAd()
            ApplovinUtils.getInstance().initNativeAd(this@MainActivity)
        }
        navigationView = findViewById(com.obvovan.main.R.id.nav_view)
        drawerLayout = findViewById(com.obvovan.main.R.id.drawer_layout)
        // All drawer views come from header 0; without a header every field stays null and the
        // later safe calls do nothing.
        val headLayout = navigationView?.getHeaderView(0)
        itemContainer = headLayout?.findViewById(com.obvovan.main.R.id.itemActionContainer)
        goldTextView = headLayout?.findViewById(com.obvovan.main.R.id.tvMyGold);
        idTextView = headLayout?.findViewById(com.obvovan.main.R.id.tvMyId)
        vipIcon = headLayout?.findViewById(com.obvovan.main.R.id.icVip)
        vipTitleView = headLayout?.findViewById(com.obvovan.main.R.id.vipView)
        vipDesView = headLayout?.findViewById(com.obvovan.main.R.id.vipViewDes)
        headLayout?.findViewById<View>(com.obvovan.main.R.id.rlMyGold).setClick {
            // Any status other than 1 shows the error toast and leaves the drawer open.
            if (CommentRequestUtils.mStatus != 1) {
                AppToast.show(
                    this@MainActivity,
                    getString(com.obvovan.base.R.string.str_user_status_error)
                )
                return@setClick
            }
            // The drawer is closed before routing so it is not left open on return.
            drawerLayout?.close()
            Router.toRecharge()
        }
        headLayout?.findViewById<View>(com.obvovan.main.R.id.rlMyVip).setClick {
            if (CommentRequestUtils.mStatus != 1) {
                AppToast.show(
                    this@MainActivity,
                    getString(com.obvovan.base.R.string.str_user_status_error)
                )
                return@setClick
            }
            drawerLayout?.close()
            Router.toOpenVip()
        }
        //enterMainPage
        EventPointUtil.enterMainPage()
        //加载fragment
        // A recreated activity keeps the home fragment restored from its saved state.
        homeFragment = supportFragmentManager.findFragmentById(com.obvovan.main.R.id.flHomeContainer) as? HomeFragment ?: HomeFragment()
        // Only a fragment that is not yet added is added; committing now makes it attached before
        // initNavLayout and the intent handling below run, and allowing state loss avoids the
        // exception thrown after state is saved.
        supportFragmentManager.beginTransaction().run {
            homeFragment?.takeIf { !it.isAdded }?.let {
                add(com.obvovan.main.R.id.flHomeContainer, it)
                commitNowAllowingStateLoss()
            }
        }
        // Ties the shared billing client's lifecycle to this activity's.
        lifecycle.addObserver(ApplicationContext.billingClientLifecycle)
        //初始化navLayout
        initNavLayout()
        initData()
        // Later intents for this same instance are handled in onNewIntent.
        if (savedInstanceState == null) intent?.let { handleIntentExtras(it) }

        // Runs asynchronously; AppConfig.ordergoods stays as it was until the product list
        // arrives.
        GoogleGoodsUtils.getGoogleGoodsList { googleGoodsEntity ->
            AppConfig.ordergoods = googleGoodsEntity.coin_products
        }

        syncVipStatus()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntentExtras(it) }
    }
    private fun handleIntentExtras(intent: Intent) {
        intent.extras?.let {
            for (k in it.keySet()) {
                val value = intent.extras?.get(k)
            }
        }

        // 优先处理自定义 targetActivity
        var targetActivity = intent.extras?.getString("targetActivity")
        // An explicit targetActivity extra wins; otherwise the value stored by the Firebase helper
        // is used and cleared, so one notification is acted on only once.
        if (targetActivity.isNullOrEmpty()) {
            // 否则使用 Firebase 通知中暂存的目标
            if (FireBaseUtils.instance.mFirebaseReceptionNotificationValue.isNotEmpty()) {
                targetActivity = FireBaseUtils.instance.mFirebaseReceptionNotificationValue
                // 获取后清空数据
                FireBaseUtils.instance.mFirebaseReceptionNotificationValue = ""
            }
        }
        if (!targetActivity.isNullOrEmpty()) {
            // Expected form is three colon-separated parts: videoPlay:long:42 opens video 42 as a
            // long video; fewer parts are ignored, and a non-numeric ID returns from this method
            // without navigating.
            if (targetActivity.contains("videoPlay")) {
                val data = targetActivity.split(":")
                if (data.size > 2) {
                    ARouter.getInstance()
                        .build("/detail/video_play_activity")
                        .withInt("player_video_id", data[2].toIntOrNull() ?: return)
                        .withString("player_video_img","")
                        .withBoolean("is_long_video", data[1] == "long")
                        .navigation(this)
                }
            } else if (targetActivity == "recharge") {
                // Recharge and VIP targets must match exactly, unlike the substring check for
                // video play.
                Router.toRecharge()
            } else if (targetActivity == "vipOpen") {
                Router.toOpenVip()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needReloadData) {
            homeFragment?.reLoadData()
            needReloadData = false
        }
        // VIP state is re-queried on every resume, whether or not data was reloaded.
        vipViewModel.query()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openNavigation(openNavigationEvent: OpenNavigationEvent) {
        openNavigationDrawer()
    }

    fun openNavigationDrawer() {
        //打开导航菜单
        drawerLayout?.openDrawer(Gravity.START)
        //刷新个人用户
        refreshUserDetail()
        // Resyncs the switch, since the preference can be changed from outside the drawer.
        autoBuySwitch?.run {
            val autoBuy = UserPreferences.autoBuyNextEpisode
            isChecked = autoBuy
        }
    }

    private fun updateVipUi(vipExpire : Boolean){
        // The stored user's isPermanent of 3 takes precedence over vipExpire and always shows the
        // permanent VIP texts.
        if(UserPreferences.userInfo?.isPermanent == 3){
            vipIcon?.visibility = View.VISIBLE
            vipTitleView?.text = getString(com.obvovan.base.R.string.is_vip_content)
            vipDesView?.text = getString(com.obvovan.base.R.string.permanentVip)
        }else{
            if(vipExpire){
                LogUtils.dTag("test", "tiem:"+UserPreferences.userInfo?.expireTime)
                // An expireTime of 0 shows the non-VIP texts even though vipExpire is true.
                if(UserPreferences.userInfo?.expireTime == 0L){
                    vipIcon?.visibility = View.GONE
                    vipTitleView?.text = getString(com.obvovan.base.R.string.vip_content)
                    vipDesView?.text = getString(com.obvovan.base.R.string.vip_des)
                }else{
                    vipIcon?.visibility = View.VISIBLE
                    vipTitleView?.text = getString(com.obvovan.base.R.string.is_vip_content)
                    // expireTime is multiplied by 1000 before formatting, for example 86400
                    // becomes 86400000; a null expireTime is not 0L, so it reaches this branch and
                    // formats 1 × 1000.
                    vipDesView?.text = (
                        (UserPreferences.userInfo?.expireTime
                            ?: 1L)  * 1000
                    ).formatyyMMdd()
                }
            }else{
                // vipExpire false, which showUserInfo passes when isPermanent is 1, shows the
                // non-VIP texts.
                vipIcon?.visibility = View.GONE
                vipTitleView?.text = getString(com.obvovan.base.R.string.vip_content)
                vipDesView?.text =  getString(com.obvovan.base.R.string.vip_des)
            }
        }
    }


    private fun showUserInfo(userInfoEntity: UserInfoEntity?) {
        userInfoEntity?.apply {
            idTextView?.text = String.format("ID:%s", id)
            goldTextView?.text = money
            // updateVipUi reads isPermanent and expireTime from UserPreferences.userInfo rather
            // than this entity, so after a network fetch the VIP texts follow the stored user.
            updateVipUi(isPermanent != 1)
        }
    }

    private fun loadUserDetail() {
        //加载用户信息
        if (UserPreferences.userInfo == null || UserPreferences.userInfo?.userUUid == null) {
            CommentRequestUtils.getUserInfoData { it ->
                showUserInfo(it)
            }
        } else {
            showUserInfo(UserPreferences.userInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subjectGoodListener(billingConnectEvent: BillingConnectEvent) {
        // A disconnect event changes nothing.
        if (billingConnectEvent.connect) {
            syncVipStatus()
        }
    }

    private fun syncVipStatus() {
        LogUtils.e("doTrans", "doTrans")
        // 需要同步 VIP 状态时重新查询
        if (AppConfig.transferSyncVip == 2) {
            vipViewModel.query()
        }
    }

    private fun initData() {
        // Injects ARouter-annotated fields of this activity.
        ARouter.getInstance().inject(this)
    }

    private fun handleFbDeepLink(){
        // 延迟深度链接
        AppLinkData.fetchDeferredAppLinkData(application) { appLinkData ->
            appLinkData?.targetUri?.let { targetUrl ->
                CoroutineScope(Dispatchers.Main).launch {
                    AppConfig.targetUrl = targetUrl.toString()
                    // 使用公共方法处理 DeepLink 逻辑
                    handleDeepLinkUrl(targetUrl.toString(), true)
                }
            }
        }
        // The direct link comes from the launching intent; a missing target_url defaults to empty,
        // which yields no videoid, yet it still uses up the single handling.
        val appLinkData = AppLinks.getAppLinkData(intent)
        if (appLinkData != null) {
            val uriTrim = appLinkData.getString("target_url", "")
            AppConfig.targetUrl = uriTrim
            // 使用公共方法处理 DeepLink 逻辑
            handleDeepLinkUrl(uriTrim, false)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Matched in onRequestPermissionsResult to tell this app's notification request apart from
         * others.
         */
        private const val NOTIFICATIONS_PERMISSION_REQUEST_CODE = 10010
    }
}
