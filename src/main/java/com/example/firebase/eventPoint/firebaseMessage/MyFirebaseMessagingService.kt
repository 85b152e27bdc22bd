package com.example.firebase.eventPoint.firebaseMessage

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.example.firebase.R
import com.example.firebase.eventPoint.FireBaseUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gartelin.main.ui.MainActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // TODO(developer): Handle FCM messages here.
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // isWorkerEnabled always returns true, so every message with a data payload enqueues a
            // worker.
            if (isWorkerEnabled()) {
                enqueueWorker()  // Execute short lived task using WorkManager
            } else {
                logShortTaskDone() // Log that we decide not to queue worker
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}" + "___title:${it.title}" + "____imageurl:${it.imageUrl}")
            // This is read from the data payload, not the notification payload. It is null when
            // the key is absent.
            val targetActivity = remoteMessage.data["targetActivity"]
            // Title and body are both required. A message missing either one shows no
            // notification.
            if (it.body != null && it.title != null) {
                showNotification(it.title!!, it.body!!, it.imageUrl, targetActivity)
            }
        }

    }

    /**
     * Called if InstanceID token is updated. This may occur if the security of the previous token
     * had been compromised. Note that this is called when the InstanceID token is initially generated
     * so this is where you would retrieve the token.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // InstanceID token to your app server.
        sendRegistrationTokenToServer(token)

    }

    /**
     * Schedule async work using WorkManager.
     */
    private fun enqueueWorker() {
        // [START dispatch_job]
        val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        // Each data message queues its own independent one-time request. Nothing deduplicates
        // them.
        WorkManager.getInstance(this)
            .beginWith(work)
            .enqueue()
        // [END dispatch_job]
    }


    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private fun logShortTaskDone() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Check if we want to execute this job.
     * Typically check if the user wants to sync, check how old the local data is, see if the device
     * is charging etc.
     */
    private fun isWorkerEnabled(): Boolean {
        return true  // Implement logic to enable/disable execution based on these rules.
    }

    private fun sendRegistrationTokenToServer(token: String?) {
        // TODO: Implement this method to send token to your app server.
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun showNotification(title: String, messageBody: String, imageUrl: Uri?,targetActivity:String?) {

        /*加载图片*/
        fun loadBitmap(uri: Uri): Bitmap? {
            var bitmap: Bitmap? = null
            try {

                // submit().get() blocks until the image is loaded. That is only acceptable because
                // onMessageReceived runs off the main thread. On any failure this returns null,
                // and the notification still shows with an empty big picture.
                bitmap = Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .submit()
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }


        Log.e("homeExtras1111", "send：$targetActivity")
        val intent: Intent = Intent()
        // Each notification's intent carries its own target, which MainActivity reads on the tap.
        intent.putExtra("targetActivity", targetActivity)
        intent.setComponent(ComponentName(this, MainActivity::class.java))
        // The request code is the id this notification gets below, so each notification keeps its
        // own PendingIntent and target, which opens MainActivity. An id used again after a
        // restart replaces that notification, so its intent takes the new target too.
        val pendingIntent = PendingIntent.getActivity(
            this, FireBaseUtils.FCMNotificationId + 1 /* Request code */, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, FireBaseUtils.channelId)
            .setSmallIcon(R.drawable.icon_notify_logo)
            .setContentTitle(title)
            .setGroup(FireBaseUtils.notGroup)
            .setContentText(messageBody)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        if (imageUrl != null) {
            notificationBuilder
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(loadBitmap(imageUrl))
                )
        }


        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel id again only updates its name, so this can run for
            // every message.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title1",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        // Bumped before notify so each message gets a fresh id and adds a notification to the
        // group rather than replacing the previous one.
        FireBaseUtils.FCMNotificationId++
        notificationManager.notify(FireBaseUtils.FCMNotificationId /* ID of notification */, notificationBuilder.build())
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
