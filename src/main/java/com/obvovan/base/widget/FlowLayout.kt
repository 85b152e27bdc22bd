/*
 * Measures and places children in rows. Each child, with its margins, goes right of the one before
 * it until it would pass the content width, and then a new row starts below the tallest child of
 * the row before. onMeasure and onLayout run the same walk, so the children are placed where the
 * measured size expects them. onLayout reads measuredWidth and measuredHeight, so it relies on
 * onMeasure having run first. The layout params overrides give every child margins, which both
 * passes cast to.
 */
package com.obvovan.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to a new line when one does not fit.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // With an UNSPECIFIED width there is no limit to wrap against, so every child stays on one
        // row.
        val limited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Passing 0 for both used sizes lets each child measure against the whole spec minus
            // padding and margins, not against the space left on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The x > 0 test keeps a child that is wider than the row on the row it starts, so no
            // row is ever left empty. Example: maxWidth 300 and children 120, 120 and 100 wide;
            // the third starts at x=240, needs 340 > 300, and so wraps to a new row.
            if (limited && x > 0 && x + w > maxWidth) {
                y += lineHeight
                x = 0
                lineHeight = 0
            }
            x += w
            // widest is tracked per row, so the measured width is that of the longest row and not
            // the sum of all the children.
            widest = maxOf(widest, x)
            lineHeight = maxOf(lineHeight, h)
        }
        // The height is the finished rows (y) plus the last row's lineHeight. resolveSize keeps an
        // EXACTLY spec and caps the size at an AT_MOST spec.
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The same wrap test as in onMeasure, against the width actually given, so that rows
            // break at the same children.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight
                x = 0
                lineHeight = 0
            }
            // Margins move the child inside its slot, and x still advances by the full width,
            // margins included.
            val left = paddingLeft + x + lp.leftMargin
            val top = paddingTop + y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }

    /**
     * Parses XML attributes into MarginLayoutParams, so layout_margin values set in layouts take
     * effect.
     */
    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)
    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
    /**
     * Params that are not MarginLayoutParams fail this check, and ViewGroup then converts them
     * through generateLayoutParams(p), so the casts in both passes hold.
     */
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
