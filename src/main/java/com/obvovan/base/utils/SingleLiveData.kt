package com.obvovan.base.utils

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent

/**
 * A LiveData whose value reaches an observer once.
 */
class SingleLiveData<T> : SingleLiveEvent<T>()
