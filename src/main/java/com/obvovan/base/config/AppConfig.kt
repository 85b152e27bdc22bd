/*
 * Mutable process-wide flags and cached lists that other code sets and reads. Nothing here is
 * persisted, so every value returns to its initial one when the process restarts.
 */
package com.obvovan.base.config

import com.android.billingclient.api.Purchase
import com.obvovan.base.billing.RechargeBean
import com.obvovan.base.billing.VipBean

/**
 * App-wide state of this run.
 */
object AppConfig {
    /** The store is reviewing the app: filters and some prices are hidden. */
    var mIsAudit = false

    /** The server allows unlocking episodes by a rewarded ad. */
    var isOpenRewarded = false

    /** The poster may still be shown in this run. */
    var isOpenTarget = true

    /** Home plate styles. */
    const val homeStyle1 = "1"
    const val homeStyle2 = "2"
    const val homeStyle3 = "3"

    /** "1" once the app was opened from a deep link. */
    var isDeep = "0"
    var isAUser = false
    var targetUrl = ""

    /**
     * Both lists start null, which tells "never assigned" apart from an empty list.
     */
    var ordergoods: List<RechargeBean>? = null
    var subscriptiongoods: List<VipBean>? = null

    /** The last store purchase handed to the app. */
    var purchase: Purchase? = null

    /** 2 when a VIP bought under another account should be moved to this one. */
    var transferSyncVip = 0
}
