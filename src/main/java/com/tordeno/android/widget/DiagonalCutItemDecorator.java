package com.tordeno.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulls every row but the first up by the given pixels, so rows whose edges are cut on a
 * diagonal fit into one another.
 */
public class DiagonalCutItemDecorator extends RecyclerView.ItemDecoration {

    private final int perShiftPixels;

    public DiagonalCutItemDecorator(int perShiftPixels) {
        // Kept positive so that any sign passed in still pulls rows up.
        this.perShiftPixels = Math.abs(perShiftPixels);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first row and views with no adapter position (-1) stay unshifted.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = -perShiftPixels;
        }
    }
}
