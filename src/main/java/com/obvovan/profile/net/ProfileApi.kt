/*
 * Declares Retrofit suspend endpoints for reporting a store purchase to the server and for reading
 * coin and VIP detail records. The client is created on the first read of profileApiService. The
 * default lazy mode is synchronized, so concurrent first reads still build only one.
 */
package com.obvovan.profile.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.base.CheckOrderEntity
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetResponse
import com.obvovan.base.net.NetWorkManager
import com.obvovan.profile.recharge.bean.RechargeDetailBean
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface ProfileApi {
    /** Tells the server of a store purchase: {transaction_id, third_token, third_product_id}. */
    @POST("/goapi/pay/notify_google")
    suspend fun notifyGoogleRelease(@Body map: Map<String, String?>): NetResponse<CheckOrderEntity>

    @POST("/goapi/user/coin_detail")
    suspend fun getRechargeDetail(@Body map: Map<String, Any?>): NetResponse<RechargeDetailBean>

    /**
     * Returns the same bean type as the coin detail call.
     */
    @POST("/goapi/user/vip_detail")
    suspend fun getVipDetail(@Body map: Map<String, Any?>): NetResponse<RechargeDetailBean>
}

private val profileApiLazy = lazy {
    NetWorkManager.createApi(ProfileApi::class.java, "https://backend.example", CusConverterFactory.create())
}
val BaseViewModel.profileApiService: ProfileApi
    get() = profileApiLazy.value
