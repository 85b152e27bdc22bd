/*
 * Tests calls on c.c(), g.b(), i.c() and j.b() by what they return and by what reaches the
 * sessions. Session records every value its AdSessionStatePublisher receives, so a test can tell
 * which sessions received a device volume or a screen state. Sessions are added to the lists of
 * c.c() during a test, and clear empties both lists afterward so none carries into the next test.
 */
package com.iab.omid

import android.app.Application
import android.content.Context
import android.media.AudioManager
import org.robolectric.RuntimeEnvironment
import com.iab.omid.library.mmadbridge.adsession.a_2
import com.iab.omid.library.mmadbridge.internal.c
import com.iab.omid.library.mmadbridge.internal.g
import com.iab.omid.library.mmadbridge.internal.i
import com.iab.omid.library.mmadbridge.internal.j
import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OmidRelayTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The publisher's a appends to volumes and its b appends to screenStates, in call order;
     * getAdSessionStatePublisher always returns that one publisher.
     */
    private class Session : a_2() {
        val volumes = mutableListOf<Float>()
        val screenStates = mutableListOf<Boolean>()
        private val publisher = object : AdSessionStatePublisher() {
            override fun a(deviceVolume: Float) { volumes += deviceVolume }
            override fun b(offOrLocked: Boolean) { screenStates += offOrLocked }
        }
        override fun getAdSessionStatePublisher() = publisher
    }

    @After
    fun clear() {
        c.c().adSessions.clear()
        c.c().activeAdSessions.clear()
    }

    @Test
    fun contextHolderKeepsTheApplicationContext() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
        // Passing an activity must give back the application object, and passing null must give
        // back null.
        g.b().a(activity)
        assertSame(app, g.b().a())
        g.b().a(null as Context?)
        assertNull(g.b().a())
    }

    @Test
    fun deviceVolumeReachesTheActiveSessions() {
        val audio = app.getSystemService(AudioManager::class.java)
        // The music stream is set to half its maximum with integer division, for example 7 of 15.
        // The expected value is then 7 / 15 ≈ 0.467, within 0.001.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0)
        val active = Session()
        val registeredOnly = Session()
        c.c().a(registeredOnly)
        i.c().a(app)
        c.c().c(active)

        // Only the session passed to c.c().c receives the first volume; registeredOnly, passed
        // only to c.c().a, gets none.
        assertEquals(1, active.volumes.size)
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat(), active.volumes[0], 0.001f)
        assertEquals(active.volumes[0], i.c().b(), 0f)
        assertEquals(emptyList<Float>(), registeredOnly.volumes)

        i.c().a(0.25f)
        assertEquals(0.25f, active.volumes.last(), 0f)
        // After c.c().b(active) the 0.75 value is not delivered, so volumes stays at two entries.
        c.c().b(active)
        i.c().a(0.75f)
        assertEquals(2, active.volumes.size)
    }

    @Test
    fun screenOffOrLockedReachesEveryRegisteredSessionOnChangeOnly() {
        val session = Session()
        c.c().a(session)
        j.b().a(app)

        // Four calls with screenOff set in between must leave exactly [true, false] in
        // screenStates.
        j.b().a(true, false)
        j.b().screenOff = true
        j.b().a(true, true)
        j.b().a(false, false)
        assertEquals(listOf(true, false), session.screenStates)
    }
}
