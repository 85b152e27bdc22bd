/*
 * Fetches the goods list on the app-wide request scope and remembers the store id of the first
 * permanent VIP product before passing the goods on.
 */
package com.obvovan.base.billing

import com.obvovan.base.business.requestAny
import com.obvovan.base.commonNet.commonApiService

object GoogleGoodsUtils {
    /** The store product id of the permanent VIP, from the last goods list. */
    var permanentVipProductId = ""
        private set

    /**
     * The coin and VIP products on sale; the callback runs only when the server answered them.
     */
    fun getGoogleGoodsList(callback: (GoogleGoodsEntity) -> Unit) {
        // A failed or empty answer leaves permanentVipProductId as it was and never calls back.
        requestAny({ commonApiService.getGoodsList() }, { response ->
            response?.data?.takeIf { response.isSuccess() }?.let { goods ->
                goods.vip_products?.firstOrNull { it.is_permanent }?.let { permanentVipProductId = it.third_product_id }
                callback(goods)
            }
        })
    }
}
