/*
 * Shows a short toast, skipping a null context or an empty message.
 */
package com.obvovan.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object AppToast {
    fun show(context: Context?, msg: String?, isMiddle: Boolean = false) {
        if (context == null || msg.isNullOrEmpty()) return
        // The application context keeps the toast from holding on to an activity.
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        if (isMiddle) toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
