/*
 * Sets each cell's offsets from its adapter position alone. The column and row come from the
 * position and the span count. The side offsets spread the edge paddings and column gaps evenly
 * over the columns. The top and bottom offsets add the outer paddings only on the first and last
 * rows.
 */
package com.obvovan.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a grid: horizontalSpace between columns, verticalSpace between rows, and the edge
 * paddings around the whole grid.
 */
class GridItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager other than GridLayoutManager is treated as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val rows = (count + spanCount - 1) / spanCount
        val row = position / spanCount
        // Each column gives up the same width, so the cells stay equally wide.
        val total = left + right + horizontalSpace * (spanCount - 1)
        // Example: 3 columns, left=right=0 and horizontalSpace 12 give total 24 and each 8. The
        // columns then get left/right offsets of 0/8, 4/4 and 8/0, so every gap is 12 and each
        // column loses 8.
        val each = total / spanCount
        outRect.left = left + column * (horizontalSpace - each)
        outRect.right = each - outRect.left
        outRect.top = if (row == 0) top else verticalSpace
        // rows rounds up. For example, 7 items in 3 columns make 3 rows, and only positions 6 and
        // up get the bottom padding.
        outRect.bottom = if (row == rows - 1) bottom else 0
    }
}
