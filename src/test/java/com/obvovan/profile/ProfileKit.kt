/*
 * Holds the tools the profile tests share: a resumed host activity with the player route present,
 * reading and building started screens, switching network and server, clicks past the double-click
 * guard, and reading views after layout. Helpers that read views run frames first, because rows
 * and footers exist only once the main looper has laid them out.
 */
package com.obvovan.profile

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.obvovan.base.utils.ClickUtils
import com.obvovan.testing.StandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the profile tests share: the calling screen, the network switch and reading the screen. */
object ProfileKit {
    private const val PLAYER = "/detail/video_play_activity"

    val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper on, frames included. */
    fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** A screen on top that a route is opened from; the player's route stands in when its area is absent. */
    fun host(): Activity {
        // ARouter keeps its route table in a static map on Warehouse, read here by reflection so
        // that a route can be added without its module.
        @Suppress("UNCHECKED_CAST")
        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // putIfAbsent keeps a real player route if one is registered. Otherwise the path maps to a
        // plain Activity, so routing to the player records an intent instead of failing.
        routes.putIfAbsent(PLAYER, RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, PLAYER, "detail", null, -1, Int.MIN_VALUE))
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each intent is read once and a second
     * call gives null.
     */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Builds the screen the intent names. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        // Fails with the started component when the intent names another screen.
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Builds the screen that was started last. */
    fun <T : Activity> openStarted(cls: Class<T>) = open(cls, started()!!)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** A click that the app's guards against double clicks let through. */
    fun tap(view: View) {
        // Clearing both the static last-click time and the view's click tag lets a click through
        // however soon it follows another.
        ClickUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
        view.setTag(com.obvovan.base.R.id.tag_last_click, null)
        view.performClick()
    }

    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) else null
        )
    }

    /** The server is away while block runs. */
    fun serverDown(block: () -> Unit) {
        StandIn.server.stop()
        try {
            block()
        } finally {
            // The server restarts on the same port even when block throws, so later steps and
            // tests can reach it.
            StandIn.server.start(StandIn.port)
        }
    }

    /** The view of that id in the list's footer, if it is shown after a layout. */
    fun footer(list: RecyclerView, id: Int): View? {
        frames()
        // isShown is true only when the view and all its parents are visible, so a footer view
        // that exists but is hidden counts as absent.
        return list.findViewById<View>(id)?.takeIf { it.isShown }
    }

    /** Every text shown under the view, after a layout. */
    fun texts(view: View): List<String> {
        frames()
        return shown(view)
    }

    /**
     * Walks children depth first in child order and keeps only visible TextViews, which include
     * Buttons.
     */
    private fun shown(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())
}
