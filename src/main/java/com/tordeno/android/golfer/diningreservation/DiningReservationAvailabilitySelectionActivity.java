/*
 * Shows the bookable dining times of one or more venues for a search already run elsewhere, and
 * turns a tapped time into a summary screen. The venue list, the search request and the banner
 * name arrive as intent extras. The venue on show is tracked by an index that the carousel arrows
 * and a bottom-sheet picker both move; reloadTimes then copies that venue into the shared request
 * and refreshes the grid. Tapping a time runs two calls in order, a booker lookup and then a hold
 * on that time, and the summary activity starts only when the hold returns a body.
 */
package com.tordeno.android.golfer.diningreservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.adapters.DiningReservationAvailabilityAdapter;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenueAvailability;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationHoldRequest;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationSearchRequest;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationBookerResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationHoldResponse;
import com.tordeno.android.golfer.diningreservation.services.DiningReservationService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSBottomSheetDialogFragment;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DiningReservationAvailabilitySelectionActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, DiningReservationAvailabilityAdapter.DiningReservationAvailabilityAdapterClickListener {

    public static final String VENUES_KEY = "dr_available_venues_key";

    public static final String REQUEST_KEY = "dr_available_request_key";

    public static final String BANNER_IMAGE_KEY = "dr_available_banner_image_key";

    private ArrayList<DiningReservationVenue> mVenues;

    private DiningReservationService mService;
    private DiningReservationSearchRequest mRequest;
    private String mBannerImageName;

    private CustomTextView mVenueTextView;
    private RecyclerView mRecyclerView;
    private DiningReservationAvailabilityAdapter mAdapter;
    private CustomTextView mEmptyTextView;

    private ImageButton leftCarouselButton;
    private ImageButton rightCarouselButton;
    /**
     * Position in mVenues of the venue on show. It starts at 0 to match the grid's first list, and
     * it stays within 0..size-1 only because updateCarouselButtons hides the arrow at each end.
     */
    private int currentVenueIndex = 0;

    /**
     * Read from the intent and only passed on to the summary screen together with the hold
     * response.
     */
    private boolean mPendingReservation;
    private boolean mDisableMemberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_reservation_availability_selection);

        // setupUI dereferences mRequest and calls mVenues.get(0) without checks, so callers must
        // supply a request and at least one venue.
        mVenues = getIntent().getParcelableArrayListExtra(VENUES_KEY);
        mRequest = getIntent().getParcelableExtra(REQUEST_KEY);
        mBannerImageName = getIntent().getStringExtra(BANNER_IMAGE_KEY);
        // These two keys are written as literals, and the same literal strings are reused when
        // filling the summary intent.
        mPendingReservation = getIntent().getBooleanExtra("dr_pending_reservation_key", false);
        mDisableMemberPicker = getIntent().getBooleanExtra("disable_member_picker", false);

        Retrofit retrofit = Common.getRetrofit(this);
        mService = retrofit.create(DiningReservationService.class);

        setupUI();
    }

    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.dr_availability_appbar_toolbar_view);
        toolbarView.setToolbarViewListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mRequest.getTargetDateTime());

        // Renders the target time as an abbreviated weekday and month with the day, a bullet, then
        // a 12-hour clock time with AM/PM.
        CharSequence formattedTimeString = android.text.format.DateFormat.format("EEE, MMM d \u2022 h:mm a", calendar);

        toolbarView.setToolbarTitle(formattedTimeString.toString());

        // Initialize UI
        ImageView bannerImageView = findViewById(R.id.dr_availability_appbar_appbar_image);

        // The banner name is first looked up as a drawable resource of this app; a result of 0 or
        // less means no such resource, so the string is handed to Picasso to load instead.
        if (Common.isStringValid(mBannerImageName)) {
            int bannerDrawableId = Common.getImageResource(this, mBannerImageName);
            if (bannerDrawableId > 0) {
                bannerImageView.setImageResource(bannerDrawableId);
            } else {
                Picasso.get().load(mBannerImageName).into(bannerImageView);
            }
        }

        mVenueTextView = findViewById(R.id.dr_availability_appbar_name);
        mVenueTextView.setText(mRequest.venue.venueName);
        mVenueTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 23);
        mVenueTextView.enableAutoSize();
        CustomTextView descriptionTextView = findViewById(R.id.dr_availability_appbar_description);
        // The localized description is a format string whose single argument is the party size.
        descriptionTextView.setText(String.format(getString(R.string.dr_available_selection_description), mRequest.partySize));
        descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
        descriptionTextView.enableAutoSize();

        leftCarouselButton = findViewById(R.id.dr_availability_left_button);
        rightCarouselButton = findViewById(R.id.dr_availability_right_button);

        // The arrows and the venue picker are only set up when there are two or more venues;
        // otherwise both arrows are removed with GONE and the header container gets no click
        // listener.
        if (mVenues != null && mVenues.size() > 1) {
            // With the index still 0, this first call hides the left arrow straight away.
            updateCarouselButtons();

            leftCarouselButton.setOnClickListener(view -> {
                // No bounds check here, because the arrow that would step past either end is
                // already invisible.
                currentVenueIndex -= 1;
                updateCarouselButtons();
                reloadTimes();
            });

            rightCarouselButton.setOnClickListener(view -> {
                currentVenueIndex += 1;
                updateCarouselButtons();
                reloadTimes();
            });

            LinearLayout container = findViewById(R.id.dr_availability_details_container);
            container.setOnClickListener(view -> {
                PSBottomSheetDialogFragment.Builder builder = new PSBottomSheetDialogFragment.Builder(this)
                        .addTitle("Select Venue")
                        .addListener((dialogFragment, index) -> {
                            // The picker's index is the venue's position in mVenues, since each
                            // action below is added with i as its third argument. Picking the
                            // venue already on show skips the reload, but the sheet is dismissed
                            // either way.
                            if(currentVenueIndex != index){
                                currentVenueIndex = index;
                                updateCarouselButtons();
                                reloadTimes();
                            }
                            dialogFragment.dismiss();
                        });
                for (int i=0;i<mVenues.size();i++) {
                    builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction(mVenues.get(i).venueName, 0, i));
                }
                builder.show();
            });
        } else {
            leftCarouselButton.setVisibility(View.GONE);
            rightCarouselButton.setVisibility(View.GONE);
        }

        // Setup recycler view
        mRecyclerView = findViewById(R.id.dr_availability_recycler_view);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(25, 50, 50, 25, 2));
        mAdapter = new DiningReservationAvailabilityAdapter(this,
                mVenues.get(0).availabilities,
                this);
        // Two columns of time slots, matching the last argument given to the spacing decoration
        // above.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyTextView = findViewById(R.id.dr_availability_empty_text_view);
        mEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
    }

    private void updateCarouselButtons() {
        // INVISIBLE keeps each arrow's space, so the header does not shift. With three venues and
        // index 2, the left arrow shows and the right is hidden.
        leftCarouselButton.setVisibility(currentVenueIndex < 1 ? View.INVISIBLE : View.VISIBLE);
        rightCarouselButton.setVisibility(currentVenueIndex == mVenues.size()-1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void reloadTimes() {
        // Writing the venue into mRequest matters beyond the header: the hold call takes its venue
        // id from it, and the request is sent whole to the summary screen.
        mRequest.venue = mVenues.get(currentVenueIndex);
        mVenueTextView.setText(mRequest.venue.venueName);
        mAdapter.refresh(mRequest.venue.availabilities);

        // Handle empty list display
        boolean hasAvailability = mRequest.venue.availabilities.size() > 0;
        // An empty time list swaps the grid for the empty-state text, and a non-empty one swaps
        // them back.
        mEmptyTextView.setVisibility(hasAvailability ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(hasAvailability ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAvailableTimeClicked(int index) {
        // Navigate to summary activity
        startProgress("Loading...");
        // The index comes from the adapter, which was last refreshed with this same venue's
        // availabilities, so it points into the list on show.
        DiningReservationVenueAvailability selectedTime = mRequest.venue.availabilities.get(index);

        // Prepare intent
        Intent summaryIntent = new Intent(this, DiningReservationSummaryActivity.class);
        // The intent is built before any call and filled in step by step by the callbacks, which
        // capture it.
        summaryIntent.putExtra("dr_summary_request_key", mRequest);
        summaryIntent.putExtra("dr_summary_venue_key", selectedTime);
        summaryIntent.putExtra("disable_member_picker", mDisableMemberPicker);

        // Get booker info
        String clientId = Common.getClientID(this);
        // The booker is looked up by client id, integration, the request's group id and the stored
        // member id.
        Call<DiningReservationBookerResponse> call = mService.getBooker(clientId, mRequest.integration, mRequest.getGroupId(),  Common.getMemberID(this));
        call.enqueue(new Callback<DiningReservationBookerResponse>() {
            @Override
            public void onResponse(Call<DiningReservationBookerResponse> call, Response<DiningReservationBookerResponse> response) {
                if (response.isSuccessful()) {
                    // A successful reply without a body still goes on to the hold, only without
                    // the booker extra.
                    if (response.body() != null) {
                        summaryIntent.putExtra("dr_booker_response_key", response.body());
                    }

                    // Get the hold
                    Calendar calendar = Calendar.getInstance();
                    // The time's date-time is split into a date "yyyy-MM-dd" and a 24-hour "HH:mm"
                    // time, so 7:05 PM is sent as "19:05".
                    calendar.setTime(selectedTime.getDateTime());

                    DiningReservationHoldRequest request = new DiningReservationHoldRequest();
                    // The hold body carries the time's own venue and secondary ids, while the path
                    // argument below uses the venue on show from mRequest.
                    request.primaryId = selectedTime.venueId;
                    request.secondaryId = selectedTime.secondaryId;
                    request.partySize = mRequest.partySize;
                    request.date = DateFormat.format("yyyy-MM-dd", calendar).toString();
                    request.time = DateFormat.format("HH:mm", calendar).toString();

                    String clientId = Common.getClientID(DiningReservationAvailabilitySelectionActivity.this);
                    Call<DiningReservationHoldResponse> holdCall = mService.holdReservation(clientId, mRequest.integration, mRequest.venue.venueId, request);
                    holdCall.enqueue(new Callback<DiningReservationHoldResponse>() {
                        @Override
                        public void onResponse(Call<DiningReservationHoldResponse> call, Response<DiningReservationHoldResponse> response) {
                            // A hold counts as successful only with a body, since the summary
                            // screen is given that body as an extra.
                            if (response.isSuccessful() && response.body() != null) {
                                endProgress();
                                summaryIntent.putExtra("dr_hold_response_key", response.body());
                                summaryIntent.putExtra("dr_pending_reservation_key", mPendingReservation);
                                startActivity(summaryIntent);
                            } else {
                                endProgressWithToast(DiningReservationAvailabilitySelectionActivity.this, "Sorry, something went wrong.");
                            }
                        }

                        @Override
                        public void onFailure(Call<DiningReservationHoldResponse> call, Throwable t) {
                            endProgressWithToast(DiningReservationAvailabilitySelectionActivity.this, "Sorry, something went wrong.");
                        }
                    });
                } else {
                    endProgressWithToast(DiningReservationAvailabilitySelectionActivity.this, "Sorry, something went wrong.");
                }
            }

            @Override
            public void onFailure(Call<DiningReservationBookerResponse> call, Throwable t) {
                endProgressWithToast(DiningReservationAvailabilitySelectionActivity.this, "Sorry, something went wrong.");
            }
        });
    }

    @Override
    public void leftOptionClicked() {
        // The toolbar's left option acts as a plain back press.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // Do nothing
    }
}
