/*
 * The flag is fixed at construction and read through isForeground().
 */
package com.obvovan.base.event

/**
 * The app came to the foreground (true) or went to the background (false).
 */
class ForeBackgroundEvent(private val foreground: Boolean) {
    fun isForeground() = foreground
}
