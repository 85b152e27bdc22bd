/*
 * Checks ThrottleClickListener with a 500 ms window. onClick and onItemClick share one
 * lastClickTime, and a click reaches onSingleClick, which records its position, only when it falls
 * outside the window.
 */
package ui.click

import android.content.Context
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThrottleClickListenerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = object : BaseQuickAdapter<String, QuickViewHolder>(listOf("a", "b")) {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(View(context))
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {}
    }
    private val view = View(context)
    private val clicks = mutableListOf<Int>()
    private val listener = object : ThrottleClickListener<String>(500) {
        override fun onSingleClick(adapter: BaseQuickAdapter<String, *>, view: View, position: Int) {
            clicks += position
        }
    }

    @Test
    fun itemAndChildClicksShareOneThrottle() {
        // The first click passes and opens the window, and the next two, within 500 ms, are
        // dropped whichever method takes them.
        listener.onClick(adapter, view, 0)
        listener.onItemClick(adapter, view, 1)
        listener.onClick(adapter, view, 1)
        assertEquals(listOf(0), clicks)

        // Setting lastClickTime 600 ms back puts the next click outside the window.
        listener.lastClickTime = System.currentTimeMillis() - 600
        listener.onItemClick(adapter, view, 1)
        assertEquals(listOf(0, 1), clicks)
    }

    @Test
    fun clockThatWentBackLetsTheClickThrough() {
        // A last click a minute in the future makes the gap negative, and such a click still goes
        // through.
        listener.lastClickTime = System.currentTimeMillis() + 60_000
        listener.onClick(adapter, view, 1)
        assertEquals(listOf(1), clicks)
    }
}
