/*
 * Supplies data-binding adapters for the guest registration screens: toolbar titles, guest names
 * and config summaries, access dates and ranges, expiry-driven visibility, status icons or
 * colours, and preview images. Layouts reach each adapter through the attribute names in its
 * @BindingAdapter. Every timestamp attribute is in Unix seconds held in an int and is converted to
 * milliseconds before use. Status and visibility are decided against the device clock at bind
 * time, so they change only when the binding runs again. getDayTimestamp is a standalone helper
 * that returns start-of-day or end-of-day seconds for today or tomorrow.
 */
package com.tordeno.android.golfer.guestregistration.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigType;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestConfig;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.ToolbarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GuestRegistrationBindingAdapter {

    @BindingAdapter(value = {"mode", "addTitle", "editTitle"})
    public static void addEditToolbarTitle(ToolbarView toolbar, int mode, String addTitle, String editTitle) {
        // mode 0 is adding a new guest
        if (mode == 0) {
            // Any non-zero mode falls to the else branch and shows editTitle.
            toolbar.setToolbarTitle(addTitle);
        } else {
            toolbar.setToolbarTitle(editTitle);
        }
    }

    @BindingAdapter(value = {"guest_registration_guest_name"})
    public static void guestName(TextView textView, String name) {
        // A name that fails Common.isStringValid leaves the view's existing text unchanged rather
        // than clearing it.
        if (Common.isStringValid(name)) {
            textView.setText(name);
        }
    }
    @BindingAdapter(value = {"guest_registration_guest_configs_string"})
    public static void setGuestConfigString(TextView textView, ArrayList<GuestRegistrationGuestConfig> guestConfigs) {
        ArrayList<String> configStrings = new ArrayList<>();
        if (guestConfigs != null && guestConfigs.size() > 0) {
            for (GuestRegistrationGuestConfig guestConfig : guestConfigs) {
                // TEXT configs contribute their raw value and PICKER configs their display value,
                // while empty entries and other input types are dropped. For example, TEXT "12",
                // PICKER display "Member" and an empty TEXT give "12, Member".
                if (guestConfig.getInputType() == GuestRegistrationConfigType.TEXT) {
                    if (Common.isStringValid(guestConfig.getValue())) {
                        configStrings.add(guestConfig.getValue());
                    }
                } else if (guestConfig.getInputType() == GuestRegistrationConfigType.PICKER) {
                    if (Common.isStringValid(guestConfig.getDisplayValue())) {
                        configStrings.add(guestConfig.getDisplayValue());
                    }
                }
            }
        }
        // When nothing qualifies, join returns an empty string, which clears the view.
        textView.setText(TextUtils.join(", ", configStrings));
    }

    @BindingAdapter(value = {"guest_registration_access_start_date", "guest_registration_access_end_date", "guest_registration_access_is_permanent"})
    public static void guestAccessRange(TextView textView, int startTimestamp, int endTimestamp, boolean isPermanent) {
        if (isPermanent) {
            textView.setText("Permanent");
        } else if (getIsSameDay(startTimestamp, endTimestamp)) {
            textView.setText(formatDate("MMM d, yyyy", startTimestamp));
        } else {
            textView.setText(String.format("%s - %s", formatDate("MMM d", startTimestamp), formatDate("MMM d, yyyy", endTimestamp)));
        }
    }

    @BindingAdapter(value = {"guest_registration_access_is_permanent"})
    public static void guestStartDateText(TextView textView, boolean isPermanent) {
        if (isPermanent) {
            // Permanent access labels the field Start Date; other access labels it Arrival Date.
            textView.setText("Start Date");
        } else {
            textView.setText("Arrival Date");
        }
    }

    @BindingAdapter(value = {"guest_registration_access_date", "guest_registration_access_format"})
    public static void guestAccessDate(TextView textView, int timestamp, String format) {
        textView.setText(formatDate(format, timestamp));
    }

    @BindingAdapter(value = {"guest_registration_access_date", "guest_registration_access_is_permanent"})
    public static void reInviteVisibility(TextView textView, int endDate, boolean isPermanent) {
        // Visible only once the current time is past endDate and the access is not permanent. This
        // reuses the access_date attribute name that guestAccessDate also binds, but here it is
        // read as the end date.
        boolean isDateExpired = new Date().after(new Date(endDate * 1000L));
        textView.setVisibility((isDateExpired && !isPermanent) ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(value = {"showIf"})
    public static void visible(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(value = {"guest_registration_access_start", "guest_registration_access_end", "guest_registration_access_is_permanent"})
    public static void setStatusAttributes(View statusView, Calendar startCalendar, Calendar endCalendar, boolean isPermanent) {
        Date currentDate = new Date();
        Date startDate = startCalendar.getTime();
        Date endDate = endCalendar.getTime();
        // Checks run in priority order: permanent, expired, not yet started, active. When the
        // current moment equals endDate exactly, none of the branches match, and the view keeps
        // its previous image or colour.
        if (statusView instanceof ImageView) {
            ImageView imageView = (ImageView) statusView;
            if (isPermanent) {
                imageView.setImageResource(R.drawable.permanent);
            } else if (currentDate.after(endDate)) {
                imageView.setImageResource(R.drawable.expired);
            } else if (currentDate.before(startDate)) {
                imageView.setImageResource(R.drawable.future);
            } else if (endDate.after(currentDate)) {
                imageView.setImageResource(R.drawable.active);
            }
        } else {
            if (isPermanent) {
                // Views that are not ImageViews get a background colour instead, and permanent and
                // active share the same colour.
                statusView.setBackgroundColor(statusView.getContext().getColor(R.color.activity_list_signed_up));
            } else if (currentDate.after(endDate)) {
                statusView.setBackgroundColor(statusView.getContext().getColor(R.color.errorred));
            } else if (currentDate.before(startDate)) {
                statusView.setBackgroundColor(statusView.getContext().getColor(R.color.gray_400));
            } else if (endDate.after(currentDate)) {
                statusView.setBackgroundColor(statusView.getContext().getColor(R.color.activity_list_signed_up));
            }
        }
    }

    @BindingAdapter(value = {"guest_registration_preview_image"})
    public static void setPreviewBackgroundImage(ImageView imageView, String image) {
        if (Common.isStringValid(image)) {
            // Values starting with http are loaded remotely through CommonBindingAdapter. Anything
            // else is treated as a drawable name in this app's package, and getIdentifier returns
            // 0 when no such drawable exists, which hides the view.
            if (image.startsWith("http")) {
                CommonBindingAdapter.loadImage(imageView, image, 0, 0);
            } else {
                int resourceId = imageView.getContext().getResources().getIdentifier(image, "drawable", imageView.getContext().getPackageName());
                if (resourceId > 0) {
                    imageView.setImageResource(resourceId);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private static String formatDate(String format, int timestamp) {
        // Multiplying by 1000L promotes the value to long; doing the multiplication in int would
        // overflow for any present-day seconds value.
        Date endDate = new Date(timestamp * 1000L);
        // A new formatter is created on each call, using DateUtil's locale and the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format, DateUtil.getLocale());
        return formatter.format(endDate);
    }
    
    /**
     * Compares day of month, month and year in the default time zone, so two instants are the same
     * day only if they share all three locally.
     */
    private static boolean getIsSameDay(int startTimestamp, int endTimestamp) {
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTimestamp * 1000L);
        endCal.setTimeInMillis(endTimestamp * 1000L);
        return startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH) &&
                startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH) &&
                startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR);
    }
    
    /**
     * Returns Unix seconds for today, or tomorrow when isToday is false, at 00:00:00 if
     * isStartDate is true and 23:59:59 otherwise. Milliseconds are never reset, but the integer
     * division by 1000 drops them.
     */
    public static int getDayTimestamp(boolean isStartDate, boolean isToday) {
        Calendar calendar = Calendar.getInstance();
        if (!isToday) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, isStartDate ? 0 : 23);
        calendar.set(Calendar.MINUTE, isStartDate ? 0 : 59);
        calendar.set(Calendar.SECOND, isStartDate ? 0 : 59);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }
}
