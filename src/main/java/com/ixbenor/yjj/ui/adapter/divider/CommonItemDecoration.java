/*
 * Splits a fixed horizontal gap across the columns of a grid so every cell gives up the same
 * width, and puts a vertical gap above every row but the first. Layouts other than
 * GridLayoutManager count as a single column.
 */
package com.ixbenor.yjj.ui.adapter.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid: horizontal between columns, vertical between rows.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontal;
    private int vertical;

    public CommonItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, keeps zero offsets.
        if (position < 0) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // With 3 columns and horizontal 30, column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, and column 2 gets 20 and 0. Each cell loses 20 and each gap is 30. The math
        // assumes every item takes one span.
        outRect.left = column * horizontal / spanCount;
        outRect.right = horizontal - (column + 1) * horizontal / spanCount;
        // Positions below spanCount form the first row, so only later rows get the top gap.
        if (position >= spanCount) {
            outRect.top = vertical;
        }
    }
}
