/*
 * Checks small base helpers: setClick debouncing, FlowLayout wrapping,
 * CacheDataUtils.clearAllCache, and the follow-change path from BusinessUtils.postTrackChange to
 * the MonitorUtils listeners.
 */
package com.obvovan.base

import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.obvovan.base.dto.VideoChangeDto
import com.obvovan.base.utils.BusinessUtils
import com.obvovan.base.utils.CacheDataUtils
import com.obvovan.base.utils.MonitorUtils
import com.obvovan.base.utils.setClick
import com.obvovan.base.widget.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BaseUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun setClickDropsASecondTapWithinItsInterval() {
        val view = View(app)
        var clicks = 0
        view.setClick { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // setClick on a null receiver must not throw.
        null.setClick { clicks++ }
    }

    @Test
    fun flowLayoutWrapsChildrenThatDoNotFit() {
        val flow = FlowLayout(app)
        // Each child takes 40 + 10 = 50 px. In 120 px two fit, but a third would end at 150, so it
        // wraps to left 0 and top 10, and the height becomes 2 × 10 = 20.
        repeat(3) {
            flow.addView(View(app), ViewGroup.MarginLayoutParams(40, 10).apply { rightMargin = 10 })
        }
        flow.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        flow.layout(0, 0, 120, flow.measuredHeight)
        assertEquals(20, flow.measuredHeight)
        assertEquals(50, flow.getChildAt(1).left)
        assertEquals(0, flow.getChildAt(2).left)
        assertEquals(10, flow.getChildAt(2).top)
    }

    @Test
    fun clearAllCacheEmptiesTheCacheFolders() {
        // One file sits in a subfolder, so clearing must remove folders as well for cacheDir to
        // end up empty.
        File(app.cacheDir, "img/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        File(app.externalCacheDir, "b.tmp").writeText("y")
        CacheDataUtils.clearAllCache(app)
        assertTrue(app.cacheDir.list()!!.isEmpty())
        assertTrue(app.externalCacheDir!!.list()!!.isEmpty())
    }

    @Test
    fun followChangesReachTheListeners() {
        val heard = mutableListOf<VideoChangeDto>()
        val listener = object : MonitorUtils.VideoChange {
            override fun attentionTrack(videoChangeDto: VideoChangeDto) { heard += videoChangeDto }
            override fun attentionTracks(videoChangeDtos: MutableList<VideoChangeDto>) {}
            override fun videoRecordChange(videoChangeDto: VideoChangeDto) {}
        }
        MonitorUtils.addAttentionChangeListener(listener)
        BusinessUtils.postTrackChange("12", true)
        // The listener is removed before the second post, so only the ("12", true) change is
        // heard.
        MonitorUtils.removeAttentionChangeListener(listener)
        BusinessUtils.postTrackChange("13", false)
        assertEquals(listOf(VideoChangeDto("12", true)), heard)
    }
}
