/*
 * Debug and error logging that prints only when the build's logEnable flag is set; the other
 * helpers route through dTag or eTag with fixed tags.
 */
package com.obvovan.base.utils

import android.util.Log
import com.obvovan.base.BuildConfig

object LogUtils {
    fun dTag(tag: String, msg: String) {
        if (BuildConfig.logEnable) Log.d(tag, msg)
    }

    fun eTag(tag: String, msg: String) {
        if (BuildConfig.logEnable) Log.e(tag, msg)
    }

    /**
     * Joins the arguments with spaces under the "LogUtils" tag; a null argument prints as "null".
     */
    fun e(vararg contents: Any?) = eTag("LogUtils", contents.joinToString(" "))
}

object MyLogUtils {
    /** Which screen was opened. */
    fun router(msg: String) = LogUtils.dTag("router", msg)

    fun test(msg: String) = LogUtils.dTag("test", msg)
}
