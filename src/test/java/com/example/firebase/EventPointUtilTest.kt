/*
 * Checks that EventPointUtil writes one log line per event under its logging tag, in call order.
 * Each line starts with the event's name before a colon and carries the passed values as key=value
 * pairs.
 */
package com.example.firebase

import com.example.firebase.eventPoint.EventPointUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventPointUtilTest {
    @Test
    fun eachEventIsLoggedUnderItsName() {
        EventPointUtil.enterMainPage()
        EventPointUtil.paySearchjump("Love")
        EventPointUtil.inAppPurchase(4.99, "subscription", "vip_week")
        EventPointUtil.watchDeepLink("55", "long", true)
        val logged = ShadowLog.getLogsForTag("埋点日志").map { it.msg }
        assertEquals(listOf("enter_main_page", "pay_search_jump", "in_app_purchase", "watch_deep_link"), logged.map { it.substringBefore(':') })
        assertTrue(logged[1].contains("name=Love"))
        assertTrue(logged[2].contains("product_id=vip_week"))
    }
}
