/*
 * Sets a ViewPager2 page's alpha from its position: 0 gives 1, 0.5 gives 0.75, and ±1 or farther
 * gives 0.5.
 */
package com.taldavik.module_videodialog.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/** The centred page is opaque; a neighbour fades to half with its distance from the centre. */
class AlphaPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f - 0.5f * min(abs(position), 1f)
    }
}
