/*
 * An image view whose height always follows its offered width times an aspect ratio, which is 1
 * for a square unless setAspectRatio changes it.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicImageView extends AppCompatImageView {
    /**
     * Ratio of height to width: 0.5 gives a view half as tall as it is wide.
     */
    private float mAspectRatio = 1.f;

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a new height accounting for the measured width
        int newHeight = View.MeasureSpec.makeMeasureSpec((int)(View.MeasureSpec.getSize(widthMeasureSpec) * mAspectRatio), View.MeasureSpec.EXACTLY);

        // The parent's height spec is replaced. For example, a width of 300 with ratio 0.5 becomes
        // an EXACTLY height of 150, and any fraction is truncated by the int cast.
        super.onMeasure(widthMeasureSpec, newHeight);
    }
}
