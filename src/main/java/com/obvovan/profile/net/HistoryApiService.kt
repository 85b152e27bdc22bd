/*
 * Declares Retrofit suspend endpoints for watch history and followed dramas and hands every
 * BaseViewModel one shared client. The client is built on the first read of historyApiService
 * through a lazy delegate and then reused, so all view models call the same instance.
 */
package com.obvovan.profile.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetResponse
import com.obvovan.base.net.NetWorkManager
import com.obvovan.profile.history.HistoryModel
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Watch history and followed dramas; the lists take {"page": {"page_size", "current_page"}}.
 */
@JvmSuppressWildcards
interface HistoryApiService {
    @POST("/goapi/history/list")
    suspend fun getHistory(@Body map: Map<String, Any?>): NetResponse<HistoryModel>

    /**
     * Sends no body, and the whole history is cleared in one call.
     */
    @POST("/goapi/history/clear")
    suspend fun doDeleteAll(): NetResponse<Any>

    @POST("/goapi/follow/list")
    suspend fun getShowFollow(@Body map: Map<String, Any?>): NetResponse<HistoryModel>

    /** Body {"album_ids": [..]}. */
    @POST("/goapi/follow/delete")
    suspend fun doDeleteFollow(@Body map: Map<String, Any?>): NetResponse<Any>
}

private val historyApiLazy = lazy {
    NetWorkManager.createApi(HistoryApiService::class.java, "https://backend.example", CusConverterFactory.create())
}

val BaseViewModel.historyApiService: HistoryApiService get() = historyApiLazy.value
