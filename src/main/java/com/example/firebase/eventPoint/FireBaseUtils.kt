/*
 * Holds one lazily built instance that `init` sets up from the Application. `init` turns on
 * Firebase Analytics collection, enables FCM auto-init and logs the token once its task completes,
 * creates an app-events logger and, on Android 8.0 and later, registers the notification channel.
 * `fireBaseEvent` forwards events to analytics. The companion's channel and group names and its
 * `FCMNotificationId` counter are read by MyFirebaseMessagingService whenever it posts a
 * notification.
 */
package com.example.firebase.eventPoint

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging

class FireBaseUtils private constructor() {
    /**
     * Stays null until `init` runs, so earlier `fireBaseEvent` calls skip `logEvent` but still
     * print the log line.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var mAppEventsLogger: AppEventsLogger? = null
    var mFirebaseReceptionNotificationValue: String =""

    companion object {
        const val channelId: String = "ForegroundHKShortplaybkId"
        const val channelName: String = "Foreground gartelinShortplay Channel"
        const val notGroup: String = "ForegroundHkShortplay"
        /**
         * MyFirebaseMessagingService uses this value plus one as the request code, then increments
         * it and notifies with the new value, so the first notification gets id 201.
         */
        var FCMNotificationId: Int = 200

        /**
         * SYNCHRONIZED means the first access from any thread builds the only instance.
         */
        val instance: FireBaseUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FireBaseUtils()
        }


        /**
         * On failure it returns before reading `task.result`, which throws for an unsuccessful
         * task.
         */
        private fun logFcmTokenResult(task: Task<String>) {
            if (!task.isSuccessful) {
                Log.w("App", "Fetching FCM registration token failed", task.exception)
                return
            }

            // Get new FCM registration token
            val token = task.result

            Log.w("App", "FCM token: ${token}")
        }

    }


    fun fireBaseEvent(event: String, bundle: Bundle) {
        try {
            mFirebaseAnalytics?.logEvent(event, bundle)
            Log.e("埋点日志", "$event:$bundle")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Call this once with the Application before relying on `fireBaseEvent`.
     */
    fun init(application: Application) {
        /**
         * set enable google analytics, default enable
         */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application)
        mFirebaseAnalytics?.setAnalyticsCollectionEnabled(true)

        Firebase.messaging.isAutoInitEnabled = true
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            logFcmTokenResult(task)
        })
        mAppEventsLogger = AppEventsLogger.newLogger(application)

        //android8.0channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // This id must match the one MyFirebaseMessagingService passes to its builder.
            val mChannel = NotificationChannel(channelId, channelName, importance)
            val notificationManager =
                application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(mChannel)
        }    }


}
