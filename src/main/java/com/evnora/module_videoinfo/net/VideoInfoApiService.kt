package com.evnora.module_videoinfo.net

import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.net.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The info page's endpoints; each body is the map sent as JSON.
 */
interface VideoInfoApiService {

    @POST("/goapi/album/info")
    suspend fun getVideoInfo(@Body map: HashMap<String, Any>): NetResponse<MediaEntry>

    @POST("/goapi/album/everyone")
    suspend fun getEveyBody(@Body map: HashMap<String, Any>): NetResponse<List<BaseVideoInfo>>

    /** data.result 0: the episode plays or is the next to unlock. */
    @POST("/goapi/episode/can_buy")
    suspend fun doCheckCanBuy(@Body map: HashMap<String, Any>): NetResponse<Map<String, Int>>

    @POST("/goapi/follow/add")
    suspend fun setFollow(@Body map: HashMap<String, Any>): NetResponse<Any>

    @POST("/goapi/follow/delete")
    suspend fun cancelFollow(@Body map: HashMap<String, Any>): NetResponse<Any>
}
