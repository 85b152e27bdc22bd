/*
 * Runs the coin recharge screen. It lists coin products, lets the user pick one and buys it
 * through Google Play Billing, then reports the purchase to the server and refreshes the shown
 * balance. initData wires everything up: a purchase listener on the shared billing lifecycle,
 * observers on the view model, and a fetch of the goods list. Outside audit mode the list is shown
 * as fetched; in audit mode the product details are queried first so each bean gets its Google
 * formatted price. The awaitingPurchase flag links the pay button to the purchase listener, so
 * purchase updates only count after a pay click on this screen.
 */
package com.obvovan.profile.recharge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.base.GPayResult
import com.obvovan.base.billing.BillingClientLifecycle
import com.obvovan.base.billing.GoogleGoodsUtils
import com.obvovan.base.billing.RechargeBean
import com.obvovan.base.business.subscribe
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.ActivityUtils
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.ClickUtils
import com.obvovan.base.utils.RecyclerViewAnimUtil
import com.obvovan.base.utils.setClick
import com.obvovan.profile.R
import com.obvovan.profile.databinding.ActivityRechargeBinding
import com.obvovan.profile.model.RechargeViewModel
import com.obvovan.profile.recharge.adapter.PayTypeAdapter
import com.obvovan.profile.recharge.adapter.RechargeAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.example.firebase.eventPoint.EventPointUtil
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/user/recharge")
class RechargeActivity : BaseViewBindingActivity<ActivityRechargeBinding>(ActivityRechargeBinding::inflate) {
    var rechargeAdapter: RechargeAdapter? = null
    var payTypeAdapter: PayTypeAdapter? = null
    /**
     * Holds the first purchase from the most recent accepted update; it is written here but not
     * read within this class.
     */
    var lastPurchase: Purchase? = null
    /**
     * Position of the selected product in rechargeAdapter. It starts at 0, so paying without
     * tapping an item buys the first product.
     */
    var chosenIndex = 0
    /**
     * Set by the pay button and cleared only by onFailed; while it is false, successful purchase
     * callbacks are ignored.
     */
    private var awaitingPurchase = false
    private val rechargeViewModel: RechargeViewModel by lazy {
        ViewModelProvider(this)[RechargeViewModel::class.java]
    }
    /**
     * Copy of the fetched coin products. querySubscribe and onProductDetailsQueried work on these
     * same objects, so prices written into them show up when the list is submitted.
     */
    var rechargeBeans: MutableList<RechargeBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(
            this@RechargeActivity,
            false
        ).statusBarDarkFont(true).navigationBarColor(com.obvovan.base.R.color.white).transparentStatusBar()
            .navigationBarDarkIcon(true).init()
        binding.includeTitle.findViewById<View>(com.obvovan.base.R.id.ivBack).setClick {
            finish()
        }
        val tvTitle = binding.includeTitle.findViewById<TextView>(com.obvovan.base.R.id.tvTitle)
        val ivTitleRight = binding.includeTitle.findViewById<ImageView>(com.obvovan.base.R.id.ivTitleRight)
        ivTitleRight.setImageResource(R.drawable.icon_belowmenu_settings)
        tvTitle.text = getString(com.obvovan.base.R.string.title_recharge)
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setClick {
            ARouter.getInstance().build("/user/rechargeDetail").navigation(this)
        }
        // A null or empty balance is shown as "0" in the wallet string rather than being formatted
        // from a missing value.
        binding.tvMoney.text = if (UserPreferences.userInfo?.money.isNullOrEmpty()) {
            String.format(
                getString(com.obvovan.base.R.string.str_mywallet_gold),
                "0"
            )
        } else {
            String.format(
                getString(com.obvovan.base.R.string.str_mywallet_gold),
                UserPreferences.userInfo?.money
            )
        }
        binding.rvRecharge.layoutManager = LinearLayoutManager(this)
        // The audit flag passed here matches the one initData uses to choose between showing the
        // list at once or after the Google price lookup.
        rechargeAdapter = RechargeAdapter(AppConfig.mIsAudit)
        binding.rvRecharge.adapter = rechargeAdapter
        rechargeAdapter?.setOnItemClickListener(this::onRechargeItemClick)
        binding.rvPayType.layoutManager = LinearLayoutManager(this)
        payTypeAdapter = PayTypeAdapter()
        binding.rvPayType.adapter = payTypeAdapter
        // Only one payment type is offered, and it is selected up front so the list never appears
        // with nothing chosen.
        val list: MutableList<String> = mutableListOf()
        list.add("Pay")
        payTypeAdapter?.submitList(list)
        payTypeAdapter?.setChoose(0)

        binding.tvPay.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View?) {
                // With an empty product list there is nothing to index, so the click does nothing
                // and awaitingPurchase stays unchanged.
                if (rechargeAdapter?.items?.size == 0) return
                // Must be set before buy starts the flow, or the purchase listener would drop the
                // resulting update.
                awaitingPurchase = true
                EventPointUtil.payRecharge(
                    rechargeAdapter?.items?.get(chosenIndex)?.name ?: ""
                )
                // Stored on the view model so the notifyGoogle success handler can report this
                // product's price and id after the server confirms.
                rechargeViewModel.mRechargeBean = rechargeAdapter?.items?.get(chosenIndex)
                rechargeAdapter?.getItem(chosenIndex)?.let {
                    // Only the product id is passed here; the billing screen opens only when
                    // buyEvent later hands params to launchBillingFlow.
                    rechargeViewModel.buy(it.third_product_id)
                }
            }
        })
        RecyclerViewAnimUtil.closeDefaultAnimator(binding.rvRecharge)
        initData()
    }

    private fun onRechargeItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter's highlight and chosenIndex are updated together, so the pay button buys the
        // row the user sees as selected.
        rechargeAdapter?.setChoose(position)
        chosenIndex = position
    }

    fun initData() {
        // The listener is stored on a shared billing singleton and is removed again in onDestroy.
        BillingClientLifecycle.getInstance(application).setOnMyPurchasesUpdatedListener(object :
            BillingClientLifecycle.OnMyPurchasesUpdatedListener {
            override fun onSuccess(purchases: List<Purchase>?) {
                if (!awaitingPurchase) return
                if (purchases.isNullOrEmpty()) return
                // Only the first purchase in the list is used, both here and for the JSON parse
                // below.
                lastPurchase = purchases.get(0)
                // Parses the purchase's raw JSON into GPayResult; the order id read from it
                // decides whether the server is notified now.
                val gPayResult: GPayResult = Gson().fromJson(
                    purchases.first().originalJson, GPayResult::class.java
                )
                if (TextUtils.isEmpty(gPayResult.orderId)) { //GP 订单号为空时，延迟提示到账较慢
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(1500)
                        withContext(Dispatchers.Main) {
                            AppToast.show(
                                ActivityUtils.getTopActivity(),
                                getString(com.obvovan.base.R.string.str_slow_gp)
                            )
                        }
                    }
                } else {
                    // The parsed result and its order id go to the view model; the outcome comes
                    // back through the notifyGoogle subscription below.
                    rechargeViewModel.getNotifyGoogle(gPayResult, gPayResult.orderId)
                }
            }

            override fun onFailed() {
                // A failed or cancelled purchase closes the window, so the next success is ignored
                // until the user taps pay again.
                awaitingPurchase = false
            }
        })
        // Any value emitted here only shows the generic Google error toast; the value itself is
        // not inspected.
        rechargeViewModel.isGoogeServer.observe(this@RechargeActivity) {
            AppToast.show(this, getString(com.obvovan.base.R.string.google_error))
        }
        rechargeViewModel.buyEvent.observe(this@RechargeActivity) { billingFlowParams: BillingFlowParams? ->
            launchBillingFlow(
                billingFlowParams
            )
        }

        // Fetches the coin goods and starts two things: a SKU details query on the shared billing
        // lifecycle, and the list display.
        GoogleGoodsUtils.getGoogleGoodsList { googleGoodsData ->
            val skuList: MutableList<String> = mutableListOf()
            googleGoodsData.coin_products?.let {
                for (rechargeBean in it) {
                    // Beans with an empty product id are left out. For example, three beans where
                    // one id is "" give a two-entry query list.
                    if (rechargeBean.third_product_id.length > 0) {
                        skuList.add(rechargeBean.third_product_id)
                    }
                }
            }
            ApplicationContext.billingClientLifecycle
                .querySkuDetails(skuList)
            rechargeBeans = (googleGoodsData.coin_products?.toMutableList() ?: mutableListOf())
            // In audit mode the list is not shown yet. It appears only after
            // onProductDetailsQueried has filled in the Google prices.
            if (!AppConfig.mIsAudit) {
                rechargeAdapter?.submitList(googleGoodsData.coin_products)
            } else {
                querySubscribe()
            }

        }
        // Runs after getNotifyGoogle completes. On success it shows a toast, reloads the user info
        // so the balance text updates, and logs the in-app purchase event.
        subscribe(rechargeViewModel.notifyGoogle,
            onError = {
                AppToast.show(this, getString(com.obvovan.base.R.string.cois_error))
            }, onSuccess = {
                AppToast.show(this, getString(com.obvovan.base.R.string.cois_success))
                CommentRequestUtils.getUserInfoData {
                    binding.tvMoney.text = String.format(
                        getString(com.obvovan.base.R.string.str_mywallet_gold),
                        UserPreferences.userInfo?.money
                    )
                }
                rechargeViewModel.mRechargeBean?.let {
                    EventPointUtil.inAppPurchase(it.price?.toDouble() ?: 0.0, "recharge", it.third_product_id)
                }
            })
        EventPointUtil.clickRecharge()

    }

    /**
     * A null params value is ignored. Only a SERVICE_DISCONNECTED response shows a toast; other
     * response codes are not shown here.
     */
    private fun launchBillingFlow(billingFlowParams: BillingFlowParams?) {
        if (billingFlowParams == null) return
        val responseCode =
            ApplicationContext.billingClientLifecycle.launchBillingFlow(this, billingFlowParams)
        if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            AppToast.show(this, getString(com.obvovan.base.R.string.google_error))
        }
    }

    /**
     * Builds one INAPP product entry per bean, without the empty-id filter used in initData, and
     * queries them in one async call.
     */
    fun querySubscribe() {
        val skuList: MutableList<QueryProductDetailsParams.Product?> = mutableListOf()
        for (rechargeBean in rechargeBeans) {
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(rechargeBean.third_product_id)
                    .setProductType(BillingClient.ProductType.INAPP).build()
            )
        }
        // An empty bean list skips the query, so the adapter is never filled in audit mode.
        if (skuList.isNotEmpty()) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(skuList).build()
            val billingListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
                onProductDetailsQueried(billingResult, productDetailsList)
            }
            // Uses the safe-call operator, so when the lifecycle has no billing client the query
            // is skipped and no callback arrives.
            ApplicationContext.billingClientLifecycle.billingClient
                ?.queryProductDetailsAsync(queryProductDetailsParams, billingListener)
        }
    }

    private fun onProductDetailsQueried(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // Switches to the main dispatcher so the beans and adapter are updated on the UI thread
        // whatever thread the billing callback runs on.
        lifecycleScope.launch(Dispatchers.Main) {
            for (productDetails in productDetailsList) {
                // Matches each returned detail to beans by product id. Beans with no matching
                // detail, or details with no one-time offer, keep their existing googlePrice.
                for (item in rechargeBeans) {
                    if (productDetails.productId == item.third_product_id) {
                        productDetails.oneTimePurchaseOfferDetails?.let {
                            item.googlePrice = it.formattedPrice
                        }
                    }
                }
            }
            // Submits the whole bean list, priced or not, so every fetched product is shown.
            rechargeAdapter?.submitList(rechargeBeans)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The billing client outlives this screen, so its listener must not keep the screen.
        BillingClientLifecycle.getInstance(application).removeOnMyPurchasesUpdatedListener()
    }
}
