/*
 * Adds equal gaps between and around the cells of a grid RecyclerView, and the cast requires its
 * layout manager to be a GridLayoutManager. Every cell gets the gap on its top and left. The last
 * cell of each line and the cells of the final line also get it on the far sides, so the outer
 * edges match the inner gaps.
 */
package com.ixbenor.yjj.ui.adapter.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = layoutManager.getItemCount();
        // Counts the items in a partly filled final line, e.g. 7 items over 3 spans leaves 1.
        int surplusCount = totalCount % layoutManager.getSpanCount();


        int childPosition = parent.getChildAdapterPosition(view);
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // With 6 items and 3 spans, positions above 2 (3 to 5) form the final row; with 7
            // items, only position 6 (above 5) does.
            if (surplusCount == 0 && childPosition > totalCount - layoutManager.getSpanCount() - 1) {
                outRect.bottom = spacing;
            } else if (surplusCount != 0 && childPosition > totalCount - surplusCount - 1) {
                outRect.bottom = spacing;
            }

            // This marks the last cell of a line, e.g. positions 2 and 5 with 3 spans, and it
            // relies on each item taking one span.
            if ((childPosition + 1) % layoutManager.getSpanCount() == 0) {
                outRect.right = spacing;
            }

            outRect.top = spacing;
            outRect.left = spacing;
        } else {
            // Horizontal grids use the same tests with the axes swapped: the final column gets the
            // right gap and line ends get the bottom gap.
            if (surplusCount == 0 && childPosition > totalCount - layoutManager.getSpanCount() - 1) {
                outRect.right = spacing;
            } else if (surplusCount != 0 && childPosition > totalCount - surplusCount - 1) {
                outRect.right = spacing;
            }

            if ((childPosition + 1) % layoutManager.getSpanCount() == 0) {

                outRect.bottom = spacing;
            }

            outRect.top = spacing;
            outRect.left = spacing;
        }
    }
}
