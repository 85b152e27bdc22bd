/*
 * Declares Retrofit suspend POST calls for the home screen: the config, the feed page and the
 * batch swap of a single plate. Each reply comes wrapped in NetResponse.
 */
package com.obvovan.home.ui.main

import com.obvovan.base.dto.HomeConfigEntity
import com.obvovan.base.dto.HomeListEntity
import com.obvovan.base.net.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface HomeApiService {
    /**
     * Sends no body. The server sees only the request itself.
     */
    @POST("/goapi/home/config")
    suspend fun getHomeConfigData(): NetResponse<HomeConfigEntity>

    /**
     * The map is sent as the JSON body; its keys are built by the caller.
     */
    @POST("/goapi/home/feed")
    suspend fun getHomeFeedListss(@Body map: HashMap<String, Any>): NetResponse<HomeListEntity>

    /** One plate's batch: {"plate_id": id, "page": {"current_page": p, "page_size": 6}}. */
    @POST("/goapi/home/change")
    suspend fun doChangeHome(@Body map: HashMap<String, Any>): NetResponse<HomeListEntity>
}
