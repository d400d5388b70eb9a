/*
 * A DialogFragment showing an indeterminate progress bar in a title-less themed dialog, tinted
 * with the app's menu section font colour.
 */
package com.tordeno.android.util;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

/**
 * A simple progress dialog showing an indeterminate progress bar.
 */
public class ProgressDialog
    extends DialogFragment
{
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Style must be set here, before the fragment builds its dialog, for the theme and
        // no-title flag to take effect.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
        {return inflater.inflate(R.layout.progress_dialog_fragment, container, false);}

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_dialog_bar);
        // Reads the colour from the application's shared instance, so that instance must exist
        // before this view is created.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ApplicationPS.sharedInstance.getMenuSectionFontColor()));
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // getDialog is null until the fragment has created its dialog, so a listener passed before
        // then is not kept.
        if (this.getDialog() != null) {
            this.getDialog().setOnCancelListener(onCancelListener);
        }
    }
}
