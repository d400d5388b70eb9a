/*
 * Shows the details of one newsfeed item (an announcement or a reservable event) and drives its
 * reservation, waitlist and cancellation flows. onCreate reads the item and optional roster from
 * the launching intent, then initViews and setupUI build the header, tags, the detail rows and the
 * bottom action button. A reservation passes through party size, optional guest selection, an
 * optional payment total and an optional client form before reserveSpot or joinWaitlist calls the
 * server; mIsReserving and mParty carry the choices between these steps. Successful actions finish
 * the screen, and when started for a result they return the item under RESERVATION_SUCCESSFUL.
 */
package com.tordeno.android.golfer.newsfeed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.ActivityService;
import com.tordeno.android.golfer.activities.SessionSignup;
import com.tordeno.android.golfer.activities.SignupResponse;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedRosterAdapter;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.payments.PaymentService;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.util.PhoneNumberUtil;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.DynamicImageView;
import com.tordeno.android.widget.HorizontalOptionSelectorAdapter;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, but only the reserve button is registered with it;
 * detail rows use lambdas instead.
 */
public class NewsfeedDetailActivity extends ProgressDialogActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serialized NewsfeedData; results sent back to a caller use the same
     * key.
     */
    public static final String NEWSFEED_DETAILS = "newsfeed_details";
    /**
     * Intent extra key for the roster list; it may be absent, which leaves mRoster null.
     */
    public static final String NEWSFEED_ROSTER = "newsfeed_roster";
    /**
     * Used both as the request code for the client form and as the result code this screen returns
     * to its caller, so onActivityResult compares it against the result code.
     */
    public static final int RESERVATION_SUCCESSFUL = 101;
    /**
     * Request code for the calendar insert screen; its return finishes this activity.
     */
    public static final int CALENDAR_REQUEST = 102;
    /**
     * Request code for the share chooser; when it returns, the calendar insert is offered next.
     */
    public static final int SHARE_RESERVATION = 103;

    private Toolbar mToolbar;
    private NestedScrollView mScrollView;
    private FrameLayout mFragmentContainer;
    private TextView mToolbarTitleTextView;
    private NewsfeedData mNewsfeed;
    private ArrayList<RosterData> mRoster;
    private DynamicImageView mNewsfeedImageView;
    private LinearLayout mEventDetailsView;
    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private LinearLayout mAttendeesView;
    private RecyclerView mTagsRecyclerView;
    private PSButton mReserveButton;
    /**
     * Guests chosen in AttendeesInviteFragment; it stays null unless party selection ran, and it
     * is sent as-is with both reservation and waitlist signups.
     */
    private ArrayList<Attendee> mParty;
    /**
     * Set when the party size is chosen: true means the signup goes to reserveSpot, false means
     * joinWaitlist. It must be set before signUp runs, including after the client form returns.
     */
    private boolean mIsReserving;
    private boolean mCompletedCollapse;
    /**
     * Labels for the party size choices, such as "1 Attendee" and "2 Attendees"; the item can
     * override both defaults.
     */
    private String singularGuestText;
    private String pluralGuestText;
    private PaymentService mPaymentService;
    private ActivityService mActivityService;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsfeed_detail);

        // Later code dereferences mNewsfeed without checks, so the launching intent must supply
        // NEWSFEED_DETAILS.
        mNewsfeed = (NewsfeedData) getIntent().getSerializableExtra(NEWSFEED_DETAILS);
        mRoster = getIntent().getParcelableArrayListExtra(NEWSFEED_ROSTER);
        mActivityService = Common.getRetrofit(this).create(ActivityService.class);

        // The payment service exists only for paid items; every later use of it is behind the same
        // paymentEnabled check in partySetUpCompleted.
        if (mNewsfeed.paymentEnabled()) {
            mPaymentService = Common.getRetrofit(this).create(PaymentService.class);
        }

        // Defaults are used when the item's own text fails Common.isStringValid.
        singularGuestText = "Attendee";
        if (Common.isStringValid(mNewsfeed.partySizeSelectionSingularGuestText)) {
            singularGuestText = mNewsfeed.partySizeSelectionSingularGuestText;
        }
        pluralGuestText = "Attendees";
        if (Common.isStringValid(mNewsfeed.partySizeSelectionPluralGuestText)) {
            pluralGuestText = mNewsfeed.partySizeSelectionPluralGuestText;
        }

        // initViews must run first because setupUI fills the views it looks up.
        initViews();
        setupUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        mFragmentContainer = findViewById(R.id.newsfeed_detail_fragment_container);
        mToolbar = findViewById(R.id.newsfeed_detail_toolbar);
        mScrollView = findViewById(R.id.newsfeed_detail_scrollview);
        mToolbarTitleTextView = findViewById(R.id.newsfeed_detail_toolbar_title);
        mNewsfeedImageView = findViewById(R.id.newsfeed_detail_imageview);
        mNameTextView = findViewById(R.id.newsfeed_detail_name);
        mDescriptionTextView = findViewById(R.id.newsfeed_detail_description);
        mAttendeesView = findViewById(R.id.newsfeed_detail_attendees_view);
        mEventDetailsView = findViewById(R.id.newsfeed_detail_event_details_view);
        mReserveButton = findViewById(R.id.newsfeed_detail_reserve_button);
        mReserveButton.setOnClickListener(this);

        RecyclerView rosterRecyclerView = findViewById(R.id.newsfeed_detail_roster_recyclerview);
        rosterRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // With an empty or missing roster no adapter is set; setupUI then hides the whole
        // attendees section.
        if (mRoster != null && mRoster.size() > 0) {
            NewsfeedRosterAdapter rosterAdapter = new NewsfeedRosterAdapter(this, mRoster);
            rosterRecyclerView.setAdapter(rosterAdapter);
        }

        //Setup the recyclerview for the tags
        mTagsRecyclerView = findViewById(R.id.newsfeed_detail_tags_recycler_view);
        mTagsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    private void setupUI() {
        //The top toolbar background color should match the menu section color.
        mToolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbarTitleTextView.setText(mNewsfeed.name);

        if (mNewsfeed.imageUrl != null) {
            // The aspect ratio is height over width, so a 1200 by 600 image gives 0.5 and the view
            // is laid out at half its width in height.
            mNewsfeedImageView.setAspectRatio((float) mNewsfeed.imageHeightPixels / mNewsfeed.imageWidthPixels);
            Picasso.get().load(mNewsfeed.imageUrl).into(mNewsfeedImageView);
        } else {
            mNewsfeedImageView.setVisibility(View.GONE);
        }

        mNameTextView.setText(mNewsfeed.name);
        mNameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        // Only announcements show this date line; events show their dates as rows in
        // setupEventDetails.
        if (mNewsfeed.isAnnouncement && !mNewsfeed.hideDatetime) {
            String announcementDate = Common.convertDateFormat("MM/dd/yyyy", "EEEE, MMMM d, yyyy", mNewsfeed.announcementDateLocal);
            TextView dateView = findViewById(R.id.newsfeed_detail_datetime);
            dateView.setText(announcementDate + " @ " + mNewsfeed.announcementTimeLocal);
            dateView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            findViewById(R.id.newsfeed_datetime_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.newsfeed_datetime_view).setVisibility(View.GONE);
        }

        mDescriptionTextView.setText(mNewsfeed.description);

        if (mNewsfeed.tags != null && mNewsfeed.tags.length() > 0) {
            // Tags come as one comma-separated string, so "Golf,Dinner" becomes two chips; pieces
            // are not trimmed.
            ArrayList<String> tags = new ArrayList<>(Arrays.asList(mNewsfeed.tags.split(",")));
            HorizontalOptionSelectorAdapter adapter = new HorizontalOptionSelectorAdapter(this, tags, false, false, false, null);
            adapter.setSelectedColors(ApplicationPS.sharedInstance.getMenuSectionColor(),
                    ApplicationPS.sharedInstance.getMenuSectionFontColor());
            mTagsRecyclerView.setAdapter(adapter);
        } else {
            mTagsRecyclerView.setVisibility(View.GONE);
        }

        // Hides the section whose recycler view initViews left without an adapter.
        if (mRoster == null || mRoster.size() <= 0) {
            mAttendeesView.setVisibility(View.GONE);
        }

        //view setup for reserve button
        setupReserveButton();

        //add the views for the bottom details section
        setupEventDetails();
    }

    /**
     * Chooses the button text from the launch action first, then hides the button when
     * reservations are closed or the text ends up empty.
     */
    private void setupReserveButton() {
        switch (mNewsfeed.launchAction) {
            case REGISTRATION_FORM:
            case SIMPLE_RESERVATION:
                mReserveButton.setText(titleForRegistration());
                break;
            case PHONE_NUMBER:
            case EMAIL_ADDRESS:
                mReserveButton.setText(mNewsfeed.launchActionTitle);
                break;
            // With no linked feature config the break is skipped and control falls into default,
            // which hides the button.
            case LINKED_FEATURE:
                if (mNewsfeed.linkedFeatureConfig != null && mNewsfeed.linkedFeatureConfig.length() > 0) {
                    mReserveButton.setText(mNewsfeed.launchActionTitle);
                    break;
                }
            default:
                mReserveButton.setVisibility(View.GONE);
                break;
        }

        // Closed or non-reservable items still keep the button when canCancelReservation is true,
        // so a member can cancel after signups end.
        if ((!mNewsfeed.isReservable || disableReservationActions()) && !mNewsfeed.canCancelReservation()) {
            mReserveButton.setVisibility(View.GONE);
        }

        // titleForRegistration can return null, for example when the event is full with no
        // waitlist room; an empty label hides the button here.
        if (mReserveButton.getVisibility() != View.GONE) {
            if (mReserveButton.getText() == null || mReserveButton.getText().length() == 0) {
                mReserveButton.setVisibility(View.GONE);
            } else {
                //this is to add space to the bottom so it doesn't cover up the last element
                int bottomPadding = 275;
                mScrollView.setPadding(0, 0, 0, bottomPadding);
            }
        }
    }

    /**
     * Builds the detail rows in a fixed order, so the order of addEventDetail calls is the order
     * shown.
     */
    @SuppressLint("SetTextI18n")
    private void setupEventDetails() {
        // Announcements skip every event row and only retitle the section header; the contact and
        // link rows below apply to both kinds.
        if (!mNewsfeed.isAnnouncement) {
            // Start and end get separate rows when the dates differ as strings, ignoring case; a
            // null end date also takes this branch, and then only the Start row can appear.
            if (Boolean.valueOf(mNewsfeed.startDateLocal != null && !mNewsfeed.startDateLocal.equalsIgnoreCase(mNewsfeed.endDateLocal))) {
                if (mNewsfeed.startDateLocal != null && mNewsfeed.startTimeLocal != null) {
                    // The hide flag drops only the time; for example, start "03/14/2025" with
                    // hideStartDatetime shows just the reformatted date, otherwise " @ " and the
                    // start time are appended.
                    addEventDetail("Start", mNewsfeed.hideStartDatetime ? Common.convertDateFormat("MM/dd/yyyy", "E, MMM d, yyyy", mNewsfeed.startDateLocal)
                            : Common.convertDateFormat("MM/dd/yyyy", "E, MMM d, yyyy", mNewsfeed.startDateLocal) + " @ " + mNewsfeed.startTimeLocal, false, null);
                }
                if (mNewsfeed.endDateLocal != null && mNewsfeed.endTimeLocal != null) {
                    addEventDetail("End", mNewsfeed.hideEndDatetime ? Common.convertDateFormat("MM/dd/yyyy", "E, MMM d, yyyy", mNewsfeed.endDateLocal)
                            : Common.convertDateFormat("MM/dd/yyyy", "E, MMM d, yyyy", mNewsfeed.endDateLocal) + " @ " + mNewsfeed.endTimeLocal, false, null);
                }
            } else {
                // A same-day event shows one full-weekday Date row and, below it, a single time
                // row.
                if (mNewsfeed.startDateLocal != null) {
                    addEventDetail("Date", Common.convertDateFormat("MM/dd/yyyy", "EEEE, MMMM dd, yyyy", mNewsfeed.startDateLocal), false, null);
                }

                // Both times must exist; the hide flags then pick the row: only start hidden gives
                // "Ends At 5:00 PM", only end hidden gives "Starts At 9:00 AM", neither gives
                // "Time 9:00 AM - 5:00 PM", both hides the row.
                if (mNewsfeed.startTimeLocal != null && mNewsfeed.endTimeLocal != null) {
                    if (mNewsfeed.hideStartDatetime && mNewsfeed.hideEndDatetime) {
                        //neither should show.
                    } else {
                        String time;
                        String title;

                        if (mNewsfeed.hideStartDatetime) {
                            time = mNewsfeed.endTimeLocal;
                            title = "Ends At";
                        } else if (mNewsfeed.hideEndDatetime) {
                            time = mNewsfeed.startTimeLocal;
                            title = "Starts At";
                        } else {
                            time = mNewsfeed.startTimeLocal + " - " + mNewsfeed.endTimeLocal;
                            title = "Time";
                        }

                        addEventDetail(title, time, false, null);
                    }

                }
            }

            if (mNewsfeed.location != null && mNewsfeed.location.length() > 0) {
                addEventDetail("Location", mNewsfeed.location, false, null);
            }
            // Paid items show the formatted per-person price from pricePerPerson, and the
            // free-text cost is used only when payment is off.
            if ((mNewsfeed.cost != null && mNewsfeed.cost.length() > 0) || mNewsfeed.paymentEnabled()) {
                if (mNewsfeed.paymentEnabled()) {
                    addEventDetail(getString(R.string.newsfeed_detail_price_per_person_header), CurrencyUtil.convertToCurrency(mNewsfeed.pricePerPerson), false, null);
                } else {
                    addEventDetail("Cost", mNewsfeed.cost.toString(), false, null);
                }
            }

            if (mNewsfeed.isReservable && !mNewsfeed.hideSpotsAvailable) {
                // With maxSignups 20 and signupCount 15 this shows "5 / 20"; at 20 or more signups
                // it shows "Full". A maximum of 0 or less adds no row.
                if (mNewsfeed.maxSignups > 0) {
                    addEventDetail("Spots Available", mNewsfeed.signupCount < mNewsfeed.maxSignups ? (mNewsfeed.maxSignups - mNewsfeed.signupCount) + " / " + mNewsfeed.maxSignups : "Full", false, null);
                }
            }

            if (mNewsfeed.waitlistEnabled) {
                addEventDetail("Waitlist Count", String.valueOf(mNewsfeed.waitlistCount), false, null);
            }

            // Offers the registration form as a tappable row only while reservations are open and
            // when the main button is not already the form launcher, so the same action does not
            // appear twice.
            if (!disableReservationActions()) {
                if (mNewsfeed.registrationClientFormCode != null && mNewsfeed.registrationClientFormCode.length() > 0
                        && mNewsfeed.launchAction != NewsfeedData.LaunchAction.REGISTRATION_FORM) {
                    addEventDetail(mNewsfeed.registrationClientFormName, titleForRegistration(), true, this::startReservationProcess);
                }
            }
        } else {
            ((TextView) findViewById(R.id.newsfeed_detail_event_details_textview)).setText("ADDITIONAL INFORMATION");
        }

        // The phone row is skipped when the main button already calls this number.
        if (mNewsfeed.phoneNumber != null && mNewsfeed.phoneNumber.length() > 0) {
            if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.PHONE_NUMBER) {
                addEventPhoneDetail("Call", mNewsfeed.phoneNumber);
            }
        }

        // This row is plain text: isLink is false and no click callback is given, unlike the phone
        // row.
        if (mNewsfeed.emailAddress != null && mNewsfeed.emailAddress.length() > 0) {
            if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.EMAIL_ADDRESS) {
                addEventDetail("Email", mNewsfeed.emailAddress, false, null);
            }
        }

        if (mNewsfeed.infoClientWebLinkName != null && mNewsfeed.infoClientWebLinkCode != null) {
            // The web link is opened by path, for example "/web/<client id>/<link code>", built
            // from the stored client ID and the item's link code.
            addEventDetail(mNewsfeed.infoClientWebLinkName, "View", true, () -> LauncherFactory.CreateLauncher(this, null, false, mNewsfeed.infoClientWebLinkName, "", "url", new String[]{String.format("/web/%1$s/%2$s", Common.getClientID(this), mNewsfeed.infoClientWebLinkCode)}).run());
        }

        if (mNewsfeed.infoUrl != null && mNewsfeed.infoUrl.toString().length() > 0) {
            // Falls back to "Website" and "Launch" when the item gives no labels.
            String title = mNewsfeed.infoUrlTitle != null && mNewsfeed.infoUrlTitle.length() > 0 ? mNewsfeed.infoUrlTitle : "Website";
            String link = mNewsfeed.infoUrlButtonTitle != null && mNewsfeed.infoUrlButtonTitle.length() > 0 ? mNewsfeed.infoUrlButtonTitle : "Launch";
            String actualTitle = title;
            // External URLs go through the "externalurl" launcher with no title; internal ones use
            // "url" and show the row title.
            addEventDetail(title, link, true, () -> LauncherFactory.CreateLauncher(this, null, false, mNewsfeed.infoUrlIsExternal ? null : actualTitle, null, mNewsfeed.infoUrlIsExternal ? "externalurl" : "url", new String[]{mNewsfeed.infoUrl.toString()}).run());
        }
        // The linked feature row appears only when the main button is not already that feature. A
        // null action still adds a row titled "Linked Feature", whose tap does nothing in
        // launchLinkedFeature.
        if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.LINKED_FEATURE) {
            if (mNewsfeed.linkedFeatureConfig != null && mNewsfeed.linkedFeatureConfig.length() > 0) {
                ExecutableAction action = mNewsfeed.linkedFeatureAction();
                String title = action != null ? action.getTitle() : "Linked Feature";
                String link = action != null && action.getSubtitle() != null && action.getSubtitle().length() > 0 ? action.getSubtitle() : "Open";
                String actualTitle = title;
                addEventDetail(title, link, true, () -> launchLinkedFeature(action, actualTitle));
            }
        }

        // When no row was added the whole details section is hidden instead of showing an empty
        // header.
        if (mEventDetailsView.getChildCount() == 0) {
            findViewById(R.id.newsfeed_detail_details_view).setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: existing reservation, waitlist membership, free spots, waitlist room. A
     * null result means no action, and setupReserveButton then hides the button.
     */
    private String titleForRegistration() {
        if (mNewsfeed.inMyActivities) {
            // A member who holds a reservation but cannot cancel gets no button text at all.
            if (mNewsfeed.cancellationsBlocked()) {
                return null;
            } else {
                return getString(R.string.newsfeed_detail_cancel_reservation);
            }
        } else if (mNewsfeed.inMyWaitlist) {
            return getString(R.string.newsfeed_detail_leave_waitlist);
        } else if (mNewsfeed.signupCount < mNewsfeed.maxSignups) {
            return Common.isStringValid(mNewsfeed.launchActionTitle) ? mNewsfeed.launchActionTitle : getString(R.string.newsfeed_detail_reserve_now);
        } else if (mNewsfeed.waitlistEnabled && mNewsfeed.waitlistCount < mNewsfeed.waitlistCapacity) {
            return getString(R.string.newsfeed_detail_join_waitlist);
        } else {
            return null;
        }
    }

    /**
     * Phone rows are always link-styled and tapping the number calls the item's phone number
     * through call().
     */
    private void addEventPhoneDetail(String title, String description) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View eventView = inflater.inflate(R.layout.newsfeed_event_detail_view, mEventDetailsView, false);

        CustomTextView titleTextView = eventView.findViewById(R.id.newsfeed_event_detail_title);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
        titleTextView.setText(title);

        CustomTextView descriptionTextView = eventView.findViewById(R.id.newsfeed_event_detail_description);
        descriptionTextView.setTextColor(getColor(R.color.link));
        descriptionTextView.setText(description);
        descriptionTextView.setOnClickListener(view -> call());

        mEventDetailsView.addView(eventView);
    }

    /**
     * Inflates one title and value row into mEventDetailsView. Link rows are added even with empty
     * text; non-link rows whose text fails Common.isStringValid are dropped before addView, so
     * optional fields can be passed without checks.
     */
    private void addEventDetail(String title, String description, boolean isLink, EventDetailLinkCallbacks link) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View eventView = inflater.inflate(R.layout.newsfeed_event_detail_view, mEventDetailsView, false);

        CustomTextView titleTextView = eventView.findViewById(R.id.newsfeed_event_detail_title);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19);
        titleTextView.setText(title);

        CustomTextView descriptionTextView = eventView.findViewById(R.id.newsfeed_event_detail_description);
        if (isLink) {
            descriptionTextView.setTextColor(getColor(R.color.link));
            descriptionTextView.setText(description);
            if (link != null) {
                descriptionTextView.setOnClickListener(view -> link.onClick());
            }
        } else {
            if (!Common.isStringValid(description)) {
                return;
            }

            descriptionTextView.setText(description);
        }

        mEventDetailsView.addView(eventView);
    }

    /**
     * Prefills the device calendar's insert screen from the item; the result arrives with
     * CALENDAR_REQUEST and finishes this activity.
     */
    private void addNewsfeedToCalendar() {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event");

        // startsAt is in seconds; the cast to long comes before multiplying so large second values
        // do not overflow int arithmetic.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (long) mNewsfeed.startsAt * 1000);
        intent.putExtra(CalendarContract.Events.TITLE, mNewsfeed.name);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, mNewsfeed.description);
        // The end is the start plus durationMinutes, for example 90 minutes adds 90 * 60 * 1000 =
        // 5,400,000 ms.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (long) mNewsfeed.startsAt * 1000 + (long) mNewsfeed.durationMinutes * 60 * 1000);
        startActivityForResult(intent, CALENDAR_REQUEST);
    }

    /**
     * Opens the registration form for the chosen party size; onActivityResult expects the returned
     * data to hold form_response_id and preselected_party_size.
     */
    private void launchClientForm(int partySize) {
        Intent intent = new Intent(this, ClientFormActivity.class);
        intent.putExtra("form_code", mNewsfeed.registrationClientFormCode);
        intent.putExtra("subject", mNewsfeed.registrationClientFormName);
        intent.putExtra("unavailable_message", "This form is currently unavailable.");
        intent.putExtra("preselected_party_size", partySize);
        startActivityForResult(intent, RESERVATION_SUCCESSFUL);
    }

    private void showReservationFullDialog() {
        Common.showAlertDialog(this, "Reservations Full", "We're sorry, there are currently no more spots for this event.", getString(R.string.ok), null, null);
    }

    /**
     * Returns true when signups should be blocked at the current Unix time in seconds. With
     * startsAt 10000 and a 30-minute lead time, the cutoff is 8200 normally, or 11800 when the
     * lead time counts after the start. Any time past the cutoff, or before signupStartsAt,
     * blocks.
     */
    private boolean disableReservationActions() {
        long unixTime = System.currentTimeMillis() / 1000L;
        // For after-start lead times, a started event whose signupCount equals maxSignups is
        // blocked even while the cutoff has not passed.
        if (mNewsfeed.requiredLeadTimeIsAfterStart) {
            if (mNewsfeed.startsAt < unixTime) {
                if (mNewsfeed.signupCount == mNewsfeed.maxSignups) {
                    return true;
                }
            }
        }

        if (mNewsfeed.requiredLeadTimeIsAfterStart) {
            if (mNewsfeed.startsAt + (mNewsfeed.requiredLeadTimeMinutes * 60) < unixTime) {
                return true;
            }
        } else {
            if (mNewsfeed.startsAt - (mNewsfeed.requiredLeadTimeMinutes * 60) < unixTime) {
                return true;
            }
        }

        return mNewsfeed.signupStartsAt > unixTime;
    }

    /**
     * Waitlist and existing reservations are checked before capacity so the same entry point also
     * leaves a waitlist or cancels a reservation.
     */
    private void startReservationProcess() {
        if (mNewsfeed.inMyWaitlist) {
            leaveWaitlist();
        } else if (mNewsfeed.inMyActivities) {
            cancelReservation();
        } else if (mNewsfeed.signupCount < mNewsfeed.maxSignups) {
            // Party size is capped by free spots and the per-party limit, for example max 10,
            // count 7 and party limit 4 allow up to 3.
            collectPartySize(Math.min(mNewsfeed.maxSignups - mNewsfeed.signupCount, mNewsfeed.maxPartySize), partySize -> {
                mIsReserving = true;
                continueAfterPartySizeSelection(partySize);
            });
        } else if (mNewsfeed.waitlistEnabled) {
            if (mNewsfeed.waitlistCount < mNewsfeed.waitlistCapacity) {
                // For the waitlist the cap uses maxSignups instead of free spots, since the event
                // is already full.
                collectPartySize(Math.min(mNewsfeed.maxSignups, mNewsfeed.maxPartySize), partySize -> {
                    mIsReserving = false;
                    continueAfterPartySizeSelection(partySize);
                });
            } else {
                showReservationFullDialog();
            }
        } else {
            showReservationFullDialog();
        }
    }

    /**
     * Guest selection runs only when the item enables it and the party includes someone besides
     * the member.
     */
    private void continueAfterPartySizeSelection(int size) {
        if (mNewsfeed.partySelectionEnabled && size > 1) {
            selectPartyGuest(size);
        } else {
            partySetUpCompleted(size);
        }
    }

    /**
     * Paid items first show the server-computed total, and the member's confirmation continues to
     * signUpPreCheck; free items go there directly.
     */
    private void partySetUpCompleted(int partySize) {
        if (mNewsfeed.paymentEnabled()) {
            showPaymentConfirmationTotalPrompt(partySize);
        } else {
            signUpPreCheck(partySize);
        }
    }

    /**
     * The total is fetched for the "newsfeed" type, this item's clientActivityId and the party
     * size. The progress indicator is ended on every path, and an error body or network failure
     * shows a toast.
     */
    private void showPaymentConfirmationTotalPrompt(int partySize) {
        startProgress();
        mPaymentService.fetchPaymentConfirmationTotal("newsfeed", String.valueOf(mNewsfeed.clientActivityId), partySize).enqueue(new Callback<PaymentConfirmationTotal>() {
            @Override
            public void onResponse(Call<PaymentConfirmationTotal> call, Response<PaymentConfirmationTotal> response) {
                endProgress();
                if (response.body() != null) {
                    PaymentUtil.showPaymentConfirmationPrompt(NewsfeedDetailActivity.this, mNewsfeed.priceConfirmationMessage, response.body().getTotal(), () -> signUpPreCheck(partySize));
                } else {
                    showPaymentErrorToast(PaymentUtil.getErrorMessageFromError(NewsfeedDetailActivity.this, response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<PaymentConfirmationTotal> call, Throwable t) {
                endProgress();
                showPaymentErrorToast(null);
            }
        });
    }

    private void showPaymentErrorToast(String errorMessage) {
        PaymentUtil.showPaymentErrorToast(this.getBaseContext(), errorMessage);
    }

    /**
     * Items with a registration form send the member through the form and continue in
     * onActivityResult; others sign up at once with no form response.
     */
    private void signUpPreCheck(int partySize) {
        if (mNewsfeed.registrationClientFormCode != null && mNewsfeed.registrationClientFormCode.length() > 0) {
            launchClientForm(partySize);
        } else {
            signUp(null, partySize);
        }
    }

    /**
     * Routes by the mode chosen in startReservationProcess; the form response id is null when no
     * form was filled.
     */
    private void signUp(Integer formResponseId, int partySize) {
        if (mIsReserving) {
            reserveSpot(formResponseId, partySize);
        } else {
            joinWaitlist(formResponseId, partySize);
        }
    }

    /**
     * Builds the signup from the item ids, party size and mParty; the form response id is set only
     * when present.
     */
    private void reserveSpot(Integer id, int partySize) {
        startProgress("Reserving spot...");

        SessionSignup signup = new SessionSignup();
        signup.activitySessionId = mNewsfeed.clientActivityId;
        signup.activityId = mNewsfeed.newsfeedId;
        signup.partySize = partySize;
        signup.attendees = mParty;

        if (id != null) {
            signup.formResponseId = id;
        }

        mActivityService.signupSession(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId, signup).enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignupResponse> call, @NonNull Response<SignupResponse> response) {
                endProgress();
                // Only a body status of "SUCCESS" counts; "PAYMENT_ERROR" and any other body or a
                // missing body show different error dialogs.
                if (response.body() != null && response.body().status.equals("SUCCESS")) {
                    // The success dialog offers two paths: one adds the event to the calendar, the
                    // other asks the server for share text and opens the share chooser.
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Reservation Successful", "Your reservation has been processed", getString(R.string.ok), "Share", () -> addNewsfeedToCalendar(), () -> {
                        startProgress("Loading");
                        MemberService memberService = Common.getRetrofit(NewsfeedDetailActivity.this).create(MemberService.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("module", "newsfeed");
                        // The share request sends the signup id from the reservation response
                        // together with the newsfeed id as secondaryId.
                        map.put("id", response.body().id);
                        map.put("secondaryId", String.valueOf(mNewsfeed.newsfeedId));
                        memberService.shareReservation(Common.getMemberID(NewsfeedDetailActivity.this), map).enqueue(new Callback<ShareReservationResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ShareReservationResponse> call, @NonNull Response<ShareReservationResponse> shareResponse) {
                                endProgress();
                                // A share reply without a valid message counts as failure; both
                                // buttons of the error dialog then fall back to the calendar
                                // insert.
                                if (shareResponse != null && shareResponse.body() != null && Common.isStringValid(shareResponse.body().message)) {//success
                                    endProgress();
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareResponse.body().message);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareResponse.body().emailSubject);
                                    shareIntent.setType("text/plain");
                                    Intent shareChooserIntent = Intent.createChooser(shareIntent, null);
                                    // Its return arrives as SHARE_RESERVATION, which then offers
                                    // the calendar insert, so both success paths end at the
                                    // calendar and then finish.
                                    startActivityForResult(shareChooserIntent, SHARE_RESERVATION);
                                } else {
                                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", () -> addNewsfeedToCalendar(), () -> addNewsfeedToCalendar());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ShareReservationResponse> call, @NonNull Throwable t) {
                                endProgress();
                                Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", () -> addNewsfeedToCalendar(), () -> addNewsfeedToCalendar());
                            }
                        });
                    }, null);
                } else if (response.body() != null && response.body().status.equals("PAYMENT_ERROR")) {
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "Something went wrong processing your payment.", "OK", null, null);
                } else {
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Reservation Error", "We're sorry, your reservation could not be processed.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignupResponse> call, @NonNull Throwable t) {
                endProgress();
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while trying to process your reservation.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
            }
        });
    }

    /**
     * A missing form response id is sent as 0 here, while reserveSpot leaves the field unset.
     */
    private void joinWaitlist(Integer id, int partySize) {
        startProgress("Joining waitlist...");

        SessionSignup signup = new SessionSignup();
        signup.formResponseId = id != null ? id : 0;
        signup.partySize = partySize;
        signup.attendees = mParty;


        mActivityService.signupWaitlist(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId, signup).enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignupResponse> call, @NonNull Response<SignupResponse> response) {
                endProgress();
                if (response.body() != null && response.body().status.equals("SUCCESS")) {
                    // On success the item goes back to a caller that started this screen for a
                    // result, and the screen closes only after the dialog's OK.
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Joining Waitlist Successful", "You are now in the waitlist.", NewsfeedDetailActivity.this.getString(R.string.ok), () -> {
                        if (getCallingActivity() != null) {
                            Intent intent = new Intent();
                            intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                            setResult(RESERVATION_SUCCESSFUL, intent);
                        }
                        finish();
                    }, null);
                } else {
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Joining Waitlist Failed", "We're sorry, your waitlist request could not be processed.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignupResponse> call, @NonNull Throwable t) {
                endProgress();
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while trying to join waitlist.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
            }
        });
    }

    /**
     * Leaving the waitlist sends no body; the server call uses only the member, session and
     * newsfeed ids.
     */
    private void leaveWaitlist() {
        startProgress("Leaving waitlist...");
        mActivityService.cancelWaitlist(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                endProgress();
                // Any successful HTTP response counts as removal here, since the body is Void.
                if (!response.isSuccessful()) {
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while tryuing to leave waitlist.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
                    return;
                }
                // Success returns the item to a caller that expects a result and then finishes,
                // the same way as joining.
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Waitlist Cancelled", "You have been removed from the waitlist.", NewsfeedDetailActivity.this.getString(R.string.ok), () -> {
                    if (getCallingActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                        setResult(RESERVATION_SUCCESSFUL, intent);
                    }
                    finish();
                }, null);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                endProgress();
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while tryuing to leave waitlist.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
            }
        });
    }

    /**
     * Mirrors leaveWaitlist against the session signup endpoint, with the same result handling and
     * finish on success.
     */
    private void cancelReservation() {
        startProgress("Cancelling reservation...");
        mActivityService.cancelSessionSignup(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                endProgress();
                // As with leaving the waitlist, any successful HTTP response is treated as a
                // completed cancellation.
                if (!response.isSuccessful()) {
                    Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while trying to cancel reservation.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
                    return;
                }
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Reservation Cancelled", "You are no longer registered for this event.", NewsfeedDetailActivity.this.getString(R.string.ok), () -> {
                    if (getCallingActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                        setResult(RESERVATION_SUCCESSFUL, intent);
                    }
                    finish();
                }, null);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                endProgress();
                Common.showAlertDialog(NewsfeedDetailActivity.this, "Error", "We're sorry, an error occurred while trying to cancel reservation.", NewsfeedDetailActivity.this.getString(R.string.ok), null, null);
            }
        });
    }

    /**
     * Asks for a party size from 1 up to maxPartySize and reports it to the listener. A limit of 1
     * or less, including 0, skips the dialog and reports 1.
     */
    public void collectPartySize(int maxPartySize, OnPartySizeCollected listener) {
        if (maxPartySize > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            CustomTextView titleTextView = new CustomTextView(this);
            titleTextView.setText(Common.isStringValid(mNewsfeed.partySizeSelectionDetail) ? mNewsfeed.partySizeSelectionDetail : "Please select the total number of attendees, including yourself, that will be attending the event.");
            titleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setPadding(20, 20, 20, 0);
            titleTextView.setTextColor(Color.BLACK);
            builder.setCustomTitle(titleTextView);

            // Entry i reads i + 1 followed by the singular label for the first entry and the
            // plural label for the rest, for example "1 Attendee", "2 Attendees", "3 Attendees".
            CharSequence[] options = new CharSequence[maxPartySize];
            for (int i = 0; i < maxPartySize; i++) {
                options[i] = String.format("%d %s", i + 1, i == 0 ? singularGuestText : pluralGuestText);
            }

            // Picking any entry closes the dialog and converts the zero-based position to a size;
            // dismissing without a pick never calls the listener, so the flow stops there.
            builder.setSingleChoiceItems(options, 0, (dialogInterface, position) -> {
                dialogInterface.dismiss();
                listener.onCollected(position + 1);
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            listener.onCollected(1);
        }
    }

    /**
     * Callback that receives the chosen party size, always at least 1.
     */
    interface OnPartySizeCollected {
        void onCollected(int size);
    }

    /**
     * Opens the attendee picker for the other members of the party. The size is reduced by one for
     * the member, so a party of 3 requires exactly 2 attendees, with min and max both set to that
     * count.
     */
    private void selectPartyGuest(int size) {
        size--;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The reduced size is copied into an effectively final local so the callback lambda can
        // capture it and add the member back.
        int partySize = size;
        AttendeeInviteConfig config = new AttendeeInviteConfig.Builder().setMin(partySize).setMax(partySize).setTitle(singularGuestText)
                .setInviteType(AttendeesInviteFragment.AttendeesInviteType.UPDATE)
                .setAllowedGroupId(mNewsfeed.limitedRegistrationGroups)
                .setEnableTypes(mNewsfeed.enableMemberSelection, mNewsfeed.enableGuestSelection).build();

        AttendeesInviteFragment fragment = AttendeesInviteFragment.newInstance(config, (count, attendees) -> {
            // The picker is popped before continuing so the details screen is visible again for
            // the payment prompt or form.
            getSupportFragmentManager().popBackStack();
            mParty = attendees;
            partySetUpCompleted(partySize + 1);
        });

        // The fragment fills the container over the details and is added to the back stack, so
        // Back closes it without reserving.
        transaction.replace(mFragmentContainer.getId(), fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * The stored number is passed through PhoneNumberUtil.trim before the "call" launcher gets it.
     */
    private void call() {
        LauncherFactory.CreateLauncher(this, null, false, null, null, "call", new String[]{PhoneNumberUtil.trim(mNewsfeed.phoneNumber)}).run();
    }

    private void email() {
        LauncherFactory.CreateLauncher(this, null, false, null, null, "email", new String[]{mNewsfeed.emailAddress}).run();
    }

    /**
     * Runs the action's launcher with its args as a string array; a null action does nothing.
     */
    private void launchLinkedFeature(ExecutableAction action, String title) {
        if (action != null) {
            LauncherFactory.CreateLauncher(this, null, false, title, null, action.getAction(), action.getArgs().toArray(new String[0])).run();
        }
    }

    /**
     * The button repeats setupReserveButton's switch; for a linked feature its current label
     * becomes the launcher title.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newsfeed_detail_reserve_button) {
            switch (mNewsfeed.launchAction) {
                case REGISTRATION_FORM:
                case SIMPLE_RESERVATION:
                    startReservationProcess();
                    break;
                case PHONE_NUMBER:
                    call();
                    break;
                case EMAIL_ADDRESS:
                    email();
                    break;
                case LINKED_FEATURE:
                    launchLinkedFeature(mNewsfeed.linkedFeatureAction(), mReserveButton.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Result code RESERVATION_SUCCESSFUL, from any request, is treated as a finished client form:
     * the form response id and party size come from the returned data, defaulting to 0, and signUp
     * continues with the mode in mIsReserving.
     */
    @Override
    protected void onActivityResult(final int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        if (responseCode == NewsfeedDetailActivity.RESERVATION_SUCCESSFUL) {
            if (data != null) {
                int formResponseId = data.getIntExtra("form_response_id", 0);
                int partySize = data.getIntExtra("preselected_party_size", 0);
                signUp(formResponseId, partySize);
            }
        } else if (requestCode == CALENDAR_REQUEST) {
            if (getCallingActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                setResult(RESERVATION_SUCCESSFUL, intent);
            }
            finish();
        } else if (requestCode == SHARE_RESERVATION) {
            addNewsfeedToCalendar();
        }
    }

    /**
     * Click action for link-style detail rows; addEventDetail attaches it only when it is
     * non-null.
     */
    private interface EventDetailLinkCallbacks {
        void onClick();
    }
}
