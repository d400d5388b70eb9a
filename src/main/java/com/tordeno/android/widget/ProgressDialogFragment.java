/*
 * Lets a plain fragment drive the host activity's progress dialog. Start and end calls are
 * forwarded only when the activity is a ProgressDialogActivity; otherwise start logs and both do
 * nothing. goBack hands the activity to Common.goBack only while the fragment is attached.
 */
package com.tordeno.android.widget;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.tordeno.android.util.Common;

public class ProgressDialogFragment extends Fragment {
    private static final String TAG = ProgressDialogFragment.class.getName();

    public void startProgress(String message) {
        if (getActivity() == null || !(getActivity() instanceof ProgressDialogActivity)) {
            Log.d(TAG, "Cannot show progress dialog since parent activity is not an instance of ProgressDialogActivity");
            return;
        }
        ((ProgressDialogActivity) getActivity()).startProgress(message);
    }

    public void endProgress() {
        // Unlike startProgress, an unsuitable host is ignored here without a log entry.
        if (getActivity() == null || !(getActivity() instanceof ProgressDialogActivity)) return;
        ((ProgressDialogActivity) getActivity()).endProgress();
    }


    public void goBack() {
        if (getActivity() != null) {
            Common.goBack(getActivity());
        }
    }
}
