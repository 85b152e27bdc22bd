/*
 * Drives purchases through the billing listener without a working store. The Pay button's store
 * call fails with storeError, and handPurchase then feeds a purchase to onPurchasesUpdated the way
 * the store would. The app credits coins or VIP, and the screens show the result.
 */
package com.obvovan.profile

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.config.AppConfig
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.formatyyMMdd
import com.obvovan.profile.ProfileKit.app
import com.obvovan.profile.ProfileKit.frames
import com.obvovan.profile.ProfileKit.open
import com.obvovan.profile.ProfileKit.openStarted
import com.obvovan.profile.ProfileKit.tap
import com.obvovan.profile.ProfileKit.texts
import com.obvovan.profile.ProfileKit.toast
import com.obvovan.profile.model.VipViewModel
import com.obvovan.profile.recharge.MoneyDetailActivity
import com.obvovan.profile.recharge.RechargeActivity
import com.obvovan.profile.recharge.VipOpenActivity
import com.obvovan.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val storeError = "Google Play is unavailable, please try again later"

    /** The store connection, kept as MainActivity keeps it; under Robolectric it answers unavailable. */
    @Before
    fun connect() {
        StandIn.reset()
        // Without this, a purchase saved by an earlier test would carry over, and the last test
        // expects none.
        AppConfig.purchase = null
        // The owner only moves to CREATED and is never destroyed.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(ApplicationContext.billingClientLifecycle)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /** A purchase the store hands to the app's listener. */
    private fun handPurchase(orderId: String, token: String, productId: String) =
        ApplicationContext.billingClientLifecycle.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"orderId":"$orderId","purchaseToken":"$token","productId":"$productId"}""", "sig"))
        )

    @Test
    fun rechargePaysUnpaidAtTheStoreAndCreditsAHandedPurchase() {
        UserPreferences.userInfo = UserInfoEntity(id = 10001, money = "100")
        val screen = open(RechargeActivity::class.java)
        assertEquals("My coins: 100", screen.binding.tvMoney.text)
        StandIn.await { screen.rechargeAdapter!!.items.size == 3 }
        assertTrue("$0.99" in texts(screen.binding.rvRecharge))

        // The store is unavailable, so paying only shows storeError.
        tap(screen.binding.tvPay)
        StandIn.await { toast() == storeError }
        handPurchase("GPA.1", "tokC", "coins_100")
        // coins_100 adds 100 coins to the 100 saved above, giving 200.
        StandIn.await(4) { screen.binding.tvMoney.text == "My coins: 200" }
        assertEquals("Recharge successful", toast())

        // The right title icon opens the balance details, where the purchase shows as a +100
        // record.
        screen.binding.includeTitle.findViewById<View>(com.obvovan.base.R.id.ivTitleRight).performClick()
        val detail = openStarted(MoneyDetailActivity::class.java)
        StandIn.await { "+100" in texts(detail.binding.rvMoneyDetail) }
        assertTrue("100 coins" in texts(detail.binding.root))
        assertTrue("Balance details" in texts(detail.binding.root))
    }

    @Test
    fun vipPageShowsItsStatePaysUnpaidAndRefusesPermanentVipTwice() {
        UserPreferences.userInfo = UserInfoEntity(id = 10001, isPermanent = 1)
        val screen = open(VipOpenActivity::class.java)
        assertEquals("VIP not activated", screen.binding.tvVip.text)
        StandIn.await { screen.vipOpenAdapter!!.items.size == 3 && UserPreferences.userInfo?.userUUid != null }
        tap(screen.binding.tvPay)
        // This toast is already shown when tap returns, so it is checked without waiting.
        assertEquals(storeError, toast())

        // Scrolling and then running frames lays out the third plan's row before it is clicked.
        screen.binding.rvRecharge.scrollToPosition(2)
        frames()
        screen.binding.rvRecharge.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Clearing toasts makes the wait below see a new store error rather than the earlier one
        // with the same text.
        ShadowToast.reset()
        tap(screen.binding.tvPay)
        StandIn.await { toast() == storeError }
        handPurchase("GPA.3", "tokF", "vip_forever")
        StandIn.await { screen.binding.tvVip.text == "Permanent VIP" }
        assertEquals("VIP activated", toast())
        // Once permanent VIP is held, paying again is refused with its own toast.
        tap(screen.binding.tvPay)
        assertEquals("You already have permanent VIP", toast())
    }

    @Test
    fun handedSubscriptionShowsTheVipEndDate() {
        val screen = open(VipOpenActivity::class.java)
        StandIn.await { screen.vipOpenAdapter!!.items.size == 3 }
        tap(screen.binding.tvPay)
        handPurchase("GPA.4", "tokW", "vip_week")
        // The end date is one week after now, counted in whole seconds. For example, now at 1 000
        // 000 500 ms gives 1 000 000 s; adding 604 800 gives 1 604 800 s, which is 1 604 800 000
        // ms before formatting.
        val end = ((System.currentTimeMillis() / 1000 + 7 * 86400) * 1000).formatyyMMdd()
        StandIn.await { screen.binding.tvVip.text == "VIP until $end" }
        assertEquals("tokW", AppConfig.purchase!!.purchaseToken)
        assertTrue(UserPreferences.userIsVip)
    }

    @Test
    fun vipQuerySyncsTheUserWhenTheStoreHoldsNoPurchase() {
        val viewModel = VipViewModel(app)
        var synced = false
        viewModel.refUserInfo.observeForever { synced = it }
        // With no purchase held by the store, query still refreshes the user, which gives a
        // balance of 100 and leaves AppConfig.purchase null.
        viewModel.query()
        StandIn.await { synced }
        assertEquals("100", UserPreferences.userInfo!!.money)
        assertNull(AppConfig.purchase)
    }
}
