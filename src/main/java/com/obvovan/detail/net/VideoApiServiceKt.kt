/*
 * Builds VideoApiService lazily, once, and hands the same instance to every caller.
 */
package com.obvovan.detail.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetWorkManager

/**
 * The default lazy mode is synchronized, so concurrent first calls still create only one instance.
 */
private val videoApiLazy = lazy {
    NetWorkManager.createApi(
        VideoApiService::class.java,
        "https://video-api.example",
        CusConverterFactory.create()
    )
}

fun BaseViewModel.getVideoApiService(): VideoApiService = videoApiLazy.value

/**
 * The extension above compiles to a static method taking BaseViewModel, the same JVM signature as
 * this function. JvmName gives this function a different name so that both can exist.
 */
@JvmName("videoApiServiceOf")
fun getVideoApiService(viewModel: BaseViewModel) = viewModel.getVideoApiService()
