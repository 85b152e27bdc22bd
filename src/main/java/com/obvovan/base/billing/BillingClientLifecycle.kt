/*
 * Wraps one BillingClient, held by a process-wide singleton, and ties its connection to an
 * observed lifecycle: onCreate builds and connects the client, and onDestroy ends and drops it.
 * Connection results go out on EventBus, and purchase updates reach whichever listener was set
 * last. querySkuDetails publishes product details into a LiveData map. launchBillingFlow refuses
 * to open the sheet when the client is missing or not ready.
 */
package com.obvovan.base.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.obvovan.base.event.bean.BillingConnectEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's connection to the store, kept while the observing screen lives. The connection
 * state is posted as BillingConnectEvent; purchases go to the one registered listener.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check stops two threads from creating two. The Application passed on later
         * calls is ignored.
         */
        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) { instance ?: BillingClientLifecycle(app).also { instance = it } }
    }

    interface OnMyPurchasesUpdatedListener {
        fun onSuccess(purchases: List<Purchase>?)
        fun onFailed()
    }

    var billingClient: BillingClient? = null
        private set

    /** Store details of the products asked for by querySkuDetails, by product id. */
    val skusWithSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    private var purchasesListener: OnMyPurchasesUpdatedListener? = null

    fun setOnMyPurchasesUpdatedListener(listener: OnMyPurchasesUpdatedListener) {
        purchasesListener = listener
    }

    fun removeOnMyPurchasesUpdatedListener() {
        purchasesListener = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Builds a client only when none exists, with this object as the purchase listener and
        // one-time pending purchases enabled.
        val client = billingClient ?: BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build().also { billingClient = it }
        // A client that is already ready is not reconnected.
        if (!client.isReady) client.startConnection(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billingClient?.endConnection()
        // Cleared so the next onCreate builds a new client, because an ended BillingClient cannot
        // connect again.
        billingClient = null
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        EventBus.getDefault().post(BillingConnectEvent(result.responseCode == BillingClient.BillingResponseCode.OK))
    }

    override fun onBillingServiceDisconnected() {
        EventBus.getDefault().post(BillingConnectEvent(false))
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancel, an error, or OK with no purchases all go to onFailed; with no listener set,
        // the update is dropped.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            purchasesListener?.onSuccess(purchases)
        } else {
            purchasesListener?.onFailed()
        }
    }

    fun querySkuDetails(productIds: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build()
        billingClient?.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Keyed by sku, so two returned details give a two-entry map; a failed query
                // leaves the previous map in place.
                skusWithSkuDetails.postValue(details.orEmpty().associateBy { it.sku })
            }
        }
    }

    /**
     * Opens the store's purchase sheet; the store's response code comes back.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val client = billingClient
        // Returns SERVICE_DISCONNECTED without opening a sheet, so callers check a single code for
        // both cases.
        if (client == null || !client.isReady) return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        return client.launchBillingFlow(activity, params).responseCode
    }
}
