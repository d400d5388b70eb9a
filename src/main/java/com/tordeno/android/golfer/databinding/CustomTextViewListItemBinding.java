/*
 * Binds a list item layout whose root view is a single custom text view, stored both as the root
 * and as the named text field. inflate builds the layout unattached, adds it to the parent on
 * request and hands the root to bind.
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
 * The custom_text_view_list_item<br>
 */
@SuppressLint("all")
public final class CustomTextViewListItemBinding implements ViewBinding {
        @NonNull
        private final CustomTextView rootView;
        @NonNull
        public final CustomTextView ctvliCustomTextview;

    @Override
    @NonNull
    public CustomTextView getRoot() {
        return rootView;
    }

    private CustomTextViewListItemBinding(
            @NonNull CustomTextView rootView,
            @NonNull CustomTextView ctvliCustomTextview
    ) {
        this.rootView = rootView;
        this.ctvliCustomTextview = ctvliCustomTextview;
    }

    @NonNull
    public static CustomTextViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomTextViewListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; a true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.custom_text_view_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomTextViewListItemBinding bind(@NonNull View rootView) {
        // Rejects a null root up front with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

            // The root is the text view itself; a root of another type throws ClassCastException
            // here.
            CustomTextView ctvliCustomTextview = (CustomTextView) rootView;

        return new CustomTextViewListItemBinding((CustomTextView) rootView,
                ctvliCustomTextview);
    }
}
