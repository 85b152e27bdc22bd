/*
 * Shows a two-button dialog in the given activity. Cancel closes it. Confirm closes it and then,
 * depending on the OS version, either asks for the runtime notification permission or opens the
 * app's notification settings. Because the permission request goes through the activity, the
 * answer comes back to that activity's permission result callback, tagged with REQUEST_CODE.
 */
package com.obvovan.base.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.obvovan.base.R
import com.obvovan.base.utils.setClick

/**
 * Asks the user to allow notifications; the permission request uses REQUEST_CODE.
 */
class NotifDialog(private val activity: Activity) : Dialog(activity, R.style.TransparentDialog) {

    companion object {
        const val REQUEST_CODE = 10010
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notif)
        findViewById<android.view.View>(R.id.tvCancel).setClick { dismiss() }
        findViewById<android.view.View>(R.id.tvConfirm).setClick {
            dismiss()
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that,
            // the only route is the system's per-app notification settings screen, which is opened
            // for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
            } else {
                activity.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                )
            }
        }
    }
}
