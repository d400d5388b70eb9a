/*
 * Collects a dining reservation search (venue, date, party size and time), asks the availability
 * service for matching times and opens the availability selection screen with the venues that have
 * any. onCreate copies the launch extras into one DiningReservationSearchRequest in mRequest,
 * which the steppers, pickers, dialogs and network callbacks all read and change. Without a group
 * id, a venue must be fetched and picked first (automatically when only one remains) before Next
 * can query times for that single venue. With a group id the group endpoint returns venues with
 * their times directly. Every stepper or picker change writes mRequest and then calls
 * updateStepperViews to redraw all three steppers.
 */
package com.tordeno.android.golfer.diningreservation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.enums.DiningReservationIntegration;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenueAvailability;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationSearchRequest;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationVenueAvailabilityResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationVenueResponse;
import com.tordeno.android.golfer.diningreservation.services.DiningReservationService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.HorizontalStepperView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for building the search; the toolbar's left and right options map to back and Next, and
 * the three stepper views share one listener that tells them apart by reference.
 */
public class DiningReservationRequestActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, HorizontalStepperView.HorizontalStepperListener {

    /**
     * Extra keys read from the launching intent; the disable-member-picker key is also reused when
     * forwarding to the availability screen.
     */
    public static final String DINING_RESERVATION_BANNER_IMAGE_KEY = "dr_banner_image_key";
    public static final String DINING_RESERVATION_TITLE_KEY = "dr_title_key";
    public static final String DINING_RESERVATION_INTEGRATION_KEY = "dr_integration_key";
    public static final String DINING_RESERVATION_TIME_OFFSET = "dr_time_offset";
    public static final String DINING_RESERVATION_GROUP_ID = "dr_group_id";
    public static final String DINING_RESERVATION_VENUE_NAME_FILTER_KEY = "venue_name_filter";
    public static final String DINING_RESERVATION_DISABLE_MEMBER_PICKER_KEY = "disable_member_picker";

    private String mBannerImageName;
    private boolean mDisableMemberPicker;
    private String mTitle;
    /**
     * Single search state for the whole screen; it is passed as an extra to the next screen, so it
     * must be Serializable or Parcelable for putExtra to accept it.
     */
    private DiningReservationSearchRequest mRequest;
    private DiningReservationService mService;
    /**
     * Null when the extra is absent; null or empty means every fetched venue is offered.
     */
    private ArrayList<String> mVenueNameFilter;
    /**
     * Not used on this screen; only forwarded to the availability screen.
     */
    private boolean mPendingReservation;
    private HorizontalStepperView mDateStepperView;
    private HorizontalStepperView mNumericStepperView;
    private HorizontalStepperView mTimeStepperView;
    private Button mNextButton;
    private CustomTextView mHeaderTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_reservation_request);

        mTitle = getIntent().getStringExtra(DINING_RESERVATION_TITLE_KEY);
        mBannerImageName = getIntent().getStringExtra(DINING_RESERVATION_BANNER_IMAGE_KEY);
        mVenueNameFilter = getIntent().getStringArrayListExtra(DINING_RESERVATION_VENUE_NAME_FILTER_KEY);
        DiningReservationIntegration integration;
        try {
            // Any integration string that names no enum constant falls back to SEVEN_ROOMS.
            integration = DiningReservationIntegration.valueOf(getIntent().getStringExtra(DINING_RESERVATION_INTEGRATION_KEY));
        } catch (IllegalArgumentException e) {
            integration = DiningReservationIntegration.SEVEN_ROOMS;
        }

        // The request must exist before setupUI, because setupUI ends with updateStepperViews,
        // which formats mRequest's target date and time.
        mRequest = new DiningReservationSearchRequest(integration);
        mRequest.bannerImageUrl = mBannerImageName;
        mRequest.memberGroupId = getIntent().getIntExtra("member_group_id", 0);
        mPendingReservation = getIntent().getBooleanExtra("dr_pending_reservation_key", false);
        // Minutes before the target time that still count as available; with 30 and a 19:00
        // target, slots from 18:30 on are kept by getAvailableTimes.
        mRequest.searchOffset = getIntent().getIntExtra(DINING_RESERVATION_TIME_OFFSET, 0);
        mRequest.groupId = getIntent().getStringExtra(DINING_RESERVATION_GROUP_ID);
        mDisableMemberPicker = getIntent().getBooleanExtra(DINING_RESERVATION_DISABLE_MEMBER_PICKER_KEY, false);

        setupUI();

        // The service has to be created before loadVenues, which uses it right away.
        mService = Common.getRetrofit(this).create(DiningReservationService.class);

        // Only the single-venue flow needs a venue list; with a group id, venues come back with
        // the availability response instead.
        if (!Common.isStringValid(mRequest.groupId)) {
            loadVenues();
        }
    }

    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.dr_request_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        // Falls back to a fixed title when no usable title extra was given.
        if (Common.isStringValid(mTitle)) {
            toolbarView.setToolbarTitle(mTitle);
        } else {
            toolbarView.setToolbarTitle("Dining Reservation");
        }

        ImageView imageView = findViewById(R.id.dr_request_appbar_image);
        if (Common.isStringValid(mBannerImageName)) {
            // A positive resource id means the name matched a local image; otherwise the same
            // string is handed to Picasso as a location to load from.
            int imageResource = Common.getImageResource(this, mBannerImageName);
            if (imageResource > 0) {
                imageView.setImageResource(imageResource);
            } else {
                Picasso.get().load(mBannerImageName).into(imageView);
            }
        } else {
            // With no banner name the whole app bar is hidden rather than showing an empty image.
            AppBarLayout appBarLayout = findViewById(R.id.dr_request_appbar);
            appBarLayout.setVisibility(View.GONE);
        }

        mDateStepperView = findViewById(R.id.dr_request_date_stepper_view);
        mDateStepperView.setHorizontalStepperListener(this);
        mNumericStepperView = findViewById(R.id.dr_request_numeric_stepper_view);
        mNumericStepperView.setHorizontalStepperListener(this);
        mTimeStepperView = findViewById(R.id.dr_request_time_stepper_view);
        mTimeStepperView.setHorizontalStepperListener(this);

        mNextButton = findViewById(R.id.dr_request_next_button);
        mNextButton.setBackgroundTintList(Common.getCustomBackgroundTintList());
        mNextButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mNextButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        mHeaderTextView = findViewById(R.id.dr_request_name);
        mHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 25.0f);

        // Fills the steppers from mRequest's initial values before any user input.
        updateStepperViews();
    }

    private void loadVenues() {
        startProgress("Loading...");

        // The venue list is requested for the SEVEN_ROOMS integration regardless of
        // mRequest.integration.
        mService.fetchVenues(Common.getClientID(this), DiningReservationIntegration.SEVEN_ROOMS.stringValue())
                .enqueue(new Callback<DiningReservationVenueResponse>() {
            @Override
            public void onResponse(Call<DiningReservationVenueResponse> call, Response<DiningReservationVenueResponse> response) {
                // Progress is ended first so the dialogs shown below are not behind the progress
                // indicator.
                endProgress();

                if (response.isSuccessful() && response.body() != null) {
                    DiningReservationVenueResponse venueResponse = response.body();

                    if (venueResponse.venues.size() > 0) {
                        ArrayList<DiningReservationVenue> venues = new ArrayList<>();

                        if (mVenueNameFilter != null && mVenueNameFilter.size() > 0) {
                            for (DiningReservationVenue venue : venueResponse.venues) {
                                // Venue names are trimmed before an exact, case-sensitive match,
                                // so a venue named " Grill " matches a filter entry "Grill" but
                                // not "grill".
                                if (mVenueNameFilter.contains(venue.venueName.trim())) {
                                    venues.add(venue);
                                }
                            }
                        } else {
                            venues.addAll(venueResponse.venues);
                        }

                        // Zero matches ends the screen via the no-venues dialog, one match is
                        // selected with no dialog, and two or more ask the user to choose.
                        if (venues.size() == 0) {
                            showNoVenuesDialog();
                        } else if (venues.size() == 1) {
                            venueSelected(venues.get(0));
                        } else {
                            showVenueSelectionDialog(venues);
                        }
                    } else {
                        showNoVenuesDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<DiningReservationVenueResponse> call, Throwable t) {
                endProgress();
                // A network failure is handled like an empty list, so the screen closes once the
                // alert is confirmed.
                showNoVenuesDialog();
            }
        });
    }

    private void showVenueSelectionDialog(final ArrayList<DiningReservationVenue> venues) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose a venue");
        // Not cancelable, so the user must pick a venue or the Cancel row; the dialog can't be
        // dismissed leaving mRequest.venue unset.
        builder.setCancelable(false);

        // One slot more than the venues so the last row is Cancel; with three venues, rows 0 to 2
        // are venues and row 3 is Cancel.
        String[] arr = new String[venues.size() + 1];

        for (int j = 0; j < venues.size(); j++) {
            DiningReservationVenue venue = venues.get(j);
            arr[j] = venue.venueName;
        }
        arr[venues.size()] = "Cancel";

        builder.setItems(arr, (dialog, which) -> {
            if (which == venues.size()) {
                // Cancel.
                dialog.dismiss();
                // The screen can't search without a venue, so cancelling closes it.
                finish();
                return;
            }

            DiningReservationVenue venue = venues.get(which);
            venueSelected(venue);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only records the venue and shows its name; availability is not requested until Next is
     * pressed.
     */
    private void venueSelected(DiningReservationVenue venue) {
        mHeaderTextView.setText(venue.venueName);

        mRequest.venue = venue;
    }

    private void updateStepperViews() {
        // Both the date and the time text come from the same target Date, formatted in the default
        // locale as a full date and a short time.
        String dateString = DateFormat.getDateInstance(DateFormat.FULL).format(mRequest.getTargetDateTime());
        mDateStepperView.updateValue(dateString);

        mNumericStepperView.updateValue(String.valueOf(mRequest.partySize));

        String timeString = DateFormat.getTimeInstance(DateFormat.SHORT).format(mRequest.getTargetDateTime());
        mTimeStepperView.updateValue(timeString);
    }

    private void advanceToNextPage() {
        // In the single-venue flow with no venue chosen yet, Next reruns the venue loading and
        // selection instead of querying times.
        if (!Common.isStringValid(mRequest.groupId) && mRequest.venue == null) {
            loadVenues();
            return;
        }

        startProgress("Loading...");

        // One callback serves both endpoints: the group response carries a venue list, the
        // single-venue response carries a times list.
        Callback callback = new Callback<DiningReservationVenueAvailabilityResponse>() {
            @Override
            public void onResponse(Call<DiningReservationVenueAvailabilityResponse> call, Response<DiningReservationVenueAvailabilityResponse> response) {
                // A successful body is usable when it has a times list, even an empty one, or at
                // least one venue.
                if (response.isSuccessful() && response.body() != null &&
                        (response.body().times != null || (response.body().venues != null && response.body().venues.size() > 0))) {
                    ArrayList<DiningReservationVenue> venues = new ArrayList<>();

                    if (Common.isStringValid(mRequest.groupId)) {
                        ArrayList<DiningReservationVenue> allVenues = response.body().venues;

                        // Each venue's availabilities are replaced by the filtered list; one venue
                        // keeping any slot is enough to forward all venues, including those left
                        // with none.
                        boolean hasAnyTimes = false;
                        for (DiningReservationVenue venue : response.body().venues) {
                            venue.availabilities = getAvailableTimes(venue.availabilities);
                            if (venue.availabilities.size() > 0) {
                                hasAnyTimes = true;
                            }
                        }

                        if (hasAnyTimes) {
                            // The first returned venue becomes the request's venue in the group
                            // flow.
                            mRequest.venue = allVenues.get(0);
                            venues.addAll(allVenues);
                        }
                    } else {
                        // The filtered times are attached to the already chosen venue object,
                        // which is then the only venue forwarded.
                        ArrayList<DiningReservationVenueAvailability>  availabilities = getAvailableTimes(response.body().times);
                        if (availabilities.size() > 0) {
                            DiningReservationVenue venue1 = mRequest.venue;
                            venue1.availabilities = availabilities;
                            venues.add(venue1);
                        }
                    }

                    // Progress ends in every branch before the screen moves on or shows an alert.
                    endProgress();

                    if (venues.size() > 0) {
                        Intent intent = new Intent(DiningReservationRequestActivity.this, DiningReservationAvailabilitySelectionActivity.class);
                        intent.putExtra("dr_pending_reservation_key", mPendingReservation);
                        intent.putExtra(DINING_RESERVATION_DISABLE_MEMBER_PICKER_KEY, mDisableMemberPicker);
                        // The request carries the chosen venue, party size and target time on to
                        // the selection screen.
                        intent.putExtra("dr_available_request_key", mRequest);
                        intent.putExtra("dr_available_banner_image_key", mBannerImageName);
                        intent.putParcelableArrayListExtra("dr_available_venues_key", venues);
                        startActivity(intent);
                    } else {
                        // The user stays on this screen to change the date, time or party size and
                        // try again.
                        Common.showAlertDialog(DiningReservationRequestActivity.this, "No Availability",
                                "Sorry, there are no available times for your selection.",
                                "OK", null, null);
                    }
                } else {
                    endProgress();
                    Toast.makeText(DiningReservationRequestActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DiningReservationVenueAvailabilityResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(DiningReservationRequestActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
            }
        };

        if (Common.isStringValid(mRequest.groupId)) {
            // Date and time parameters are formatted by mRequest's own getters from its target
            // date, time and end time.
            mService.getAvailableVenuesGroupsTimes(Common.getClientID(this), mRequest.integration, mRequest.groupId, mRequest.partySize,
                    mRequest.getRequestFormattedDate(), mRequest.getRequestTime(), mRequest.getRequestEndTime())
                    .enqueue(callback);
        } else {
            // Without a group id the request targets the single chosen venue, so mRequest.venue
            // must already be set by venueSelected; tapping Next before a venue is picked loads
            // the venues again instead of reaching this line.
            mService.getAvailableVenuesTimes(Common.getClientID(this), mRequest.integration, mRequest.venue.venueId, mRequest.partySize,
                    mRequest.getRequestFormattedDate(), mRequest.getRequestTime(), mRequest.getRequestEndTime())
                    .enqueue(callback);
        }
    }

    /**
     * Keeps, in their original order, the slots whose time is at or after the target minus
     * searchOffset minutes; slots with no time are dropped. With a 19:00 target and offset 15,
     * slots at 18:45 and 19:30 are kept and 18:30 is dropped. An empty input yields an empty list.
     */
    private ArrayList<DiningReservationVenueAvailability> getAvailableTimes(ArrayList<DiningReservationVenueAvailability> times) {
        ArrayList<DiningReservationVenueAvailability> availabilities = new ArrayList<>();

        for (DiningReservationVenueAvailability availability : times) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mRequest.getTargetDateTime());
            cal.add(Calendar.MINUTE, -mRequest.searchOffset);

            if (availability.getDateTime() != null &&
                    (availability.getDateTime().equals(cal.getTime()) || availability.getDateTime().after(cal.getTime()))) {
                availabilities.add(availability);
            }
        }

        return availabilities;
    }

    /**
     * Confirming the alert finishes the activity.
     */
    public void showNoVenuesDialog() {
        Common.showAlertDialog(this, "No Venues",
                "There are no venues that are currently accepting reservations at this time.",
                "OK",
                () -> DiningReservationRequestActivity.this.finish(), null);
    }

    @Override
    public void leftOptionClicked() {
        // The left toolbar option behaves as a back press.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // The right toolbar option does the same as the Next button.
        advanceToNextPage();
    }

    @Override
    public void decrementStepperClicked(HorizontalStepperView stepperView) {
        // Each date or time change is kept only if the result is not earlier than now; with the
        // target tomorrow at 10:00 and now today at 14:00, stepping back a day gives today 10:00,
        // which is in the past, so nothing changes.
        if (stepperView == mDateStepperView) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mRequest.getTargetDateTime());
            cal.add(Calendar.DATE, -1);

            Date date = new Date();
            if (cal.getTime().equals(date) || cal.getTime().after(date)) {
                mRequest.setTargetDateTime(cal.getTime());
            }
        } else if (stepperView == mNumericStepperView) {
            // Party size never drops below 1; incrementing has no upper bound.
            if (mRequest.partySize > 1) {
                mRequest.partySize--;
            }
        } else if (stepperView == mTimeStepperView) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mRequest.getTargetDateTime());
            // Time moves in 15-minute steps from whatever minute the target holds, with no
            // rounding to quarter hours.
            cal.add(Calendar.MINUTE, -15);

            Date date = new Date();
            if (cal.getTime().equals(date) || cal.getTime().after(date)) {
                mRequest.setTargetDateTime(cal.getTime());
            }
        }

        updateStepperViews();
    }

    @Override
    public void incrementStepperClicked(HorizontalStepperView stepperView) {
        // The same not-in-the-past check as for decrementing; it only rejects the result while the
        // current target is more than a day in the past.
        if (stepperView == mDateStepperView) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mRequest.getTargetDateTime());
            cal.add(Calendar.DATE, 1);

            Date date = new Date();
            if (cal.getTime().equals(date) || cal.getTime().after(date)) {
                mRequest.setTargetDateTime(cal.getTime());
            }
        } else if (stepperView == mNumericStepperView) {
            mRequest.partySize++;
        } else if (stepperView == mTimeStepperView) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mRequest.getTargetDateTime());
            cal.add(Calendar.MINUTE, 15);

            Date date = new Date();
            if (cal.getTime().equals(date) || cal.getTime().after(date)) {
                mRequest.setTargetDateTime(cal.getTime());
            }
        }

        updateStepperViews();
    }

    @Override
    public void stepperValueClicked(HorizontalStepperView stepperView) {
        // Tapping the date or time value opens a picker seeded with the current target; tapping
        // the party size value does nothing.
        if (stepperView == mDateStepperView) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mRequest.getTargetDateTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerSpinnerStyle, (view, year1, month1, dayOfMonth) -> {
                Calendar cal = Calendar.getInstance();
                // The Calendar starts at the current moment, so only year, month and day are
                // replaced and the picked date keeps today's clock time, not the previous target
                // time.
                cal.set(year1, month1, dayOfMonth);
                mRequest.setTargetDateTime(cal.getTime());

                updateStepperViews();
            }, year, month, day);
            // Days before today can't be picked.
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
            datePickerDialog.show();
        } else if (stepperView == mTimeStepperView) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mRequest.getTargetDateTime());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The time picker edits the calendar seeded with the target, so the date is kept, and
            // it is shown in 12-hour format.
            TimePickerDialog timePickerDialog = new TimePickerDialog(new ContextThemeWrapper(DiningReservationRequestActivity.this,
                    R.style.DatePickerTheme), (view, hour1, minute1) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour1);
                calendar.set(Calendar.MINUTE, minute1);

                // Times not strictly after now are ignored without a message and the steppers are
                // left unchanged.
                if (calendar.getTime().after(new Date())) {
                    mRequest.setTargetDateTime(calendar.getTime());

                    updateStepperViews();
                }
            }, hour, minute, false);

            // Dialog buttons exist only once the dialog is shown, so they are recoloured after
            // show().
            timePickerDialog.show();
            Button cancelButton = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancelButton.setTextColor(Color.BLACK);
            Button setButton = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            setButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it does the same as the toolbar's right
     * option.
     */
    public void onNextClicked(View view) {
        advanceToNextPage();
    }
}
