/*
 * Wraps the common API calls in callback form. Each call hands requestAny the suspend request and
 * a lambda for the response; all but doTransferVip also pass an error lambda that reports null. A
 * fetched user is saved to UserPreferences before its caller's callback runs.
 */
package com.obvovan.base.commonNet

import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.business.requestAny
import com.obvovan.base.preference.UserPreferences

object CommentRequestUtils {
    /**
     * The user's status from the last home load: 1 normal, 2 restricted (code 7001), 0 unknown.
     */
    var mStatus = 0

    /**
     * Fetches the user (sending the store's tokens of a permanent VIP purchase and of a
     * subscription when there are any) and stores it; the callback gets null when the call failed.
     */
    fun getUserInfoData(
        purchaseToken: String? = null,
        subscriptionToken: String? = null,
        callback: (UserInfoEntity?) -> Unit
    ) {
        requestAny({
            commonApiService.getUserInfo(mapOf("permanent_token" to purchaseToken, "subscription_token" to subscriptionToken))
        }, { response ->
            val info = response?.data?.takeIf { response.isSuccess() }
            // info is non-null only when isSuccess() holds (code "0") and data is present.
            // updateUserInfo(null) would erase the stored user, so a failed call leaves the last
            // user and VIP flag in place.
            if (info != null) UserPreferences.updateUserInfo(info)
            callback(info)
        }, { callback(null) })
    }

    fun getAppConfig(callback: (AppConfigEntity?) -> Unit) {
        // Passes data through without checking code, so a non-zero response that still carries
        // data reaches the callback.
        requestAny({ commonApiService.getAppConfig() }, { callback(it?.data) }, { callback(null) })
    }

    /**
     * Moves a VIP bought under an old purchase to the new one; onSuccess runs when the server
     * took it.
     */
    fun doTransferVip(
        oldToken: String,
        oldProductId: String,
        newToken: String,
        thirdProductId: String,
        onSuccess: () -> Unit
    ) {
        // Only a response whose code is "0" runs onSuccess. No error lambda is passed, so a
        // refused transfer reaches the caller as silence.
        requestAny({
            commonApiService.transferVip(
                mapOf(
                    "old_token" to oldToken, "old_product_id" to oldProductId,
                    "third_token" to newToken, "third_product_id" to thirdProductId
                )
            )
        }, { if (it?.isSuccess() == true) onSuccess() })
    }
}
