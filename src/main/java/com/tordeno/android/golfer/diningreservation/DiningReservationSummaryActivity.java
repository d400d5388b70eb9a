/*
 * Shows the last step of a dining reservation, where the user reviews the booking, adds optional
 * details and submits it. onCreate reads the search request, the chosen slot, the hold response
 * and the booker response from the Intent, then setupUI builds a column of detail rows inside one
 * container. The dietary and special occasion rows load the tag catalog on their first tap and
 * keep it in mTags, which the selection dialog edits and onDismiss reads back into the rows. The
 * members row opens a member picker whose result arrives in onActivityResult. submitReservation
 * copies the hold ids, notes, tags, members and slot date/time into a reserve request, then on
 * success returns to home or to the pending reservations screen.
 */
package com.tordeno.android.golfer.diningreservation;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType;
import com.tordeno.android.golfer.diningreservation.fragments.DiningReservationTagsSelectionDialog;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTag;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTags;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenueAvailability;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationReserveRequest;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationSearchRequest;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationBookerResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationHoldResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationReserveResponse;
import com.tordeno.android.golfer.diningreservation.services.DiningReservationService;
import com.tordeno.android.golfer.diningreservation.views.DiningReservationSummaryDetailView;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DiningReservationSummaryActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, DiningReservationSummaryDetailView.DiningReservationDetailViewListener, DiningReservationTagsSelectionDialog.TagsSelectionDialogListener {

    /**
     * Intent extra keys. The request, venue, hold and booker values are dereferenced without null
     * checks while the screen is built or submitted, so callers need to supply all four.
     */
    public static final String REQUEST_KEY = "dr_summary_request_key";
    public static final String VENUE_KEY = "dr_summary_venue_key";

    public static final String HOLD_RESPONSE_KEY = "dr_hold_response_key";

    public static final String BOOKER_RESPONSE_KEY = "dr_booker_response_key";

    /**
     * When true, a successful reservation leads to the pending reservations screen instead of the
     * home screen.
     */
    public static final String PENDING_RESERVATION_KEY = "dr_pending_reservation_key";

    private DiningReservationSearchRequest mRequest;
    private DiningReservationVenueAvailability mVenue;
    private DiningReservationHoldResponse mHoldResponse;
    private DiningReservationBookerResponse mBookerResponse;
    private LinearLayout mDetailContainerLayout;
    private DiningReservationService mService;
    private DiningReservationSummaryDetailView mSpecialOccasionDetailView;
    private DiningReservationSummaryDetailView mDietaryRestrictionDetailView;
    /**
     * Tag catalog that stays null until the first tag row tap fetches it. The same instance is
     * handed to the dialog, rebuilds the rows and goes into the request, so selections live here.
     */
    private DiningReservationTags mTags;
    private DiningReservationSummaryDetailView mPartyMemberView;
    /**
     * Members returned by the picker. This stays null until a result arrives and is passed to the
     * request as is.
     */
    private ArrayList<LightMember> mPartyMembers;
    /**
     * String form of each picked member's golferId, rebuilt together with mPartyMembers.
     */
    private ArrayList<String> mPartyMembersIds;
    private DiningReservationSummaryDetailView mNotesDetailView;
    /**
     * Created only when requiredInfo() is true, otherwise null.
     */
    private DiningReservationSummaryDetailView mRequiredInfoView;
    private boolean mPendingReservation;
    /**
     * When true the members row is never added, whatever the party size.
     */
    private boolean mDisableMemberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dining_reservation_summary);

        // Each extra is read once here, and all later code uses these fields.
        mRequest = getIntent().getParcelableExtra(REQUEST_KEY);
        mVenue = getIntent().getParcelableExtra(VENUE_KEY);
        mHoldResponse = getIntent().getParcelableExtra(HOLD_RESPONSE_KEY);
        mBookerResponse = getIntent().getParcelableExtra(BOOKER_RESPONSE_KEY);
        mPendingReservation = getIntent().getBooleanExtra(PENDING_RESERVATION_KEY, false);

        // The service is created once per activity and is used for both the tag fetch and the
        // reserve call.
        Retrofit retrofit = Common.getRetrofit(this);
        mService = retrofit.create(DiningReservationService.class);
        mDisableMemberPicker = getIntent().getBooleanExtra("disable_member_picker",false);
        setupUI();
    }

    private  void setupUI(){
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.dr_summary_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        mDetailContainerLayout = (LinearLayout) findViewById(R.id.dr_summary_detail_container_layout);

        Button actionButton = (Button) findViewById(R.id.dr_summary_submit_button);
        actionButton.setOnClickListener(view -> submitReservation());

        populateDetails();

        // Checked after populateDetails, so the contact row already exists when the alert explains
        // it.
        if (requiredInfo()) {
            Common.showAlertDialog(this, "Required Info", "Email or phone number will be required to reserve.", "OK", null, null);
        }
    }
    /**
     * Rows in order: required info (if needed), venue, date/time, party size, members, dietary
     * restrictions, special occasions and notes.
     */
    private void populateDetails(){
        if (requiredInfo()) {
            mRequiredInfoView = new DiningReservationSummaryDetailView(this, "ic_info_24px", "Required Info", DiningReservationSummaryDetailType.REQUIRED_INFO, this);
            mDetailContainerLayout.addView(mRequiredInfoView);
        }

        // The title comes from the search request's venue, while the date row below uses the
        // slot's own venueName as its subtitle, or an empty string when that is null.
        addExtraDetails(mRequest.venue.venueName, "marker");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mVenue.getDateTime());
        StringBuilder builder = new StringBuilder();
        // Display format with weekday and month abbreviations, for example a 19:30 slot shows its
        // time part as "7:30 PM" after the bullet.
        builder.append(DateFormat.format("EEE, MMM d", calendar));
        builder.append(" \u2022 ");  // add bullet point
        builder.append(DateFormat.format("h:mm a", calendar));
        addExtraTextDetails(builder.toString(), "ic_hoursclock", mVenue.venueName != null ? mVenue.venueName : "");

        // The party size is inserted into a localized format string.
        addExtraDetails(String.format(getString(R.string.dr_summary_party_size), mRequest.partySize),"ic_session_full");

        // Picking members only makes sense when there is another seat; a party of 1 gets no
        // members row.
        if (!mDisableMemberPicker){
            if (mRequest.partySize > 1) {
                addPartyMembersDetails();
            }
        }
        addDietaryRestrictionDetails();
        addSpecialOccasionDetails();
        mNotesDetailView = new DiningReservationSummaryDetailView(this, "ic_comment", "Reservation Notes", DiningReservationSummaryDetailType.COMMENT, this);
        mDetailContainerLayout.addView(mNotesDetailView);
    }
    private void addExtraDetails(String title, String iconName) {
        DiningReservationSummaryDetailView view = new DiningReservationSummaryDetailView(this, iconName, title);
        mDetailContainerLayout.addView(view);
    }

    private void addExtraTextDetails(String title, String iconName, String subtitle) {
        DiningReservationSummaryDetailView view = new DiningReservationSummaryDetailView(this, iconName, title, subtitle, this);
        mDetailContainerLayout.addView(view);
    }

    private void addDietaryRestrictionDetails() {
        // The "Yours" row starts from the booker's own dietary tags, or an empty list when there
        // is no booker, and the "Guest" row starts empty.
        mDietaryRestrictionDetailView = new DiningReservationSummaryDetailView(this, "no_food", "Dietary Restrictions", "Yours", mBookerResponse.booker != null ? mBookerResponse.booker.parseDietaryRestrictionTags() : new ArrayList<String>(), "Guest", null, DiningReservationSummaryDetailType.DIETARY_RESTRICTIONS, this);
        mDetailContainerLayout.addView(mDietaryRestrictionDetailView);
    }

    private void addSpecialOccasionDetails() {
        mSpecialOccasionDetailView = new DiningReservationSummaryDetailView(this, "ic_calendar", "Special Occasions", null, null, null, null, DiningReservationSummaryDetailType.SPECIAL_OCCASIONS, this);
        mDetailContainerLayout.addView(mSpecialOccasionDetailView);
    }

    private void addPartyMembersDetails() {
        mPartyMemberView = new DiningReservationSummaryDetailView(this, "ic_session_full", "Add Members in Party", null, null, null, null, DiningReservationSummaryDetailType.MEMBERS, this);
        mDetailContainerLayout.addView(mPartyMemberView);
    }

    /**
     * The tab index doubles as the dialog's result index in onDismiss: 0 for dietary, 1 for
     * special occasions. Every type other than SPECIAL_OCCASIONS opens tab 0.
     */
    private void showTagSelectionDialog(DiningReservationSummaryDetailType type) {
        int tabIndex = 0;
        if (type == DiningReservationSummaryDetailType.SPECIAL_OCCASIONS) {
            tabIndex = 1;
        }
        // The shared mTags is passed in, so selections made in the dialog are what onDismiss and
        // submitReservation read.
        DiningReservationTagsSelectionDialog dialog = DiningReservationTagsSelectionDialog.newInstance(mTags, tabIndex);
        dialog.setTagsSelectionDialogListener(this);
        dialog.show(getSupportFragmentManager(), "drs_dialog");
    }

    private void submitReservation() {

        // Contact validation runs before the progress dialog starts, so the early return leaves no
        // spinner open.
        if (requiredInfo() && mRequiredInfoView != null) {
            if (!Common.isStringValid(mRequiredInfoView.getInputText())) {

                Common.showAlertDialog(this, "Required Contact", "Email or phone number is required to reserve.", "OK", null, null);

                return;
            }
        }
        // Both callbacks call endProgress, so the spinner closes on every outcome.
        startProgress("Reserving...");

        DiningReservationReserveRequest reservationRequest = new DiningReservationReserveRequest();

        reservationRequest.partySize = mRequest.partySize;
        // The hold and availability ids from the earlier hold step tie this request to the slot
        // being held.
        reservationRequest.holdId = mHoldResponse.holdId;
        reservationRequest.secondaryId = mHoldResponse.availabilityId;
        // Invalid or empty notes are sent as an empty string.
        reservationRequest.notes = Common.isStringValid(mNotesDetailView.getInputText()) ? mNotesDetailView.getInputText() : "";
        // mTags is still null here if the user never opened a tag row.
        reservationRequest.setTags(mTags);
        reservationRequest.venueGroupId = mRequest.getGroupId();
        reservationRequest.setPartyMembers(mPartyMembers);
        // When requiredInfo() is true, populateDetails created mRequiredInfoView, so it is
        // non-null here.
        if (requiredInfo()) {
            reservationRequest.contactInformation = Common.isStringValid(mRequiredInfoView.getInputText()) ? mRequiredInfoView.getInputText() : "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mVenue.getDateTime());
        // The server gets 24-hour values, for example a 19:30 slot becomes time "19:30", while
        // dialogs show "7:30 PM".
        reservationRequest.date = DateFormat.format("yyyy-MM-dd",calendar).toString();
        reservationRequest.time =  DateFormat.format("HH:mm",calendar).toString();
        // bookerId is left unset when the booker response carries no booker.
        if (mBookerResponse.booker != null) {
            reservationRequest.bookerId = mBookerResponse.booker.bookerId;
        }
        // The client id, integration and venue id go with the call, and the built request is the
        // body.
        Call<DiningReservationReserveResponse> call = mService.reserve(Common.getClientID(this), mRequest.integration, mRequest.venue.venueId, reservationRequest);
        call.enqueue(new Callback<DiningReservationReserveResponse>() {
            @Override
            public void onResponse(Call<DiningReservationReserveResponse> call, Response<DiningReservationReserveResponse> response) {
                // Progress is ended before any branch, including the null return.
                endProgress();
                if (response == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // An HTTP success can still carry success == false, which shows the server's
                    // parsed error instead.
                    if (response.body().success) {
                        // The confirmation reuses the captured slot calendar, formatted in 12-hour
                        // time.
                        Common.showAlertDialog(DiningReservationSummaryActivity.this, "Success", mVenue.confirmationMessage(DiningReservationSummaryActivity.this, DateFormat.format("h:mm a", calendar).toString()), "OK", () -> {

                            // Navigation waits until the user dismisses the success alert.
                            if (!mPendingReservation) {
                                Intent intent = new Intent(DiningReservationSummaryActivity.this, HomeActivity.class);
                                // CLEAR_TOP returns to an existing HomeActivity and finishes the
                                // screens above it in the stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            else {
                                navigateToPendingReservations();
                            }

                        }, null);
                    } else {
                        Common.showAlertDialog(DiningReservationSummaryActivity.this, "Error", response.body().parsedErrorMessage(), "OK", null, null);
                    }
                } else if ((response.code() == 200 || response.code() == 400) && response.errorBody() != null) {
                    try {
                        // The error body is read as JSON. A missing "errorMessage" key makes
                        // getString throw, which lands in the default dialog below.
                        JSONObject object = new JSONObject(response.errorBody().string());
                        String errorMessage = object.getString("errorMessage");

                        if (errorMessage != null) {
                            Common.showAlertDialog(DiningReservationSummaryActivity.this, "Error", errorMessage, "OK", null, null);
                        } else {
                            showDefaultErrorDialog();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();

                        showDefaultErrorDialog();
                    }
                } else if (response.code() == 400 && response.body() != null) {
                    Common.showAlertDialog(DiningReservationSummaryActivity.this, "Error", response.body().getErrorMessage(), "OK", null, null);
                } else {
                    showDefaultErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<DiningReservationReserveResponse> call, Throwable t) {
                // Network or conversion failures get only the generic message.
                endProgress();
                showDefaultErrorDialog();
            }
        });
    }

    /**
     * Generic fallback used by every error path that has no server message.
     */
    public void showDefaultErrorDialog() {

            Common.showAlertDialog(this, "Error", "Sorry, something went wrong", "OK", null, null);

    }

    @Override
    public void rightOptionClicked() {

    }

    /**
     * Contact info is needed only when a booker response exists and the server cannot create a
     * booker itself. Without a booker response it is false.
     */
    private boolean requiredInfo() {

        return mBookerResponse != null && !mBookerResponse.canAutoCreateBooker;
    }

    @Override
    public void onDismiss(int index) {

        // The index matches the tab index from showTagSelectionDialog. Tab 0 refreshes both
        // dietary rows from the primary and secondary lists, and tab 1 refreshes the occasions
        // row. The dialog is only shown once mTags is set.
        if (index == 0) {
            mDietaryRestrictionDetailView.updateTags(mTags.parseTags(mTags.primaryDietaryRestrictions), mTags.parseTags(mTags.secondaryDietaryRestrictions));
        } else if (index == 1) {
            mSpecialOccasionDetailView.updateTags(mTags.parseTags(mTags.specialOccasions), null);
        }
    }

    @Override
    public void leftOptionClicked() {

        // Goes straight to the default back behavior, so whatever the user entered on this screen
        // is not kept.
        super.onBackPressed();
    }

    @Override
    public void onAddClicked(DiningReservationSummaryDetailView view) {

        // The members row never needs the tag catalog.
        if (view.getType() == DiningReservationSummaryDetailType.MEMBERS) {
            loadMemberInviteList();
        } else if (mTags != null) {
            showTagSelectionDialog(view.getType());
        } else {

            startProgress("Loading");
            // Only the first tag row tap fetches. Later taps reuse mTags, and a failed fetch
            // leaves it null, so the next tap tries again.
            Call<DiningReservationTags> call = mService.getTags(Common.getClientID(this));
            call.enqueue(new Callback<DiningReservationTags>() {
                @Override
                public void onResponse(Call<DiningReservationTags> call, Response<DiningReservationTags> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        // The response body is wrapped in a new DiningReservationTags, and later
                        // selections are made on that object.
                        mTags = new DiningReservationTags(response.body());

                        // preselect the booker's own dietary restrictions
                        if (mBookerResponse != null && mBookerResponse.booker != null && mBookerResponse.booker.tags != null && mBookerResponse.booker.tags.size() > 0 && mTags.primaryDietaryRestrictions != null && mTags.primaryDietaryRestrictions.size() > 0) {
                            // A primary dietary tag is marked selected when its compiled value
                            // appears in the booker's tags, which matches what the "Yours" row
                            // showed initially.
                            for (DiningReservationTag item : mTags.primaryDietaryRestrictions) {
                                if (mBookerResponse.booker.tags.contains(item.getCompiledValue())) {
                                    item.selected = true;
                                }
                            }
                        }
                        // Progress ends before the dialog opens. On an unsuccessful response or
                        // failure it ends with no message.
                        endProgress();
                        showTagSelectionDialog(view.getType());
                    } else {
                        endProgress();
                    }
                }

                @Override
                public void onFailure(Call<DiningReservationTags> call, Throwable t) {
                    endProgress();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the member picker
        if (requestCode == 198 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<LightMember> selectedMembers = data.getParcelableArrayListExtra("selected_members");

            if (selectedMembers != null) {
                // The new selection replaces the old one entirely, so members the user deselected
                // are dropped.
                mPartyMembers = selectedMembers;

                ArrayList<String> result = new ArrayList<>();
                for (LightMember item : mPartyMembers) {
                    // Each member needs a non-null golferId, or this throws.
                    result.add(item.golferId.toString());
                }
                mPartyMembersIds = result;

                updatePartyMembersDetails();
            }
        }

    }

    private void updatePartyMembersDetails() {
        // The view is null when the members row was never added, but the picked members are still
        // stored and sent.
        if (mPartyMemberView != null && mPartyMembers != null) {
            ArrayList<String> memberNames = new ArrayList<>();
            for (LightMember item: mPartyMembers) {
                memberNames.add(item.fullName());
            }

            mPartyMemberView.updateTags(memberNames, null);
        }
    }


    private void loadMemberInviteList() {

        // The current selection is passed so the picker opens preselected. The limit is partySize
        // - 1, for example 3 members for a party of 4.
        MemberListActivity.openWithSelectedMembers(this, mPartyMembers, null, MemberListMode.DINING_RESERVATIONS, mRequest.partySize - 1,mRequest.memberGroupId);

    }

    private void navigateToPendingReservations(){
        // Pending reservations get a second notice before leaving, because the booking can take a
        // few minutes to appear in the list.
        Common.showAlertDialog(this, "Reservation Confirmed", "Your reservation has been successfully received, please allow up to 5 minutes for it to appear.", "OK", () -> {
            Intent intent = new Intent(this,PendingDiningReservationsActivity.class);
            intent.putExtra("dr_integration_key",mRequest.integration);
            intent.putExtra("dr_banner_image_key",mRequest.bannerImageUrl);
            // The built stack places home under the pending list, so backing out of the list lands
            // on the home screen.
            TaskStackBuilder.create(this)
                    .addNextIntent( new Intent( this, HomeActivity.class ) )
                    .addNextIntent( intent )
                    .startActivities();
        }, null);
    }

}
