/*
 * Binds a date badge layout made of a background view, day and month text views and a
 * constraint-layout Group, all children of a ConstraintLayout root. inflate creates the layout,
 * attaches it to the parent only on request and calls bind. bind looks each child up by id in a
 * fixed order and either returns a binding with every field set or throws, naming the first child
 * it could not find.
 */
package com.tordeno.android.golfer.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * The date_graphic_view
 */
@SuppressLint("all")
public final class DateGraphicViewBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;
        /**
         * The date_graphic_background
         */
        @NonNull
        public final View dateGraphicBackground;
        /**
         * The date_graphic_day
         */
        @NonNull
        public final CustomTextView dateGraphicDay;
        /**
         * The date_graphic_group
         */
        @NonNull
        public final Group dateGraphicGroup;
        /**
         * The date_graphic_month
         */
        @NonNull
        public final CustomTextView dateGraphicMonth;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DateGraphicViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dateGraphicBackground,
            @NonNull CustomTextView dateGraphicDay,
            @NonNull Group dateGraphicGroup,
            @NonNull CustomTextView dateGraphicMonth
    ) {
        this.rootView = rootView;
        this.dateGraphicBackground = dateGraphicBackground;
        this.dateGraphicDay = dateGraphicDay;
        this.dateGraphicGroup = dateGraphicGroup;
        this.dateGraphicMonth = dateGraphicMonth;
    }

    @NonNull
    public static DateGraphicViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateGraphicViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with false keeps the parent's layout params without attaching; addView then
        // attaches, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.date_graphic_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ResourceType")
    public static DateGraphicViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run background, day, group, month; each sets id before searching, so if, say,
        // the day view is absent the block exits with id still equal to R.id.date_graphic_day and
        // the month is never searched.
        missingId: {
            id = R.id.date_graphic_background;
            View dateGraphicBackground = ViewBindings.findChildViewById(rootView, id);
            if (dateGraphicBackground == null) {
                break missingId;
            }

            id = R.id.date_graphic_day;
            CustomTextView dateGraphicDay = ViewBindings.findChildViewById(rootView, id);
            if (dateGraphicDay == null) {
                break missingId;
            }

            id = R.id.date_graphic_group;
            Group dateGraphicGroup = ViewBindings.findChildViewById(rootView, id);
            if (dateGraphicGroup == null) {
                break missingId;
            }

            id = R.id.date_graphic_month;
            CustomTextView dateGraphicMonth = ViewBindings.findChildViewById(rootView, id);
            if (dateGraphicMonth == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new DateGraphicViewBinding((ConstraintLayout) rootView, dateGraphicBackground,
                    dateGraphicDay, dateGraphicGroup, dateGraphicMonth);
        }
        // Only reached through a break; the resource name of the missing id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
