/*
 * Declares the search endpoints as Retrofit suspend calls, all POST and all wrapped in
 * NetResponse. The list and search calls send their map as the request body through the configured
 * converter.
 */
package com.obvovan.search.net

import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.net.NetResponse
import com.obvovan.search.dto.CategoryEntity
import com.obvovan.search.dto.VideoEntity
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps Map<String, Any?> free of Java wildcards in the generated signatures, since Retrofit
 * rejects wildcard parameter types.
 */
@JvmSuppressWildcards
interface SearchApiService {


    @POST("/goapi/album/hot_search_rank")
    suspend fun getSearchHot(): NetResponse<List<BaseVideoInfo>>

    @POST("/goapi/album/popular_search")
    suspend fun getEveryOne(): NetResponse<List<BaseVideoInfo>>

    @POST("/goapi/album/list")
    suspend fun getVideoList(@Body map: Map<String, Any?>): NetResponse<VideoEntity>


    @POST("/goapi/album/label_list")
    suspend fun getCategoryList(): NetResponse<CategoryEntity>

    @POST("/goapi/album/search")
    suspend fun getVideoSearch(@Body map: Map<String, Any?>): NetResponse<VideoEntity>

}
