package com.obvovan.profile.net

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.CusConverterFactory
import com.obvovan.base.net.NetWorkManager

/**
 * Created on first access, then shared by every BaseViewModel; lazy initialization is
 * synchronized.
 */
private val profileApiLazy = lazy {
    NetWorkManager.createApi(ProfileApi::class.java, "https://backend.example", CusConverterFactory.create())
}
val BaseViewModel.profileApiService: ProfileApi
    get() = profileApiLazy.value
