// Stand-in for RecyclerViewDecoration's RecyclerViewGridSpaceItemDecoration (the library is not
// served by any registry): spaces a grid's items, marginHorizontal px between columns and
// marginVertical px between rows, nothing on the outer edges. Each column gives up the same width.
package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mMarginHorizontal, mMarginVertical;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int spans = 1, column = 0, size = 1, row = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spans = grid.getSpanCount();
            column = lookup.getSpanIndex(position, spans);
            size = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spans);
        }
        outRect.set(column * mMarginHorizontal / spans, row > 0 ? mMarginVertical : 0,
                mMarginHorizontal - (column + size) * mMarginHorizontal / spans, 0);
    }

    public static class Builder {
        private final RecyclerViewGridSpaceItemDecoration mDecoration = new RecyclerViewGridSpaceItemDecoration();

        public Builder(Context context) {
        }

        /** Space in px between rows. */
        public Builder marginVertical(int px) {
            mDecoration.mMarginVertical = px;
            return this;
        }

        /** Space in px between columns. */
        public Builder marginHorizontal(int px) {
            mDecoration.mMarginHorizontal = px;
            return this;
        }

        public RecyclerViewGridSpaceItemDecoration create() {
            return mDecoration;
        }
    }
}
