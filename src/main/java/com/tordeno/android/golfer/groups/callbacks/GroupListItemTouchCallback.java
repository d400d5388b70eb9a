/*
 * Handles touch for group-list rows in a RecyclerView. Only each row's foreground view moves, so
 * the view behind it stays visible, and a swipe never completes: the row always slides back. While
 * the row is dragged or swiped, the callback records the offset and shows the matching action
 * view. A touch listener on the RecyclerView then checks whether the offset passed a quarter of
 * the list's width when the finger lifts. If it did, the phone vibrates and the listener is told
 * the direction. The mSwipeBack flag, shared between drawing, touch and
 * convertToAbsoluteDirection, is what makes ItemTouchHelper drop the swipe.
 */
package com.tordeno.android.golfer.groups.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.groups.adapters.GroupListAdapter;

public class GroupListItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private GroupListItemTouchCallbackListener mListener;
    private boolean mSwipeBack = false;
    private Vibrator mVibrator;

    public GroupListItemTouchCallback(int dragDirs, int swipeDirs, Context context, GroupListItemTouchCallbackListener listener) {
        super(dragDirs, swipeDirs);
        mListener = listener;
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Drag moves are accepted without reordering anything.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // Casts assume every holder in this RecyclerView is a GroupListAdapter.ViewHolder; any
            // other holder type throws ClassCastException.
            final GroupListAdapter.ViewHolder holder = (GroupListAdapter.ViewHolder) viewHolder;
            final RelativeLayout foregroundView = holder.foregroundView;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((GroupListAdapter.ViewHolder) viewHolder).foregroundView;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {

        // Each drag or swipe frame sets mSwipeBack and reinstalls the touch listener with the
        // latest dX. Only the last frame's offset is judged on release.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE || actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mSwipeBack = true;
            setTouchListener(recyclerView, viewHolder, dX);
        }

        final RelativeLayout foregroundView = ((GroupListAdapter.ViewHolder) viewHolder).foregroundView;
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout foregroundView = ((GroupListAdapter.ViewHolder) viewHolder).foregroundView;
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 once mSwipeBack is set makes ItemTouchHelper treat the swipe as having no
        // direction. The row animates back instead of leaving, and the flag resets for the next
        // gesture.
        if (mSwipeBack) {
            mSwipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    private void setTouchListener(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX) {
        final GroupListAdapter.ViewHolder holder = (GroupListAdapter.ViewHolder) viewHolder;

        // A negative dX means the row is moving left, and the matching action view is shown behind
        // it.
        if (dX < 0) {
            holder.updateSwipeActionView(ItemTouchHelper.LEFT);
        }
        else {
            holder.updateSwipeActionView(ItemTouchHelper.RIGHT);
        }

        recyclerView.setOnTouchListener((v, event) -> {
            // The touch listener replaces any earlier one on the RecyclerView. DOWN, UP and CANCEL
            // end or start a gesture and set mSwipeBack.
            mSwipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN;
            if (mSwipeBack) {
                final RecyclerView.ViewHolder vh = holder;

                // The threshold uses integer division. With a width of 1000, dX below -250 reports
                // LEFT and dX above 250 reports RIGHT; anything in between reports nothing.
                if (dX < -(recyclerView.getWidth()/4)) {
                    vibrate();
                    mListener.onSwiped(vh, ItemTouchHelper.LEFT);
                }
                else if (dX > recyclerView.getWidth()/4) {
                    vibrate();
                    mListener.onSwiped(vh, ItemTouchHelper.RIGHT);
                }
            }else {
                mSwipeBack = false;
            }
            // Returns false so the RecyclerView and ItemTouchHelper still receive the event.
            return false;
        });
    }

    private void vibrate() {
        // Vibrate for 10 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(10);
        }
    }

    public interface GroupListItemTouchCallbackListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }
}
