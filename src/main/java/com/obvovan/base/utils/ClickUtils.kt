/*
 * Click helpers: a one-second debounce shared by every OnDebouncingClickListener, a per-view
 * detector for five quick clicks, and a switch that turns off RecyclerView change animations.
 */
package com.obvovan.base.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object ClickUtils {
    /**
     * One timestamp for the whole app, so an accepted click on any listener blocks clicks on all
     * the others for a second.
     */
    private var lastClick = 0L

    /**
     * Drops a click on any such listener within 1 s of the last accepted one.
     */
    abstract class OnDebouncingClickListener : View.OnClickListener {
        abstract fun onDebouncingClick(v: View?)

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // now < lastClick accepts a click after the clock has been set back, instead of
            // blocking until the clock catches up.
            if (now - lastClick >= 1000 || now < lastClick) {
                lastClick = now
                onDebouncingClick(v)
            }
        }
    }
}

object MultiClickUtils {
    private const val COUNT = 5
    private const val WINDOW = 2000L

    /** action runs on the fifth click within two seconds. */
    fun setOnMultiClickListener(view: View, action: () -> Unit) {
        // Each call gets its own deque, captured by the listener, so each view counts its own
        // clicks.
        val clicks = ArrayDeque<Long>()
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            clicks.addLast(now)
            // Keeps at most five clicks, all within 2 s of this one. Clicks at 0, 400, 800, 1200
            // and 1600 ms fire the action. If the fifth came at 2100, the click at 0 would drop
            // and counting would go on.
            while (clicks.size > COUNT || now - clicks.first() > WINDOW) clicks.removeFirst()
            if (clicks.size == COUNT) {
                clicks.clear()
                action()
            }
        }
    }
}

object RecyclerViewAnimUtil {
    /** No change animation, so refreshed rows do not flash. */
    fun closeDefaultAnimator(recyclerView: RecyclerView) {
        recyclerView.itemAnimator?.changeDuration = 0
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
