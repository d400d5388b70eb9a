/*
 * Draws a section header pinned over the top of a RecyclerView. On each frame, onDrawOver asks the
 * StickyHeaderListener which header owns the first visible item, inflates and binds a fresh copy
 * of that header, and lays it out to the list's width. It then draws the copy at the top, or
 * shifted up when the next header row reaches its bottom edge, so the incoming header pushes it
 * off screen. The header is only drawn and never attached, so it receives no touches.
 */
package com.tordeno.android.widget;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private StickyHeaderListener mListener;

    public StickyHeaderItemDecoration(@NonNull RecyclerView recyclerView, @NonNull StickyHeaderListener listener) {
        mListener = listener;
        // The registered touch listener never intercepts and ignores all events, so touches go on
        // to the list rows beneath the drawn header.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the first laid-out row; nothing is drawn for an empty list or for a row whose
        // adapter position is not yet known.
        View topChild = parent.getChildAt(0);

        if (topChild == null) return;

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // getHeaderViewForItem passes the header position from the listener through
        // getHeaderPositionForItem again, so the listener must map a header's own position to
        // itself.
        View currentHeader = getHeaderViewForItem(mListener.getHeaderPositionForItem(topChildPosition), parent);
        // Measuring and laying out by hand is needed because the inflated header has no parent to
        // do it; without this the view has zero size, draws nothing, and its getBottom below would
        // be 0.
        fixLayoutSize(parent, currentHeader);
        // The row straddling the pinned header's bottom edge decides whether the header is pushed.
        View childInContact = getChildInContact(parent, currentHeader.getBottom());

        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }

        drawHeader(c, currentHeader);
    }

    /**
     * A new view is inflated on every draw, so state set on an earlier copy is not kept and
     * bindHeaderData runs each frame.
     */
    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layout = mListener.getHeaderLayout(headerPosition);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View header = inflater.inflate(layout, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Moves the header so its bottom meets the next header's top: with that top at 30 and a
        // height of 50, it is drawn at -20, partly off screen.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    @Nullable
    private View getChildInContact(@NonNull RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Picks the first child whose span holds the contact point, with the top inclusive and
            // the bottom exclusive. With the point at 50, a row from 40 to 90 matches and one from
            // 0 to 50 does not.
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {

        // Width is forced to the list's width while height is left unspecified, so after padding
        // is subtracted the header takes its own content height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderListener {
        int getHeaderPositionForItem(int itemPosition);
        int getHeaderLayout(int headerPosition);
        void bindHeaderData(View header, int headerPosition);
        boolean isHeader(int itemPosition);
    }
}
