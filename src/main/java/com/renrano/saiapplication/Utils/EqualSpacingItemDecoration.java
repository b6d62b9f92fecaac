/*
 * Offsets are chosen per item from its adapter position, the total item count and the layout
 * manager. The leading side always gets the spacing, and the trailing side gets it only on the
 * last item or row, so neighbours share one gap instead of two.
 */
package com.renrano.saiapplication.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing (in pixels) around every item of a RecyclerView: between neighbouring
 * items and at the list's edges. Works for vertical and horizontal linear lists and for grids.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public EqualSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = grid.getSpanCount();
            // Column and row come from the position alone, so every item is taken as one span
            // wide; for example, 7 items in 3 spans give rows = 3, and position 6 is in the last
            // row.
            int column = position % spanCount;
            int rows = (itemCount + spanCount - 1) / spanCount;
            int row = position / spanCount;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                // split the gap between columns so every column gets the same width
                outRect.left = spacing - column * spacing / spanCount;
                // Example with spacing 12 and 3 spans: the columns get left/right offsets of 12/4,
                // 8/8 and 4/12, each 16 in all, with 12 between neighbours; integer division can
                // make the totals differ by a pixel.
                outRect.right = (column + 1) * spacing / spanCount;
                outRect.top = spacing;
                outRect.bottom = row == rows - 1 ? spacing : 0;
            } else {
                outRect.top = spacing - column * spacing / spanCount;
                outRect.bottom = (column + 1) * spacing / spanCount;
                outRect.left = spacing;
                outRect.right = row == rows - 1 ? spacing : 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = spacing;
            outRect.right = position == itemCount - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = position == itemCount - 1 ? spacing : 0;
        }
    }
}
