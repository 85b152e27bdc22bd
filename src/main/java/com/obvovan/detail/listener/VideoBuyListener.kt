/*
 * Two callbacks: an episode paid for, with its address, or an ad rewarded.
 */
package com.obvovan.detail.listener

/** What the pay sheets hand back to the player. */
interface VideoBuyListener {
    fun paySuccess(videoUrl: String?, isGoldBuy: Boolean)
    fun adRewarded()
}
