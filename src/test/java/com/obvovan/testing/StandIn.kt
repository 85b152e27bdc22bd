/*
 * Keeps one ApiServer for the test sandbox, started when StandIn is first used, and points
 * NetWorkManager's base URL property at it. That is why tests call reset before building a screen
 * that makes requests.
 */
package com.obvovan.testing

import android.os.Looper
import com.obvovan.base.net.NetWorkManager
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/**
 * The stand-in API server, started once per test sandbox on a free port; every API of the app
 * points at it.
 */
object StandIn {
    val server = ApiServer()
    val port = server.start(0)

    init {
        System.setProperty(NetWorkManager.BASE_URL_PROPERTY, "http://127.0.0.1:$port")
    }

    /** Starts clean: the catalogue's state. */
    fun reset() = server.reset()

    /** Runs the main looper until the condition holds (a network answer has come back). */
    fun await(seconds: Int = 10, condition: () -> Boolean) {
        // The condition is tried before each round, and each round idles the main looper and
        // sleeps 10 ms of real time. It fails once the given number of seconds has passed.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
