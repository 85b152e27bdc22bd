/*
 * Checks the user's VIP state against the billing client and the server, and reports the outcome
 * through LiveData. query() looks up active subscriptions, and its callback always goes on to the
 * in-app purchase history, which looks for the permanent VIP product. The history result either
 * goes through a VIP transfer first or goes straight to a user-info refresh, and both end by
 * posting to refUserInfo. paySuc handles a finished purchase: it marks the user VIP locally and
 * then notifies the server.
 */
package com.obvovan.profile.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.billing.GoogleGoodsUtils
import com.obvovan.base.billing.VipBean
import com.obvovan.base.business.request
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.loge
import com.obvovan.profile.net.profileApiService
import com.example.firebase.eventPoint.EventPointUtil
import kotlinx.coroutines.launch

class VipViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Read only by paySuc, for the price and product id sent with the purchase event; when null,
     * that event is skipped.
     */
    var mVipBean: VipBean? = null
    /**
     * Set to true only by paySuc, right after the user is marked VIP locally.
     */
    var openVip = MutableLiveData<Boolean>()
    /**
     * Posts true after user info has been fetched again, and false when the subscription check
     * finds no active subscription.
     */
    var refUserInfo = MutableLiveData<Boolean>()

    fun getNotifyGoogle(transactionId: String, token: String, productId: String) {
        val map = hashMapOf(
            "transaction_id" to transactionId, "third_token" to token,
            "third_product_id" to productId
        )

        // The refresh that follows uses the stored AppConfig.purchase token, not the token passed
        // in, and a failed notify posts nothing.
        request(
            block = {
                profileApiService.notifyGoogleRelease(map.toMutableMap())
            },
            success = {
                CommentRequestUtils.getUserInfoData(
                    AppConfig.purchase?.purchaseToken
                ) { refUserInfo.postValue(true) }
            }, error = { }
        )
    }

    fun paySuc(purchase: Purchase) {
        mVipBean?.let {
            // A price of "9.99" is sent as 9.99, while a null or non-numeric price is sent as 0.0.
            EventPointUtil.inAppPurchase(it.price?.toDoubleOrNull()?:0.0, "subscription", it.third_product_id)
        }
        EventPointUtil.subscribePay()
        UserPreferences.setUserVip(true)
        openVip.postValue(true)
        // An order without an id is sent as an empty transaction id, and only the purchase's first
        // product is sent.
        getNotifyGoogle(purchase.orderId ?: "", purchase.purchaseToken, purchase.products[0])
    }


    fun queryPurchases() {
        viewModelScope.launch {
            // When billingClient is null the call is skipped, so refUserInfo is never posted.
            ApplicationContext.billingClientLifecycle.billingClient?.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { billingResult, purchaseHistoryRecordList ->
                handlePurchaseHistory(billingResult, purchaseHistoryRecordList)
            }
        }
    }

    private fun handlePurchaseHistory(
        billingResult: BillingResult,
        purchaseHistoryRecordList: List<PurchaseHistoryRecord>?
    ) {
        var token = ""
        when {
            // A non-OK code or a null list leaves token empty but still reaches the refresh below.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null -> {
                if (purchaseHistoryRecordList.isNotEmpty()) {
                    // Only the first product of each record is compared, and the first matching
                    // record supplies the token.
                    val purchase = purchaseHistoryRecordList.find {
                        it.products[0] == GoogleGoodsUtils.permanentVipProductId
                    }
                    purchase?.run {
                        token = purchase.purchaseToken
                        loge("token__found_____productId${purchase.products[0]}")
                    }
                } else {
                    loge("No purchase history found")
                }
            }

            else -> {
                loge("Error querying purchase history: ${billingResult.debugMessage}")
            }
        }
        // Example: with transferSyncVip 2, no stored purchase and a found token, the transfer
        // sends an empty old token and old product id, together with the new token and the
        // permanent VIP id.
        if (AppConfig.transferSyncVip == 2 && (AppConfig.purchase != null || token.isNotEmpty())) {
            val oldToken = AppConfig.purchase?.purchaseToken ?: ""
            val oldProductId = AppConfig.purchase?.products?.get(0) ?: ""
            val thirdProductId = if (token.isNotEmpty()) {
                GoogleGoodsUtils.permanentVipProductId
            } else {
                ""
            }
            CommentRequestUtils.doTransferVip(
                oldToken, oldProductId, token, thirdProductId,
                {
                    CommentRequestUtils.getUserInfoData(
                        AppConfig.purchase?.purchaseToken, token
                    ) { this@VipViewModel.refUserInfo.postValue(true) }
                }
            )
        } else {
            // Either token may be empty here, for example when the history query failed.
            CommentRequestUtils.getUserInfoData(
                AppConfig.purchase?.purchaseToken, token, { refUserInfo.postValue(true) }
            )
        }
    }

    fun query() {
        viewModelScope.launch {
            ApplicationContext.billingClientLifecycle.billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, list ->
                handlePurchaseSubsResult(billingResult, list)
            }
        }
    }
    private fun handlePurchaseSubsResult(
        billingResult: BillingResult,
        mutableList: MutableList<Purchase>?
    ) {
        // No active subscription: clear the stored purchase
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && mutableList?.isEmpty() == true) {
            AppConfig.purchase = null
            refUserInfo.postValue(false)
        }
        // Runs on every result, including errors, so the history check and the refresh still
        // happen.
        queryPurchases()

    }
}
