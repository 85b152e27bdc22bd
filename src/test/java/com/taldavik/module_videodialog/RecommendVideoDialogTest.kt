/*
 * Shows RecommendVideoDialog over a fresh activity with three videos and checks each control. A
 * carousel item reports its album id, and the follow control reports a cancel with true and leaves
 * the dialog open. The close controls and back report false and dismiss the dialog. Every listener
 * call is appended to calls, which keeps their order across the dialogs of one test, and hasTrack
 * picks which of two track layouts shows.
 */
package com.taldavik.module_videodialog

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvovan.base.dto.BaseVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecommendVideoDialogTest {
    private val calls = mutableListOf<Any>()
    private val onClick = object : RecommendVideoDialog.OnClickListen {
        override fun onClickItem(data: BaseVideoInfo) { calls += data.albumId }
        override fun onClickCancel(isTrack: Boolean) { calls += isTrack }
    }

    private fun show(hasTrack: Boolean): RecommendVideoDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The first argument, 1 to 3, is what a clicked item reports.
        val list = (1..3).map { BaseVideoInfo(it, "D$it", null, "http://127.0.0.1/img/$it.jpg", 1, "1", 5, null, null) }
        return RecommendVideoDialog(activity, list).apply {
            showPopupWindow(onClick, hasTrack)
            idle()
        }
    }

    /**
     * Moves the main looper's clock one second ahead, running posts delayed by up to that long.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun View.tap() {
        // Clearing tag_last_click first lets each tap count as a first click on that view.
        setTag(com.obvovan.base.R.id.tag_last_click, null)
        performClick()
        idle()
    }

    @Test
    fun showsTheCarouselAndOpensAnItem() {
        val dialog = show(hasTrack = false)
        assertTrue(dialog.isShowing)
        assertEquals(3, dialog.imageAdapter!!.realCount)
        assertEquals(View.VISIBLE, dialog.binding.rlTrack.visibility)
        assertEquals(View.GONE, dialog.binding.viewTrack.visibility)
        val adapter = dialog.imageAdapter!!
        val holder = adapter.onCreateViewHolder(FrameLayout(dialog.context), 0)
        // Bound by hand at position 2, the holder reports the second video, albumId 2.
        adapter.onBindViewHolder(holder, 2)
        holder.itemView.performClick()
        assertEquals(listOf<Any>(2), calls)

        val followed = show(hasTrack = true)
        assertEquals(View.GONE, followed.binding.rlTrack.visibility)
        assertEquals(View.VISIBLE, followed.binding.viewTrack.visibility)
        // With hasTrack, the same title shows in larger text.
        assertTrue(followed.binding.tvEveyLook.textSize > dialog.binding.tvEveyLook.textSize)
    }

    @Test
    fun cancelClosesAndFollowKeepsItOpen() {
        val dialog = show(hasTrack = false)
        dialog.binding.tvTrack.tap()
        assertTrue(dialog.isShowing)
        val closers = listOf<(RecommendVideoDialog) -> Unit>(
            { it.binding.ivCancel.tap() }, { it.binding.tvNextSay.tap() }, { it.onBackPressed(); idle() })
        for (close in closers) {
            // Each closer gets a fresh dialog, because each one dismisses it.
            val shown = show(hasTrack = false)
            close(shown)
            assertFalse(shown.isShowing)
        }
        assertEquals(listOf<Any>(true, false, false, false), calls)
    }
}
