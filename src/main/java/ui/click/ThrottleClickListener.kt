/*
 * Drops repeat taps on adapter items and their child views. Both callbacks share lastClickTime, so
 * any tap within intervalMillis of the last accepted one is ignored, and only accepted taps reach
 * onSingleClick.
 */
package ui.click

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

abstract class ThrottleClickListener<T : Any>(@JvmField val intervalMillis: Long) :
    BaseQuickAdapter.OnItemClickListener<T>,
    BaseQuickAdapter.OnItemChildClickListener<T> {

    /**
     * Starts at zero, so the first tap always passes.
     */
    @JvmField
    var lastClickTime: Long = 0

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastClickTime
        // A negative gap, from the clock moving backward, also passes. With an interval of 500, a
        // last tap at 1000 and a new tap at 1300, the gap is 300 and the tap is dropped.
        if (elapsedTime >= intervalMillis || elapsedTime < 0) {
            lastClickTime = currentTime
            onSingleClick(adapter, view, position)
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastClickTime
        if (elapsedTime >= intervalMillis || elapsedTime < 0) {
            lastClickTime = currentTime
            onSingleClick(adapter, view, position)
        }
    }

    abstract fun onSingleClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
}
