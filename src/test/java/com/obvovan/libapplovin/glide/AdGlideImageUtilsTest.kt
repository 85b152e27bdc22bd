/*
 * Checks how AdGlideImageUtils.isGif reads a path's extension and which drawable load leaves in an
 * ImageView for a URL, a null URL or a null view. Each load is checked right after it returns, so
 * only the drawable set before any fetch finishes is seen.
 */
package com.obvovan.libapplovin.glide

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.obvovan.base.glide.GlideRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdGlideImageUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun everyGlideRequestManagerIsTheAppsGlideRequests() {
        assertTrue(Glide.with(context) is GlideRequests)
    }

    @Test
    fun gifIsToldByTheLastDotPart() {
        // isGif looks only at the text after the last dot, ignoring case. A query string after the
        // extension therefore makes it false, and null is false.
        assertTrue(AdGlideImageUtils.isGif("a/b.GIF"))
        assertFalse(AdGlideImageUtils.isGif("x.png"))
        assertFalse(AdGlideImageUtils.isGif("x.gif?v=1"))
        assertFalse(AdGlideImageUtils.isGif(null))
    }

    @Test
    fun placeholderShowsWhileLoadingAndErrorImageForNoUrl() {
        val loading = ImageView(context)
        AdGlideImageUtils.load(" https://img.example/cover.gif ", loading, plac = android.R.drawable.ic_menu_gallery)
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(loading.drawable).createdFromResId)

        val failed = ImageView(context)
        AdGlideImageUtils.load(null, failed, fail_icon = android.R.drawable.ic_delete)
        assertEquals(android.R.drawable.ic_delete, shadowOf(failed.drawable).createdFromResId)

        // The ColorDrawable is set first so that the check proves a null URL with no error icon
        // clears the old image.
        val plain = ImageView(context).apply { setImageDrawable(ColorDrawable()) }
        AdGlideImageUtils.load(null, plain)
        assertNull(plain.drawable)
        // A null view must not throw or touch other views, so the first view still holds its
        // placeholder.
        AdGlideImageUtils.load("x.png", null)
        assertNotNull(loading.drawable)
    }
}
