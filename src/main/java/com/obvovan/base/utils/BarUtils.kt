/*
 * Reads the status bar height from the system's own dimension resource and pushes a view down by
 * that amount.
 */
package com.obvovan.base.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

object BarUtils {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        // Looked up by name in the android package. If the resource is missing, id is 0 and the
        // height returned is 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Moves the view below a transparent status bar; a second call changes nothing.
     */
    fun addMarginTopEqualStatusBarHeight(view: View) {
        if (view.getTag(com.obvovan.base.R.id.tag_status_bar_margin) == true) return
        // Views whose layout params carry no margins are left untouched.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += getStatusBarHeight()
        view.layoutParams = params
        view.setTag(com.obvovan.base.R.id.tag_status_bar_margin, true)
    }
}
