/*
 * Gives every BaseViewModel one shared HomeApiService, built by NetWorkManager on first access and
 * reused afterwards.
 */
package com.obvovan.home.ui.main

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetWorkManager

val BaseViewModel.homeApiService: HomeApiService by lazy {
    NetWorkManager.createApi(
        HomeApiService::class.java,
        "https://video-api.example",
        CusConverterFactory.create()
    )
}
