/*
 * Shows and hides one blocking progress dialog for the activity, and tints the status bar from the
 * application's menu section color. All startProgress variants funnel into the three-argument
 * form, which commits a new ProgressDialog through a fragment transaction and sets
 * progressDialogShowing. endProgress dismisses the dialog and clears that flag, so any start made
 * while a dialog is showing is ignored until endProgress runs.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.ProgressDialog;

public class ProgressDialogActivity extends AppCompatActivity {

    private static final String TAG = "progress_dialog";

    private ProgressDialog progressDialog;
    /**
     * Guards against stacking dialogs: true from a successful startProgress until the next
     * endProgress.
     */
    private boolean progressDialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // Without this flag the window ignores setStatusBarColor, so the color set on the next
        // line would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ApplicationPS.sharedInstance.getMenuSectionColor());
    }

    public void startActivity(Intent intent, boolean bAnimate) {
        startActivity(intent);
    }

    // **********************************************************************
    // Progress indicator
    // **********************************************************************
    public void startProgress() {
        startProgress(null, null);
    }

    public void startProgress(String message) {
        startProgress(message, null);
    }

    public void startProgress(String message, DialogInterface.OnCancelListener cancelListener) {
        // A second start while a dialog is showing does nothing, so nested starts need only one
        // endProgress.
        if (progressDialogShowing) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fresh dialog is built on each start, and only the newest is kept for endProgress to
        // dismiss.
        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);

        if (cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        } else {
            progressDialog.setCancelable(false);
        }

        progressDialog.show(ft, TAG);
        progressDialogShowing = true;
    }

    public void endProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when no dialog was ever created, so calling endProgress before
        // startProgress is harmless.
        progressDialogShowing = false;
    }

    public void endProgressWithToast(Context context, String message) {
        endProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
