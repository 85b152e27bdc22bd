/*
 * View, size, date and logging extensions shared across screens.
 */
package com.obvovan.base.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.View
import com.obvovan.base.dto.BaseVideoInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val CLICK_INTERVAL = 500L

/**
 * A click within CLICK_INTERVAL of the view's last accepted click is dropped.
 */
fun View?.setClick(block: (View) -> Unit) {
    this?.setOnClickListener { view ->
        val now = System.currentTimeMillis()
        // The last accepted time lives in the view's tag, so the window applies per view, unlike
        // ClickUtils' app-wide one.
        val last = view.getTag(com.obvovan.base.R.id.tag_last_click) as? Long ?: 0L
        if (now - last >= CLICK_INTERVAL || now < last) {
            view.setTag(com.obvovan.base.R.id.tag_last_click, now)
            block(view)
        }
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px. Uses
 * the system display metrics, not a context's.
 */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * Returns false for null, so it doubles as a null check.
 */
fun Activity?.isActivityAlive(): Boolean = this != null && !isFinishing && !isDestroyed

/** Milliseconds as yyyy-MM-dd. */
fun Long.formatyyMMdd(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))

fun loge(msg: String) {
    // Logs only when the build's logEnable flag is set.
    if (com.obvovan.base.BuildConfig.logEnable) Log.e("obvovan", msg)
}

/** The drama's category names, for a card's subtitle. */
fun getCategoryStr(info: BaseVideoInfo): String? = info.type_name
