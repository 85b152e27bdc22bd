/*
 * The shapes of the server's goods list: coin and VIP products, each identified in the store by
 * third_product_id, with mutable fields that start null for store data.
 */
package com.obvovan.base.billing

import com.android.billingclient.api.ProductDetails

data class RechargeBean(
    val name: String?,
    val price: String?,
    val third_product_id: String,
    var googlePrice: String? = null
)

data class VipBean(
    val name: String?,
    val tag: String?,
    val intro: String?,
    val price: String?,
    val pricePrefix: String?,
    val original_price: Double?,
    val third_product_id: String,
    val is_permanent: Boolean,
    var googlePrice: String? = null,
    var productDetails: ProductDetails? = null,
    var offerToken: String? = null
)

data class GoogleGoodsEntity(
    val coin_products: List<RechargeBean>?,
    val vip_products: List<VipBean>?
)
