/*
 * Creates the SearchApiService lazily, once, through NetWorkManager with the search base URL and
 * the custom converter. It exposes that one instance to every BaseViewModel.
 */
package com.obvovan.search.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetWorkManager

private val searchApiLazy = lazy {
    NetWorkManager.createApi(
        SearchApiService::class.java,
        "https://video-api.example",
        CusConverterFactory.create()
    )
}

val BaseViewModel.searchApiService: SearchApiService
    get() = searchApiLazy.value
