package com.tordeno.android.widget;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Binds directory texts without the line breaks that end the custom fields, and hides a text
 * that is empty.
 */
public class DirectoryViewBinder implements SimpleAdapter.ViewBinder {

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Returning false leaves views that are not text to SimpleAdapter's own binding.
        if (!(view instanceof TextView)) {
            return false;
        }
        // trim drops the trailing line breaks; a null or blank text hides the view.
        String text = textRepresentation != null ? textRepresentation.trim() : "";
        ((TextView) view).setText(text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        return true;
    }
}
