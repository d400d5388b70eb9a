/*
 * ViewHolder whose row layout supplies a background_view and a foreground_view;
 * SwipeItemTouchCallback slides the foreground and leaves the background in place.
 */
package com.tordeno.android.widget;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

public class SwipeViewHolder extends RecyclerView.ViewHolder {
    private final String TAG = SwipeViewHolder.class.getName();

    public View foreground;
    public View background;

    public SwipeViewHolder(View view) {
        super(view);

        // A missing id leaves the field null and only logs a warning; construction still succeeds.
        if (view.findViewById(R.id.background_view) != null) {
            background = view.findViewById(R.id.background_view);
        } else {
            Log.w(TAG, "background is null, make sure you have a view with id background_view");
        }

        if (view.findViewById(R.id.foreground_view) != null) {
            foreground = view.findViewById(R.id.foreground_view);
        } else {
            Log.w(TAG, "foreground is null, make sure you have a view with id foreground_view");
        }
    }

    /**
     * SwipeItemTouchCallback checks this before each step, so a subclass returning false keeps the
     * row from sliding or reporting swipes.
     */
    public boolean enableSwipe() {
        return true;
    }
}
