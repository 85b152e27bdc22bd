/*
 * Holds one runtime flag, which Java reads as a static field.
 */
package com.obvovan.base

object BuildConfig {
    /** Debug logging and the ad debugger entry; off in release. */
    @JvmField
    var logEnable = false
}
