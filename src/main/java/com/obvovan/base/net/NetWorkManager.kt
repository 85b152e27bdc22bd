/*
 * Builds Retrofit APIs that share one OkHttp client with 15 s connect and read timeouts. Each API
 * gets the caller's converter factory and a base URL that the system property can override.
 */
package com.obvovan.base.net

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object NetWorkManager {
    /**
     * Set to point every API at another server (the stand-in on this machine) instead of the
     * base URL the caller names.
     */
    const val BASE_URL_PROPERTY = "shortplay.api.url"

    /**
     * Lazy, so the client is built on the first createApi call and shared after that.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    fun <T> createApi(cls: Class<T>, baseUrl: String, factory: Converter.Factory): T {
        val url = System.getProperty(BASE_URL_PROPERTY) ?: baseUrl
        // Retrofit requires a base URL ending in /, so one is appended when it is missing.
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client)
            .addConverterFactory(factory)
            .build()
            .create(cls)
    }
}
