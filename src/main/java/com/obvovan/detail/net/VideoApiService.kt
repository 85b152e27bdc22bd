/*
 * Declares Retrofit suspend calls, each a POST whose body map becomes the request JSON and whose
 * reply comes wrapped in NetResponse. The two unlock calls, by gold and by ad, share
 * PaySuccessEntity, so both paths yield an episode address. The follow and history calls are typed
 * NetResponse<Any>, so callers can use only the wrapper and not a typed payload. Each path starts
 * with a slash, so Retrofit resolves it from the host root of the base URL and drops any path the
 * base URL has.
 */
package com.obvovan.detail.net

import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.net.NetResponse
import com.obvovan.detail.bean.CheckBuyEntity
import com.obvovan.detail.bean.PaySuccessEntity
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The player's endpoints; each body is the map sent as JSON.
 */
interface VideoApiService {

    @POST("/goapi/album/info")
    suspend fun getVideoInfo(@Body map: HashMap<String, Any>): NetResponse<MediaEntry>

    @POST("/goapi/album/everyone")
    suspend fun getEveyBody(@Body map: HashMap<String, Any>): NetResponse<List<BaseVideoInfo>>

    @POST("/goapi/episode/can_buy")
    suspend fun doCheckCanBuy(@Body map: HashMap<String, Any>): NetResponse<CheckBuyEntity>

    @POST("/goapi/episode/buy")
    suspend fun getPayVideoByGold(@Body map: HashMap<String, Any>): NetResponse<PaySuccessEntity>

    @POST("/goapi/episode/unlock_ad")
    suspend fun getPayVideoByAd(@Body map: HashMap<String, Any>): NetResponse<PaySuccessEntity>

    @POST("/goapi/follow/add")
    suspend fun setFollow(@Body map: HashMap<String, Any>): NetResponse<Any>

    @POST("/goapi/follow/delete")
    suspend fun cancelFollow(@Body map: HashMap<String, Any>): NetResponse<Any>

    @POST("/goapi/history/record")
    suspend fun getPlayRecord(@Body map: HashMap<String, Any>): NetResponse<Any>

    @POST("/goapi/history/complete")
    suspend fun doCompleteView(@Body map: HashMap<String, Any>): NetResponse<Any>
}
