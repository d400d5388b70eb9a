/*
 * Dialog click listener that holds the values captured when a choice dialog was built. On each tap
 * it passes them unchanged, together with the dialog and the tapped index, to a static
 * LauncherFactory method that does the actual work. All fields are public and final and are set
 * once in the constructor.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class LauncherClickListener implements DialogInterface.OnClickListener {
    public final String[] bundles;
    public final Integer locationsCount;
    public final String bundleName;
    public final CharSequence[] dialogItems;
    public final View from;
    public final String number;
    public final Context context;

    /**
     * Arguments are stored as given with no null checks, so the forwarding call receives any nulls
     * as they came.
     */
    public LauncherClickListener(String[] bundles, Integer locationsCount, String bundleName, CharSequence[] dialogItems, View from, String number, Context context) {
        this.bundles = bundles;
        this.locationsCount = locationsCount;
        this.bundleName = bundleName;
        this.dialogItems = dialogItems;
        this.from = from;
        this.number = number;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherFactory._lambda$create$1(bundles, locationsCount, bundleName, dialogItems, from, number, context, dialog, which);
    }
}
