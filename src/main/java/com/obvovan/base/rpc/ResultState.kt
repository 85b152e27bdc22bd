/*
 * A request's state for observers: Loading, then Success with nullable data or Error. Loading and
 * Error use Nothing, so they fit any ResultState<T>.
 */
package com.obvovan.base.rpc

import com.obvovan.base.business.AppException

sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()

    /**
     * isRefresh tells a paged request's first page from a later one.
     */
    data class Success<out T>(val data: T?, val isRefresh: Boolean = false) : ResultState<T>()

    data class Error(val error: AppException) : ResultState<Nothing>()
}
