/*
 * Declares the common endpoints as Retrofit suspend POST calls, each answering in the NetResponse
 * envelope. One shared client is built for them lazily through NetWorkManager with the Gson-based
 * converter.
 */
package com.obvovan.base.commonNet

import com.obvovan.base.base.Poster
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.billing.GoogleGoodsEntity
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetResponse
import com.obvovan.base.net.NetWorkManager
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app-wide switches; isAudit() tells a store review.
 */
data class AppConfigEntity(
    val is_audit: Boolean,
    val open_rewarded_ad: Boolean,
    val open_startup_ad: Boolean,
    val poster: Poster?
) {
    fun isAudit() = is_audit
}

interface CommonApiService {
    @POST("/goapi/user/info")
    suspend fun getUserInfo(@Body map: Map<String, String?>): NetResponse<UserInfoEntity>

    /**
     * This and getGoodsList are POSTs with no body to send.
     */
    @POST("/goapi/app/config")
    suspend fun getAppConfig(): NetResponse<AppConfigEntity>

    @POST("/goapi/pay/goods")
    suspend fun getGoodsList(): NetResponse<GoogleGoodsEntity>

    @POST("/goapi/user/transfer_vip")
    suspend fun transferVip(@Body map: Map<String, String>): NetResponse<Any>
}

/**
 * Built once, on first access. The host given here is replaced when the system property that
 * createApi reads is set.
 */
internal val commonApiService: CommonApiService by lazy {
    NetWorkManager.createApi(CommonApiService::class.java, "https://backend.example", CusConverterFactory.create())
}
