/*
 * Runs the VIP purchase screen. It loads VIP products through GoogleGoodsUtils, fills them with
 * Play Billing product details and prices in querySubscribe, and shows them in vipOpenAdapter. The
 * pay button reads the item at selectedIndex: a permanent product goes through
 * rechargeViewModel.buy and its buyEvent, and any other product goes through launchPurchase as a
 * new or replacement subscription. Results come back through the listener registered in initData.
 * That listener acts only while purchasing is true, reports permanent buys to the server and
 * passes subscriptions to vipViewModel.paySuc. Both success paths set purchaseDone, which
 * onDestroy uses to post an event before it removes the listener.
 */
package com.obvovan.profile.recharge

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.base.GPayResult
import com.obvovan.base.billing.BillingClientLifecycle
import com.obvovan.base.billing.GoogleGoodsUtils
import com.obvovan.base.billing.VipBean
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.EventPost
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.router.Router
import com.obvovan.base.rpc.ResultState
import com.obvovan.base.utils.ActivityUtils
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.ClickUtils
import com.obvovan.base.utils.RecyclerViewAnimUtil
import com.obvovan.base.utils.formatyyMMdd
import com.obvovan.base.utils.setClick
import com.obvovan.profile.databinding.ActivityVipopenBinding
import com.obvovan.profile.model.RechargeViewModel
import com.obvovan.profile.model.VipViewModel
import com.obvovan.profile.recharge.adapter.PayTypeAdapter
import com.obvovan.profile.recharge.adapter.VipOpenAdapter
import com.example.firebase.eventPoint.EventPointUtil
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reached through the router path; the base class inflates ActivityVipopenBinding and exposes it
 * as binding.
 */
@Route(path = "/user/vipOpen")
class VipOpenActivity : BaseViewBindingActivity<ActivityVipopenBinding>(
    ActivityVipopenBinding::inflate
) {

    /**
     * Scoped to this activity and created on first use; it handles the permanent one-time buy and
     * the server notification for it.
     */
    private val rechargeViewModel: RechargeViewModel by lazy {
        ViewModelProvider(this).get(RechargeViewModel::class.java)
    }
    /**
     * Holds mVipBean, the product chosen at pay time; its openVip and refUserInfo streams drive
     * the success toast and the header text.
     */
    private val vipViewModel: VipViewModel by lazy {
        ViewModelProvider(this).get(VipViewModel::class.java)
    }

    var vipOpenAdapter: VipOpenAdapter? = null
    var payTypeAdapter: PayTypeAdapter? = null


    /**
     * True in audit mode or when the cached userType is 2; it is passed to the adapter, and it
     * gates both the one-time price query and writing subscription prices in querySubscribe.
     */
    private var showGooglePay = false

    /**
     * Replaced whenever the goods list arrives; querySubscribe changes its elements in place and
     * submits this same list, so indexes here match adapter positions.
     */
    private var vipBeans = mutableListOf<VipBean>()

    /**
     * Set only from the first purchase of a permanent buy in the purchase listener.
     */
    private var purchase: Purchase? = null

    /**
     * 是否发起过购买？
     */
    private var purchasing: Boolean = false

    /**
     * Set only when VIP activation is confirmed, by openVip or a successful notifyGoogle.
     */
    private var purchaseDone = false

    /**
     * Last tapped adapter position; it starts at 0, so paying without a tap buys the first item.
     */
    private var selectedIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .navigationBarDarkIcon(true)
            .init()
        binding.includeTitle.findViewById<View>(R.id.ivBack).setClick {
            finish()
        }
        val tvTitle = binding.includeTitle.findViewById<TextView>(R.id.tvTitle)
        val ivTitleRight = binding.includeTitle.findViewById<ImageView>(R.id.ivTitleRight)
        // The right title icon opens subscription management.
        ivTitleRight.setImageResource(com.obvovan.profile.R.drawable.icon_belowmenu_settings)

        tvTitle.text = getString(R.string.title_vip_open)
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setClick {
            Router.toManagerSub()
        }

        // OR-ing keeps the existing paint flags and adds the underline.
        binding.tvAgreement.paintFlags =
            binding.tvAgreement.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvPrivacy.paintFlags =
            binding.tvPrivacy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvAgreement.setClick {
            val title = getString(R.string.str_user_agreement)
            Router.toWebView(title, "https://legal.example/agreement/")
        }
        binding.tvPrivacy.setClick {
            val title = getString(R.string.str_privacy_policy)
            Router.toWebView(title, "https://legal.example/privacy/")
        }

        showGooglePay = if (AppConfig.mIsAudit) {
            true
        } else {
            UserPreferences.userInfo?.userType == 2
        }

        binding.rvRecharge.layoutManager = LinearLayoutManager(this)
        vipOpenAdapter = VipOpenAdapter(showGooglePay)
        binding.rvRecharge.adapter = vipOpenAdapter
        // A tap only records and highlights the choice; the purchase starts from the pay button.
        vipOpenAdapter?.setOnItemClickListener { adapter, view, position ->
            vipOpenAdapter?.setChoose(position)
            selectedIndex = position
        }
        binding.rvPayType.layoutManager = LinearLayoutManager(this)
        // The pay type list has a single entry, selected up front.
        payTypeAdapter = PayTypeAdapter(1)
        binding.rvPayType.adapter = payTypeAdapter
        val payTypes = mutableListOf<String>()
        payTypes.add("Pay")
        payTypeAdapter?.submitList(payTypes)
        payTypeAdapter?.setChoose(0)

        // The debouncing listener drops rapid repeat taps, so one press can't start two billing
        // flows.
        binding.tvPay.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {

            override fun onDebouncingClick(v: View?) {
                //防点击
                if (vipOpenAdapter?.items?.size != 0) {
                    //Google购买
                    purchasing = true
                    // The analytics event fires before any check, so it is logged even when the
                    // buy is refused below.
                    EventPointUtil.paySubscribe(vipOpenAdapter?.items?.get(selectedIndex)?.name ?: "")
                    // Stored so the purchase listener and onResume can tell a permanent buy from a
                    // subscription.
                    vipViewModel.mVipBean = vipOpenAdapter?.items?.get(selectedIndex)
                    //是永久就走一次性付款
                    if (vipViewModel.mVipBean?.is_permanent == true) {
                        // isPermanent 3 is the same value refreshVipText shows as permanent VIP,
                        // so buying it again is refused with a toast; purchasing stays true.
                        if (UserPreferences.userInfo?.isPermanent == 3) {
                            AppToast.show(this@VipOpenActivity, getString(R.string.str_per_vip_again))
                            return
                        }
                        vipOpenAdapter?.getItem(selectedIndex)?.let {
                            // Only the product id is passed here; the billing params come back
                            // through buyEvent, which initData observes and launches.
                            rechargeViewModel.buy(it.third_product_id)
                        }

                    } else {
                        //锁定后判断是不是升级
                        launchPurchase()
                    }
                }


            }

        })


        // Logs the screen open, then registers listeners and starts loading products.
        EventPointUtil.clickSubscribe()
        initData()

        RecyclerViewAnimUtil.closeDefaultAnimator(binding.rvRecharge)
    }

    /**
     * Needs querySubscribe to have set productDetails and offerToken on the selected item;
     * otherwise it shows an error toast and stops. A subscription stored earlier in
     * AppConfig.purchase turns the flow into a replacement of that subscription.
     */
    private fun launchPurchase() {

        val productDetail = vipOpenAdapter?.getItem(selectedIndex)?.productDetails ?: run {
            AppToast.show(this, getString(R.string.google_error))
            return
        }

        val product = vipOpenAdapter?.getItem(selectedIndex)

        // takeIf maps an empty token to null, so a null or an empty offerToken both give the error
        // toast.
        val offerToken = product?.offerToken.takeIf { !it.isNullOrEmpty() } ?: run {
            AppToast.show(this, getString(R.string.google_error))
            return
        }

        val userToken = UserPreferences.userInfo?.userUUid ?: ""
        // The purchase listener sets this for subscription purchases; here it is the subscription
        // to be replaced.
        val purchase = AppConfig.purchase

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetail)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
        val params = if (purchase == null) {
            billingFlowParams.setObfuscatedAccountId(userToken)
                .build()

        } else {
            //只处理恰好一个已有订阅的情况
            val oldSubs = purchase.products
            val size = oldSubs.size
            // Example: old products ["a"] with "a" selected gives the already-purchased toast;
            // with "b" selected, "a" is replaced by "b" at full price. An old purchase with zero
            // or several products returns here without a toast or a flow.
            if (size == 1) {
                if (oldSubs[0] == product!!.third_product_id) {
                    AppToast.show(this, getString(R.string.already_purchase))
                    return
                }
                billingFlowParams.setObfuscatedAccountId(userToken)
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchase.purchaseToken)
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                            .build()
                    )
                    .build()
            } else {
                return
            }
        }
        // This only reports whether the Play purchase screen opened; the purchase result arrives
        // later in the listener. A null client counts as a failure.
        val responseCode = ApplicationContext.billingClientLifecycle.billingClient?.launchBillingFlow(this, params)
        if (responseCode == null || responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
            AppToast.show(this, getString(R.string.google_error))
        } else {
            vipOpenAdapter?.setChoose(selectedIndex)
        }
    }


    /**
     * 注册监听
     */
    @SuppressLint("SetTextI18n")
    private fun initData() {
        // The listener sits on a shared BillingClientLifecycle instance and is removed again in
        // onDestroy.
        BillingClientLifecycle.getInstance(application)
            .setOnMyPurchasesUpdatedListener(object : BillingClientLifecycle.OnMyPurchasesUpdatedListener {
                override fun onSuccess(purchases: List<Purchase>?) {
                    // Updates are ignored until the pay button has been pressed; purchasing goes
                    // back to false only in onFailed.
                    if (!purchasing) {
                        return
                    }
                    // For a permanent buy, only the first purchase is used, and its JSON is parsed
                    // into GPayResult for the server.
                    if (vipViewModel.mVipBean?.is_permanent == true && !purchases.isNullOrEmpty()) {
                        this@VipOpenActivity.purchase = purchases[0]
                        val json = Gson().fromJson(purchases.first().originalJson, GPayResult::class.java)
                        // With no orderId yet, the server is not notified; after 1.5 s a toast
                        // about slow Play processing goes to whatever activity is on top.
                        if (TextUtils.isEmpty(json.orderId)) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                delay(1500)
                                withContext(Dispatchers.Main) {
                                    AppToast.show(
                                        ActivityUtils.getTopActivity(),
                                        getString(R.string.str_slow_gp)
                                    )
                                }
                            }

                            return
                        }
                        // A loading dialog opens here and is closed when notifyGoogle emits.
                        rechargeViewModel.getNotifyGoogle(json, json.orderId)
                        showDialog("")
                    } else {
                        // Each subscription purchase becomes AppConfig.purchase, so the last one
                        // wins; launchPurchase uses it for later upgrades. Its token is also saved
                        // and confirmed through paySuc. A null list does nothing.
                        purchases?.forEach {
                            AppConfig.purchase = it
                            UserPreferences.setSubscribeOTid(it?.purchaseToken)
                            vipViewModel.paySuc(it)
                        }
                    }
                }

                override fun onFailed() {
                    // The only place that resets purchasing.
                    purchasing = false
                }

            })
        // Only a true value counts as subscription activation.
        vipViewModel.openVip.observe(this, Observer { isUse ->
            if (isUse) {
                purchaseDone = true
                AppToast.show(this, getString(R.string.vip_success))
                hideBanner(true)
            }
        })
        // The header is filled at once from cached user info and again each time refUserInfo emits
        // true.
        refreshVipText()
        vipViewModel.refUserInfo.observe(this, Observer {
            if (it) {
                refreshVipText()
            }
        })
        // This runs when the goods list arrives: it refreshes VIP status, caches the products,
        // requests details for the permanent product id, then calls querySubscribe once vipBeans
        // holds the new list.
        GoogleGoodsUtils.getGoogleGoodsList {
            vipViewModel.query()
            AppConfig.subscriptiongoods = it.vip_products
            vipBeans = it.vip_products?.toMutableList() ?: mutableListOf()
            ApplicationContext.billingClientLifecycle.querySkuDetails(arrayListOf(it.vip_products?.find { it.is_permanent }?.third_product_id.toString()))
            querySubscribe()
        }

        rechargeViewModel.apply {
            buyEvent.observe(this@VipOpenActivity) {
                if (it != null)
                    // Only SERVICE_DISCONNECTED shows an error here; other response codes are left
                    // to the purchase listener.
                    when (ApplicationContext.billingClientLifecycle.launchBillingFlow(this@VipOpenActivity, it)) {
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                            AppToast.show(
                                this@VipOpenActivity,
                                getString(R.string.google_error)
                            )
                        }

                        else -> Unit

                    }
            }
            // The dialog is dismissed before branching, so it closes for every state, including
            // ones not handled below.
            notifyGoogle.observe(this@VipOpenActivity, Observer { resultState ->
                dismissDialog()
                when (resultState) {
                    is ResultState.Success -> {

                        this@VipOpenActivity.binding.tvVip.text = getString(R.string.permanentVip)
                        // Caches level 3, the value refreshVipText and the pay check read as
                        // permanent, so the screen treats the user as permanent right away.
                        UserPreferences.setUserVip(true, 3)
                        purchaseDone = true
                        AppToast.show(this@VipOpenActivity, getString(R.string.vip_success))
                        hideBanner(true)

                    }

                    is ResultState.Error -> {
                        AppToast.show(this@VipOpenActivity, getString(R.string.vip_error))

                    }

                    else -> Unit
                }
            })

            // Every emission shows the error toast, whatever its value.
            this@VipOpenActivity.rechargeViewModel.isGoogeServer.observe(this@VipOpenActivity, Observer {
                AppToast.show(this@VipOpenActivity, getString(R.string.google_error))
            })

        }

    }

    override fun onDestroy() {
        if (purchaseDone) {
            // Posted before super.onDestroy and only when a purchase succeeded on this screen.
            EventPost.subjectGood(1)
        }
        super.onDestroy()
        // Removes the listener set in initData.
        BillingClientLifecycle.getInstance(application).removeOnMyPurchasesUpdatedListener()
    }

    override fun onResume() {
        super.onResume()
        // Re-queries VIP status on return only after a subscription product was chosen; a null
        // mVipBean, before any pay tap, skips it.
        if (vipViewModel.mVipBean?.is_permanent == false) {
            vipViewModel.query()
        }
    }

    /**
     * 刷新会员文案
     */
    private fun refreshVipText() {
        val userInfo = UserPreferences.userInfo
        // 3 shows permanent VIP, 2 shows the expiry date, and anything else, including no cached
        // user, shows not opened.
        when (userInfo?.isPermanent) {
            3 -> {
                binding.tvVip.text = getString(R.string.permanentVip)
            }

            2 -> {
                // expireTime is in seconds and is multiplied by 1000 for formatting: 1700000000
                // becomes 1700000000000 ms. A value of 0 shows not opened.
                if (userInfo?.expireTime != 0L) {
                    binding.tvVip.text =
                        "${getString(R.string.vip_time_one)}${((userInfo?.expireTime ?: 1L) * 1000).formatyyMMdd()}"
                } else {
                    binding.tvVip.text = getString(R.string.str_vip_not_open)
                }
            }

            else -> {
                binding.tvVip.text = getString(R.string.str_vip_not_open)
            }
        }
    }

    /**
     * Starts up to two async Play queries: INAPP for the permanent product and SUBS for every
     * product. Each writes into the shared vipBeans elements on the main thread.
     */
    private fun querySubscribe() {

        val oneTimeIds = mutableListOf<QueryProductDetailsParams.Product>()
        val subsIds = mutableListOf<QueryProductDetailsParams.Product>()
        // Every bean is queried as a subscription, including the permanent one.
        vipBeans.forEach {
            subsIds.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.third_product_id)
                    .setProductType(BillingClient.ProductType.SUBS)//订阅类型subs
                    .build()
            )
        }
        // Index of the first permanent bean, or -1 when there is none.
        val permanentIndex = vipBeans.indexOfFirst { it.is_permanent }

        if (permanentIndex != -1) {
            oneTimeIds.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(vipBeans[permanentIndex].third_product_id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }

        // The one-time price is fetched only when Play prices are shown.
        if (oneTimeIds.isNotEmpty() && showGooglePay) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(oneTimeIds)
                .build()
            ApplicationContext.billingClientLifecycle.billingClient?.queryProductDetailsAsync(
                params
            ) { _, productDetailsList ->
                lifecycleScope.launch(Dispatchers.Main) {
                    if (permanentIndex != -1) {
                        val vipBean = vipBeans[permanentIndex]
                        productDetailsList.forEach {
                            if (it.productId == vipBean.third_product_id) {
                                it.oneTimePurchaseOfferDetails?.run {
                                    // Uses the formatted one-time price for the permanent product.
                                    vipBean.googlePrice = formattedPrice
                                }
                            }
                        }

                        // If the subscription query has not filled the adapter yet, the price
                        // stays on the bean in vipBeans and shows on the later submit; otherwise
                        // only that row is redrawn, with the bean as payload.
                        if (vipOpenAdapter?.items?.isEmpty() == true) {
                            vipBeans[permanentIndex] = vipBean
                        } else {
                            vipOpenAdapter?.notifyItemChanged(permanentIndex, vipBean)
                        }
                    }


                }
            }
        }
        if (subsIds.isNotEmpty()) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(subsIds)
                .build()
            ApplicationContext.billingClientLifecycle.billingClient?.queryProductDetailsAsync(
                params
            ) { _, productDetailsList ->
                lifecycleScope.launch(Dispatchers.Main) {

                    productDetailsList.forEach { detail ->
                        vipBeans.forEach {
                            if (detail.productId == it.third_product_id) {
                                // Stores the details and the first offer's token that
                                // launchPurchase needs; the price comes from the first pricing
                                // phase of the first offer.
                                it.productDetails = detail

                                detail.subscriptionOfferDetails?.let { details ->
                                    it.offerToken = details[0].offerToken
                                    if (showGooglePay) {
                                        it.googlePrice =
                                            details[0].pricingPhases.pricingPhaseList[0]?.formattedPrice
                                    }
                                }
                            }
                        }
                    }

                    // Submits the whole vipBeans list; this fills the product list on screen.
                    vipOpenAdapter?.submitList(vipBeans)
                }
            }
        }
    }
}
