/*
 * Standalone helpers that draw resources and the version name from the application context, plus a
 * decimal multiply, an MD5 hex digest, text sharing and cache clearing.
 */
package com.obvovan.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.obvovan.base.global.ApplicationContext
import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest

object MyResUtils {
    fun getString(@StringRes id: Int): String = ApplicationContext.context.getString(id)
}

/**
 * Parsing is lenient: multiply("2.5", "x") gives 0, and multiply("2.5", "4") gives 10.0.
 */
object NumberUtils {
    /** a × b in decimal; text that is no number counts as 0. */
    fun multiply(a: String?, b: String?): BigDecimal =
        (a?.toBigDecimalOrNull() ?: BigDecimal.ZERO).multiply(b?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
}

/**
 * %02x keeps leading zeros, so every byte gives two characters and the result is always 32
 * characters long.
 */
object MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text. */
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

object AppUtils {
    fun getAppVersionName(): String {
        val context = ApplicationContext.context
        // versionName may be null, which is returned as an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

object ShareUtils {
    fun shareTxt(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A chooser with no title makes the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, null))
    }
}

object CacheDataUtils {
    /** Empties the app's internal and external cache folders. */
    fun clearAllCache(context: Context) {
        // listOfNotNull skips external storage when it is unavailable. Only the folders' contents
        // are deleted; the folders themselves stay.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach(File::deleteRecursively)
        }
    }
}
