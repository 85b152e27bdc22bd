/*
 * Feeds MyFirebaseMessagingService RemoteMessage objects built from plain string pairs. A
 * data-only message must run MyWorker through WorkManager until it succeeds. A message with a
 * notification part must post on FireBaseUtils.channelId only when it has a title, and must keep
 * its targetActivity in the tap intent.
 */
package com.example.firebase

import android.app.NotificationManager
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.firebase.eventPoint.FireBaseUtils
import com.example.firebase.eventPoint.firebaseMessage.MyFirebaseMessagingService
import com.example.firebase.eventPoint.firebaseMessage.MyWorker
import com.google.firebase.messaging.RemoteMessage
import com.obvovan.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    @Test
    fun dataMessageRunsTheWorker() {
        service.onMessageReceived(message("k" to "v"))
        val workManager = WorkManager.getInstance(app)
        // The work is found by its class-name tag. singleOrNull keeps the condition false unless
        // exactly one such job exists.
        StandIn.await { workManager.getWorkInfosByTag(MyWorker::class.java.name).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun notificationMessageShowsOnTheAppChannelAndKeepsItsTarget() {
        // The gcm.n keys give the message a notification title and body, while targetActivity
        // travels with it as a plain extra.
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "T", "gcm.n.body" to "B", "targetActivity" to "recharge"))
        val shown = notifications.allNotifications.single()
        assertEquals("T", shown.extras.getString("android.title"))
        assertEquals(FireBaseUtils.channelId, shown.channelId)

        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.body" to "no title"))
        // A message without a title posts nothing, so the count stays at one.
        assertEquals(1, notifications.allNotifications.size)

        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "T", "gcm.n.body" to "B", "targetActivity" to "vipOpen"))
        // The targets are compared as a set, so both notifications must stay posted side by side,
        // each with its own intent, in any order.
        assertEquals(setOf("recharge", "vipOpen"), notifications.allNotifications
            .map { shadowOf(it.contentIntent).savedIntent.getStringExtra("targetActivity") }.toSet())
    }
}
