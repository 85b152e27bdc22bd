/*
 * Overrides the hook NestedScrollView uses to scroll a focused or requested rectangle into view.
 */
package com.obvovan.base.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that does not jump to a child that takes the focus (a list inside it
 * loading new rows), so the user's position stays.
 */
class FixFocusErrorNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    /**
     * A delta of 0 means focus changes and requestChildRectangleOnScreen leave the scroll position
     * where it is.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int = 0
}
