/*
 * Gives each analytics event a fixed name and packs its arguments into a Bundle. Every event goes
 * through one private log function to FireBaseUtils.instance.fireBaseEvent, and events without
 * arguments send an empty Bundle.
 */
package com.example.firebase.eventPoint

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The app's analytics events, each logged under its name with its parameters.
 */
object EventPointUtil {
    /**
     * The default builds a new empty Bundle on each call, so no parameters carry over between
     * events.
     */
    private fun log(event: String, params: Bundle = Bundle()) = FireBaseUtils.instance.fireBaseEvent(event, params)

    fun enterMainPage() = log("enter_main_page")
    fun homePageFailed() = log("home_page_failed")
    fun clickShareFriend() = log("click_share_friend")
    fun clickClearCache() = log("click_clear_cache")
    fun clickHelpFeedback() = log("click_help_feedback")
    fun clickWatchHistory() = log("click_watch_history")
    fun clickSearch() = log("click_search")
    fun paySearchjump(name: String) = log("pay_search_jump", bundleOf("name" to name))
    fun clickReelshort() = log("click_reelshort")
    fun playVideos() = log("play_videos")
    fun failedPlayVideos(reason: String) = log("failed_play_videos", bundleOf("reason" to reason))
    /**
     * bundleOf stores isDeferred as a boolean under "deferred", next to the two string parameters.
     */
    fun watchDeepLink(videoId: String, type: String, isDeferred: Boolean) =
        log("watch_deep_link", bundleOf("video_id" to videoId, "type" to type, "deferred" to isDeferred))
    fun playBackDialog() = log("play_back_dialog")
    fun playBackDialogTrack() = log("play_back_dialog_track")
    fun playBackDialogPlay() = log("play_back_dialog_play")
    fun clickRewardAds() = log("click_reward_ads")
    fun viewRewardAds() = log("view_reward_ads")
    fun addToCart() = log("add_to_cart")
    fun clickRecharge() = log("click_recharge")
    fun payRecharge(name: String) = log("pay_recharge", bundleOf("name" to name))
    fun clickSubscribe() = log("click_subscribe")
    fun paySubscribe(name: String) = log("pay_subscribe", bundleOf("name" to name))
    fun subscribePay() = log("subscribe_pay")
    /**
     * value goes in as a double, so the parameter stays numeric rather than text.
     */
    fun inAppPurchase(value: Double, type: String, productId: String) =
        log("in_app_purchase", bundleOf("value" to value, "type" to type, "product_id" to productId))
}
