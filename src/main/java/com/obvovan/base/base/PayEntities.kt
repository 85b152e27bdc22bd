package com.obvovan.base.base

/**
 * The fields the app reads from a store purchase's original JSON.
 */
data class GPayResult(
    val orderId: String?,
    val purchaseToken: String?,
    val productId: String?
)

/**
 * The server's answer to a purchase notification.
 */
data class CheckOrderEntity(
    val money: String?,
    val isPermanent: Int?
)

/**
 * The poster shown once over home; jumpType 1 opens the drama whose id is content.
 */
data class Poster(
    val image: String?,
    val jumpType: Int,
    val content: String,
    val albumType: String?
)
