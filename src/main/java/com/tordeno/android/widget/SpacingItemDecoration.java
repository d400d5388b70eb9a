/*
 * Adds spacing around RecyclerView items. Every item gets the left and bottom margins, while the
 * top margin goes only to the first row, or to every item in a horizontal list. In grid mode the
 * last item gets no right margin.
 */
package com.tordeno.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeftMargin;
    private int mTopMargin;
    private int mRightMargin;
    private int mBottomMargin;
    private int mGridSpan;
    private boolean mIsHorizontal;

    public SpacingItemDecoration(int margin){
        mLeftMargin = margin;
        mTopMargin = margin;
        mRightMargin = margin;
        mBottomMargin = margin;
    }

    /**
     * Arguments come as left, top, bottom, right, not in clockwise order.
     */
    public SpacingItemDecoration(int leftMargin, int topMargin, int bottomMargin, int rightMargin){
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
        mRightMargin = rightMargin;
        mBottomMargin = bottomMargin;
    }

    public SpacingItemDecoration(int leftMargin, int topMargin, int bottomMargin, int rightMargin, int gridSpan){
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
        mRightMargin = rightMargin;
        mBottomMargin = bottomMargin;
        mGridSpan = gridSpan;
    }

    public SpacingItemDecoration(int leftMargin, int topMargin, int bottomMargin, int rightMargin, boolean isHorizontal){
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
        mRightMargin = rightMargin;
        mBottomMargin = bottomMargin;
        mIsHorizontal = isHorizontal;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A positive span marks grid mode, and the first mGridSpan adapter positions form the top
        // row: with a span of 3, positions 0 to 2 get the top margin.
        if (mGridSpan > 0) {
            if (parent.getChildAdapterPosition(view) <= (mGridSpan - 1)) {
                outRect.top = mTopMargin;
            }
        } else {

            // Outside grid mode a horizontal list puts the top margin on every item, since all of
            // them sit in one row; a vertical list gives it only to position 0.
            if (mIsHorizontal || parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mTopMargin;
            }
        }

        outRect.left = mLeftMargin;

        // The last adapter item loses its right margin only for spans above 1: with 7 items and a
        // span of 3, position 6 gets a right offset of 0.
        if (parent.getAdapter() != null && (parent.getAdapter().getItemCount() == (parent.getChildAdapterPosition(view) + 1)) && mGridSpan > 1) {
            outRect.right = 0;
        } else {
            outRect.right = mRightMargin;
        }


        outRect.bottom = mBottomMargin;
    }
}
