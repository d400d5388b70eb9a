/*
 * Static helpers that set the text, visibility, colour and clickability of amenity screen widgets
 * from filter and booking state. They keep no state of their own. The only shared values are the
 * three public mode ints, which amenityBottomSheetTopBarTitle compares against its mode argument.
 * Dates go through DateUtil patterns, and day checks go through Common.getIsSameDay.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.ToolbarView;

import java.util.Date;

public class AmenityBindingAdapter {

    /**
     * These are public static and not final. Only list mode and review mode change the bottom
     * sheet title, so with mode 2 that method leaves the text as it was.
     */
    public static int BOTTOM_SHEET_REVIEW_MODE = 1;
    public static int BOTTOM_SHEET_LIST_MODE = 0;
    public static int BOTTOM_SHEET_LIST_MODE_NON_CANVAS = 2;

    public static void amenityToolbarTitle(ToolbarView toolbarView, AmenityFilter filter, AmenityFilterSettings settings, Amenity.BookingViewMode bookingViewMode) {

        // The prefix is "Today, " when the start is on the current day, "Tomorrow, " when it
        // matches the day of Common.getDayTimestamp(false, false), and empty otherwise.
        String today = "";
        if (Common.getIsSameDay(filter.getStartDateTime(), new Date())) {
            today = "Today, ";
        } else if (Common.getIsSameDay(filter.getStartDateTime(), DateUtil.convertTimestampToDate(Common.getDayTimestamp(false, false)))) {
            today = "Tomorrow, ";
        }

        String dateRange = "";

        // Multi-day mode shows the prefix and start "MMM d", a dash, and the end "MMM d". The end
        // is computed from the duration at intervalSelectedIndex in settings.durations, so that
        // index must be within the list. Other modes show the month, day, a bullet and the 12-hour
        // start time.
        if (bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {
            dateRange = today + DateUtil.convertDateToString(filter.getStartDateTime(), "MMM d", null);
            dateRange += " - " + DateUtil.convertDateToString(filter.getEndDateTime(settings.durations.get(filter.intervalSelectedIndex).value), "MMM d", null);
        } else {
            dateRange = today + DateUtil.convertDateToString(filter.getStartDateTime(), "MMM d \u2022 h:mm a", null);
        }

        toolbarView.setToolbarTitle(dateRange);
    }

    public static void amenityBottomSheetTopBarTitle(TextView textView, int mode, AmenityComponent component, AmenityComponent.Slot slot) {
        // Each branch needs its own object to be non-null; any other mix leaves the TextView
        // unchanged.
        if (mode == BOTTOM_SHEET_LIST_MODE && component != null) {
            textView.setText(component.name);
        } else if (mode == BOTTOM_SHEET_REVIEW_MODE && slot != null) {
            textView.setText(slot.componentName);
        }
    }

    public static void amenityReviewTimeRange(TextView textView, int start, int end) {
        String startDateStr = DateUtil.convertTimestampToString(start, "h:mm a", null);

        // An end of zero or less counts as no end, so only the start time is shown.
        if (end > 0) {
            String endDateStr = DateUtil.convertTimestampToString(end, "h:mm a", null);
            textView.setText(textView.getContext().getString(R.string.amenity_review_time_range, startDateStr, endDateStr));
        } else {
            textView.setText(startDateStr);
        }
    }

    public static void amenityBookingSlotButton(Button button, boolean bookingClosed, boolean booked) {

        // Open and not booked gives "Book"; open and booked gives "Booked"; closed gives "Booking
        // Closed" whatever the booked flag is.
        if (!bookingClosed) {
            // not booking closed
            button.setText(booked ? "Booked" : "Book");
        } else {
            button.setText("Booking Closed");
        }

        // Clickable only in the "Book" case: open and not yet booked.
        button.setClickable(!bookingClosed && !booked);
    }

    public static void amenityEventBookingSlotButton(Button button, boolean bookingClosed, boolean booked, boolean hidden) {

        // Booked or hidden removes the button from the layout. Otherwise a closed slot shows a
        // gray, non-clickable "Booking Closed" and an open one shows a brand-coloured "Book".
        if (!booked && !hidden) {
            button.setVisibility(View.VISIBLE);

            button.setText(bookingClosed ? "Booking Closed" : "Book");
            button.setClickable(!bookingClosed);
            button.setBackgroundColor(bookingClosed ? Color.GRAY : BrandAttribute.brandSectionColor());
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public static void amenityLinkedFeatureButton(Button button, ExecutableAction action) {
        if (action != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(action.getTitle());
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * A valid featureName takes priority over the action's own title; a null action hides the
     * button whatever the name is.
     */
    public static void amenityLinkedFeatureButton(Button button, ExecutableAction action, String featureName) {
        if (action != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(Common.isStringValid(featureName) ? featureName : action.getTitle());
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
