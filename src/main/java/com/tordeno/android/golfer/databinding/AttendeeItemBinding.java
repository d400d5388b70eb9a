/*
 * Looks up the image and text views of an attendee row under a ConstraintLayout root and keeps
 * them in final fields. inflate builds the layout and passes its root to bind, which finds each
 * child by id and throws if any is absent, so a returned binding always has every view set.
 */
package com.tordeno.android.golfer.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The attendee_item
 */
@SuppressLint("all")
public final class AttendeeItemBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;
        /**
         * The attendee_image_view
         */
        @NonNull
        public final CircleImageView attendeeImageView;
        /**
         * The attendee_text_view
         */
        @NonNull
        public final CustomTextView attendeeTextView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private AttendeeItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CircleImageView attendeeImageView,
            @NonNull CustomTextView attendeeTextView
    ) {
        this.rootView = rootView;
        this.attendeeImageView = attendeeImageView;
        this.attendeeTextView = attendeeTextView;
    }

    @NonNull
    public static AttendeeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AttendeeItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToParent false so the parent only supplies layout params; attaching
        // happens through addView below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.attendee_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ResourceType")
    public static AttendeeItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so breaking out of this block leaves id
        // naming the first view that was not found; the image view is checked before the text
        // view.
        missingId: {
            id = R.id.attendee_image_view;
            CircleImageView attendeeImageView = ViewBindings.findChildViewById(rootView, id);
            if (attendeeImageView == null) {
                break missingId;
            }

            id = R.id.attendee_text_view;
            CustomTextView attendeeTextView = ViewBindings.findChildViewById(rootView, id);
            if (attendeeTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout.
            return new AttendeeItemBinding((ConstraintLayout) rootView, attendeeImageView,
                    attendeeTextView);
        }
        // Only reached through a break; turns the missing id into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
