/*
 * Wraps a section header layout whose root is itself the header text view, so both fields hold the
 * same object. inflate creates the layout without attaching it, adds it to the parent only when
 * asked, and passes the root to bind.
 */
package com.tordeno.android.golfer.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * The borderless_section_header<br>
 */
@SuppressLint("all")
public final class BorderlessSectionHeaderBinding implements ViewBinding {
        @NonNull
        private final CustomTextView rootView;
        @NonNull
        public final CustomTextView borderlessSectionHeaderTextview;

    @Override
    @NonNull
    public CustomTextView getRoot() {
        return rootView;
    }

    private BorderlessSectionHeaderBinding(
            @NonNull CustomTextView rootView,
            @NonNull CustomTextView borderlessSectionHeaderTextview
    ) {
        this.rootView = rootView;
        this.borderlessSectionHeaderTextview = borderlessSectionHeaderTextview;
    }

    @NonNull
    public static BorderlessSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BorderlessSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent's layout params while attachment happens through addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.borderless_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BorderlessSectionHeaderBinding bind(@NonNull View rootView) {
        // A null root fails here with the message rootView rather than at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

            // No child lookup is needed: the root cast doubles as the text view, and throws
            // ClassCastException if the root is another view type.
            CustomTextView borderlessSectionHeaderTextview = (CustomTextView) rootView;

        return new BorderlessSectionHeaderBinding((CustomTextView) rootView,
                borderlessSectionHeaderTextview);
    }
}
