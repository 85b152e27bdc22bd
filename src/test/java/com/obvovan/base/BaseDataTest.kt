/*
 * Exercises the network and storage helpers against StandIn.server. It covers request with
 * subscribe and subscribePaged, the CommentRequestUtils user fetch, UserPreferences and
 * SearchPreferences storage, and the goods list with the billing client lifecycle. Callbacks
 * arrive later, so each check sets a local variable in its callback and waits in StandIn.await on
 * a condition over that variable. StandIn.reset runs before every test.
 */
package com.obvovan.base

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.billing.GoogleGoodsEntity
import com.obvovan.base.billing.GoogleGoodsUtils
import com.obvovan.base.business.AppException
import com.obvovan.base.business.request
import com.obvovan.base.business.subscribe
import com.obvovan.base.business.subscribePaged
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.commonNet.commonApiService
import com.obvovan.base.event.bean.BillingConnectEvent
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.SearchPreferences
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.rpc.ResultState
import com.obvovan.testing.StandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseDataTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own view model and its own
     * set-up activity.
     */
    private val viewModel = BaseViewModel(app)
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun clean() = StandIn.reset()

    @Test
    fun requestHandsOnDataServerErrorsAndDroppedConnections() {
        val user = MutableLiveData<ResultState<UserInfoEntity>>()
        var data: UserInfoEntity? = null
        activity.subscribe(user) { data = it }
        // On success the subscriber gets the parsed user, whose money is "100" in the server's
        // answer.
        viewModel.request(user) { commonApiService.getUserInfo(emptyMap()) }
        StandIn.await { data != null }
        assertEquals("100", data!!.money)

        val transfer = MutableLiveData<ResultState<Any>>()
        var error: AppException? = null
        activity.subscribe(transfer, onError = { error = it }) {}
        // A server-side failure goes to onError with the server's code, here "5003", and never to
        // the success block.
        viewModel.request(transfer) { commonApiService.transferVip(mapOf("old_token" to "none")) }
        StandIn.await { error != null }
        assertEquals("5003", error!!.code)

        // With the server stopped, the request fails before any answer arrives, which must surface
        // as code "-1". The finally block restarts the server on the same port so later tests can
        // still reach it.
        StandIn.server.stop()
        error = null
        try {
            viewModel.request(transfer) { commonApiService.transferVip(emptyMap()) }
            StandIn.await { error != null }
        } finally {
            StandIn.server.start(StandIn.port)
        }
        assertEquals("-1", error!!.code)
    }

    @Test
    fun pagedCallsTellTheFirstPage() {
        val page = MutableLiveData<ResultState<UserInfoEntity>>()
        val firsts = mutableListOf<Boolean>()
        activity.subscribePaged(page) { _, isFirst -> firsts += isFirst }
        // isRefresh = true makes the paged callback report isFirst true, and a call without it
        // reports false, giving [true, false].
        viewModel.request(page, isRefresh = true) { commonApiService.getUserInfo(emptyMap()) }
        StandIn.await { firsts.size == 1 }
        viewModel.request(page) { commonApiService.getUserInfo(emptyMap()) }
        StandIn.await { firsts.size == 2 }
        assertEquals(listOf(true, false), firsts)
    }

    @Test
    fun userInfoFillsThePreferencesAndTheyKeepTheirValues() {
        var answered = false
        CommentRequestUtils.getUserInfoData { answered = true }
        StandIn.await { answered }
        assertEquals("100", UserPreferences.userInfo!!.money)
        assertFalse(UserPreferences.userIsVip)

        // year is 365 × 24 × 3600 = 31,536,000 seconds. An expireTime of now in seconds plus a
        // year counts as VIP, while expireTime 1 does not.
        val year = 365L * 24 * 3600
        UserPreferences.updateUserInfo(UserInfoEntity(id = 1, isPermanent = 2, expireTime = System.currentTimeMillis() / 1000 + year))
        assertTrue(UserPreferences.userIsVip)
        UserPreferences.updateUserInfo(UserInfoEntity(id = 1, isPermanent = 2, expireTime = 1))
        assertFalse(UserPreferences.userIsVip)
        // setUserVip also writes the given isPermanent into the stored userInfo.
        UserPreferences.setUserVip(true, 3)
        assertEquals(3, UserPreferences.userInfo!!.isPermanent)

        UserPreferences.autoBuyNextEpisode = true
        UserPreferences.updateEpisodeByDramaId("7", 4)
        SearchPreferences.insertSearchHistory("love")
        SearchPreferences.insertSearchHistory("war")
        // The padded " love " must match the existing "love": the list stays [love, war], with no
        // new entry and no reordering.
        SearchPreferences.insertSearchHistory(" love ")
        // The raw user_preferences file is read to check that the auto-buy flag was written
        // through to SharedPreferences under auto_buy_next_episode.
        val stored = app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).all
        assertEquals(true, stored["auto_buy_next_episode"])
        assertEquals(4, UserPreferences.getEpisodeByDramaId("7"))
        // A drama id with no stored episode gives 0.
        assertEquals(0, UserPreferences.getEpisodeByDramaId("8"))
        assertEquals(listOf("love", "war"), SearchPreferences.searchList)
        // An empty history string must give an empty list.
        SearchPreferences.searchHistoryJson = ""
        assertTrue(SearchPreferences.searchList.isEmpty())
    }

    /**
     * Subscriber that records each BillingConnectEvent connect flag in arrival order.
     */
    class Events {
        val connects = mutableListOf<Boolean>()
        @Subscribe
        fun on(event: BillingConnectEvent) {
            connects += event.connect
        }
    }

    @Test
    fun goodsComeFromTheServerAndTheStoreAnswersUnpaid() {
        var goods: GoogleGoodsEntity? = null
        GoogleGoodsUtils.getGoogleGoodsList { goods = it }
        StandIn.await { goods != null }
        assertTrue(goods!!.coin_products!!.isNotEmpty())
        // single fails when no vip product or more than one has is_permanent; the one found must
        // carry the id in permanentVipProductId.
        assertEquals(goods!!.vip_products!!.single { it.is_permanent }.third_product_id, GoogleGoodsUtils.permanentVipProductId)

        val events = Events()
        EventBus.getDefault().register(events)
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        // Delivering ON_CREATE to billingClientLifecycle must lead to exactly one
        // BillingConnectEvent, with connect false.
        owner.lifecycle.addObserver(ApplicationContext.billingClientLifecycle)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        StandIn.await { events.connects.isNotEmpty() }
        EventBus.getDefault().unregister(events)
        assertEquals(listOf(false), events.connects)

        // A billing flow for a made-up "coins" product must not return OK.
        val code = ApplicationContext.billingClientLifecycle.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setSkuDetails(SkuDetails("""{"productId":"coins","type":"inapp"}""")).build()
        )
        assertNotEquals(BillingClient.BillingResponseCode.OK, code)
    }
}
