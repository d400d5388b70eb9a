/*
 * Keeps one ProgressDialog as a child of this dialog fragment, created on the first startProgress
 * and reused afterwards. endProgress dismisses it and does nothing before the first start.
 */
package com.tordeno.android.widget;

import androidx.fragment.app.DialogFragment;

import com.tordeno.android.util.ProgressDialog;

public class ProgressDialogDialogFragment extends DialogFragment {
    private static final String TAG = ProgressDialogFragment.class.getName();

    private ProgressDialog dialog;

    public void startProgress(String message) {
        if (dialog == null) {
           dialog = new ProgressDialog();
           dialog.setCancelable(false);
        }
        // isAdded guards against showing the same fragment twice once it has been added.
        if (dialog.isAdded()) return;
        // showNow adds the child synchronously, so isAdded is already true for a call that follows
        // at once.
        dialog.showNow(getChildFragmentManager(), "child_dialog_fragment");
    }


    public void endProgress() {
        if (dialog == null) return;
        dialog.dismiss();
    }
}
