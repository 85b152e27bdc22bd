/*
 * Starts Google Play subscription purchases and sends the purchase to the backend to be checked.
 * buy looks up the SkuDetails held by the shared billing client and posts BillingFlowParams
 * through buyEvent for the screen to launch. If the product is unknown, it posts false to
 * isGoogeServer instead. getNotifyGoogle sends the purchase token and product id, and the backend
 * reply arrives in notifyGoogle.
 */
package com.obvovan.profile.model

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.base.CheckOrderEntity
import com.obvovan.base.base.GPayResult
import com.obvovan.base.billing.RechargeBean
import com.obvovan.base.business.request
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.rpc.ResultState
import com.obvovan.profile.net.profileApiService
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent

class RechargeViewModel(application: Application) : BaseViewModel(application) {
    var mRechargeBean: RechargeBean? = null
    var notifyGoogle = MutableLiveData<ResultState<CheckOrderEntity>>()
    var isGoogeServer = MutableLiveData<Boolean>()

    private val  purchases = MutableLiveData<List<Purchase>>()
    private var  skuDetails = MutableLiveData<Map<String, SkuDetails>>()
    val buyEvent = SingleLiveEvent<BillingFlowParams>()
    //手动购买订阅
    fun buy(sku:String) {
        // Each call replaces the field with the billing client's own LiveData and reads only its
        // current value, so details that have not loaded yet give a null lookup.
        skuDetails = ApplicationContext.billingClientLifecycle.skusWithSkuDetails
        val skuDetailsResult = skuDetails.value?.get(sku)
        if (skuDetailsResult == null) {
            isGoogeServer.postValue(false)
            Log.e("Billing", "Could not find SkuDetails to make purchase.")
            return
        }
        val newBuyIntentBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsResult)
        // The account id is the user's userUUid, or an empty string when no user is stored.
        val build = newBuyIntentBuilder.setObfuscatedAccountId(UserPreferences.userInfo?.userUUid?:"").build()
        buyEvent.postValue(build)
    }

    /**
     * 后台支付验证
     */
    fun getNotifyGoogle(data: GPayResult,platform: String?) {
        // The platform argument is sent as transaction_id, and a null platform is sent as an empty
        // string.
        val postDataHashMap = hashMapOf(
            "transaction_id" to (platform?:""),
            "third_token" to data.purchaseToken,
            "third_product_id" to data.productId
        )
        request(
            notifyGoogle, block = {
                profileApiService.notifyGoogleRelease(postDataHashMap.toMutableMap())
            }
        )
    }
}
