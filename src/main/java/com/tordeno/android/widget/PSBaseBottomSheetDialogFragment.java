package com.tordeno.android.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet that opens fully expanded, reaching up to a given distance below the top of the
 * screen, over a background dimmed as much as asked.
 */
public class PSBaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private int topOffset = 0;

    /**
     * Leaves topOffset pixels of the screen above the sheet uncovered.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Before the dialog exists, this only stores the offset, and onStart applies it.
        applyTopOffset();
    }

    /**
     * Dims what lies behind the sheet by the given percent (0 leaves it undimmed).
     */
    public void dimBackground(int percent) {
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // For example, 60 gives a dim amount of 0.6. Without a dialog window yet, nothing
            // changes.
            window.setDimAmount(percent / 100f);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyTopOffset();
    }

    private void applyTopOffset() {
        Dialog dialog = getDialog();
        View sheet = dialog != null ? dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet) : null;
        if (sheet == null) {
            return;
        }
        // For example, a 2000 px screen with offset 200 gives an 1800 px sheet. The peek height
        // matches, so there is no shorter collapsed state, and dragging down dismisses it.
        int height = getResources().getDisplayMetrics().heightPixels - topOffset;
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(height);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
