/*
 * Adapts ItemTouchHelper so a swipe slides only the foreground view of a SwipeViewHolder and
 * always springs back. A release past a quarter of the list width is reported to the listener with
 * a short vibration. onChildDraw sets mSwipeBack and installs a touch listener on the RecyclerView
 * holding the latest offset; convertToAbsoluteDirection reads mSwipeBack to cancel the helper's
 * own swipe, and the touch listener checks the offset when the finger lifts. Holders whose
 * enableSwipe returns false are skipped by the selection, drawing, clearing and touch steps.
 */
package com.tordeno.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private final String TAG = SwipeItemTouchCallback.class.getName();

    /**
     * Set while a swipe or drag is drawn, then set by the touch listener on up, cancel or down and
     * cleared on other events. The next convertToAbsoluteDirection call consumes it once.
     */
    private boolean mSwipeBack = false;
    private SwipeItemTouchCallbackListener mListener;
    private Vibrator mVibrator;

    public interface SwipeItemTouchCallbackListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }

    public SwipeItemTouchCallback(int dragDirs, int swipeDirs, Context context, SwipeItemTouchCallbackListener listener) {
        super(dragDirs, swipeDirs);
        mListener = listener;

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Returning early for a disabled holder also skips the default selection handling, since
        // super is not called.
        if (!shouldAllowSwipe(viewHolder)) return;

        if (viewHolder instanceof SwipeViewHolder) {
            final View foregroundView = ((SwipeViewHolder) viewHolder).foreground;
            // Passing only the foreground keeps the background in place, so it shows through as
            // the foreground slides.
            getDefaultUIUtil().onSelected(foregroundView);
        } else {
            Log.d(TAG, "ViewHolder must be an instance of SwipeViewHolder");
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (!shouldAllowSwipe(viewHolder)) return;

        if (viewHolder instanceof SwipeViewHolder) {
            final View foregroundView = ((SwipeViewHolder) viewHolder).foreground;
            getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        } else {
            Log.d(TAG, "ViewHolder must be an instance of SwipeViewHolder");
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (!shouldAllowSwipe(viewHolder)) return;

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE || actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mSwipeBack = true;
            // Called on every frame of the gesture, so the touch listener is replaced each time
            // and always holds the newest dX.
            setTouchListener(recyclerView, viewHolder, dX);
        }
        if (viewHolder instanceof SwipeViewHolder) {
            final View foregroundView = ((SwipeViewHolder) viewHolder).foreground;
            getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        } else {
            Log.d(TAG, "ViewHolder must be an instance of SwipeViewHolder");
        }
    }

    /**
     * Left empty because convertToAbsoluteDirection returning 0 leaves the helper no allowed
     * direction to complete a swipe; swipes reach the listener from the touch listener instead.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // No operation
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!shouldAllowSwipe(viewHolder)) return;

        if (viewHolder instanceof SwipeViewHolder) {
            final View foregroundView = ((SwipeViewHolder) viewHolder).foreground;
            getDefaultUIUtil().clearView(foregroundView);
        } else {
            Log.d(TAG, "ViewHolder must be an instance of SwipeViewHolder");
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // One-shot: the first call after mSwipeBack is set reports no direction, which stops the
        // helper from treating the gesture as a swipe. It then clears the flag so later calls use
        // the normal flags.
        if (mSwipeBack) {
            mSwipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX) {
        if (!shouldAllowSwipe(viewHolder)) return;

        if (viewHolder instanceof SwipeViewHolder) {
            recyclerView.setOnTouchListener((v, event) -> {
                // Up, cancel and down count as the end of a gesture; the lambda returns false so
                // the RecyclerView and the helper still receive the event.
                mSwipeBack = event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_DOWN;
                if (mSwipeBack) {
                    // The threshold is a quarter of the width, using integer division. On a 1080
                    // pixel list, a dX below -270 reports LEFT, one above 270 reports RIGHT, and
                    // 200 reports nothing.
                    if (dX < -(recyclerView.getWidth() / 4)) {
                        vibrate();
                        mListener.onSwiped(viewHolder, ItemTouchHelper.LEFT);
                    } else if (dX > recyclerView.getWidth() / 4) {
                        vibrate();
                        mListener.onSwiped(viewHolder, ItemTouchHelper.RIGHT);
                    }
                } else {
                    mSwipeBack = false;
                }
                return false;
            });
        } else {
            Log.d(TAG, "ViewHolder must be an instance of SwipeViewHolder");
        }
    }

    private void vibrate() {
        // API 26 and above use a 10 ms one-shot at default amplitude; older versions fall back to
        // the 5 ms vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(5);
        }
    }

    private boolean shouldAllowSwipe(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SwipeViewHolder) {
            return ((SwipeViewHolder) viewHolder).enableSwipe();
        }

        // Holders of other types count as enabled, so they reach the later type checks, which only
        // log.
        return true;
    }
}
