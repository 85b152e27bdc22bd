/*
 * Generic envelope for every reply; data may be null whether or not the call succeeded.
 */
package com.obvovan.base.net

/**
 * The server's envelope: code "0" is success, any other code comes with msg.
 */
data class NetResponse<T>(
    val code: String,
    val msg: String?,
    val data: T?
) {
    fun isSuccess() = code == "0"
}
