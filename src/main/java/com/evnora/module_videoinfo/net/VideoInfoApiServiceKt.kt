package com.evnora.module_videoinfo.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetWorkManager

private val videoInfoApiLazy = lazy {
    NetWorkManager.createApi(
        VideoInfoApiService::class.java,
        "https://video-api.example",
        CusConverterFactory.create()
    )
}

val BaseViewModel.videoInfoApiService: VideoInfoApiService
    get() = videoInfoApiLazy.value
