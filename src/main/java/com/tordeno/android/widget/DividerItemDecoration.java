/*
 * Draws the app's divider drawable across the RecyclerView, inside its left and right padding,
 * below each child that is currently laid out. Drawing happens in onDrawOver, so each divider is
 * painted on top of the child views.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    private Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation)
    {
        super(context, orientation);
        // The drawable comes from the app's own resource, not the theme, so every divider uses
        // R.drawable.divider's look and intrinsic height.
        mDivider = context.getDrawable(R.drawable.divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // A divider starts just below the child's bottom margin and is as tall as the
            // drawable, so a 2 px drawable under a child ending at 100 with a 4 px margin fills
            // 104 to 106.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
