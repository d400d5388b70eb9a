/*
 * Shows one activity session in a dialog-sized window and lets the member either reserve a spot or
 * join its waitlist, and can also list who is already attending. The caller passes the session and
 * a prepared signup as JSON extras, and setupUI uses them to choose the status text and whether
 * the confirm button shows. Confirming runs a fixed chain: pick a party size, optionally pick the
 * other attendees, optionally confirm a payment total, optionally fill a client form, then reserve
 * or join the waitlist. The chosen attendees in party and the mutated mSessionSignup are shared
 * along that chain. Each success path returns the signup JSON and the caller's list position with
 * RESULT_OK.
 */
package com.tordeno.android.golfer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.activities.AttendeesInviteActivity;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedRosterAdapter;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.golfer.payments.PaymentService;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySessionSignupActivity extends ProgressDialogActivity {

    /**
     * Intent extra key for the ActivitySession JSON. onCreate requires it, because the
     * deserialized session is used without a null check.
     */
    public static final String ASSU_ACTIVITY_SESSION = "assu_activity_session";

    /**
     * Intent extra key for the caller's request code. A value of 3 switches the screen into
     * waitlist mode, and a missing key counts as 1, which means reserving.
     */
    public static final String ASSU_REQUEST_CODE = "assu_request_code";

    /**
     * Intent extra key for the caller's list position. The value is echoed back unchanged under
     * "position" in every RESULT_OK intent.
     */
    public static final String ASSU_SESSION_ITEM_POSITION = "session_item_position";

    /**
     * Intent extra key for the SessionSignup JSON, which becomes the reservation request body and
     * supplies the ids that the reservation, waitlist and roster calls use.
     */
    public static final String ASSU_SESSION_SIGNUP = "assu_session_signup";

    /**
     * Request code for the share chooser. onActivityResult matches it to finish the success state
     * whatever the chooser returns.
     */
    public static final int SHARE_RESERVATION = 999;

    public enum ActivitySessionSignupMode {
        SIGN_UP, DETAILS
    }

    private NewsfeedRosterAdapter mAttendeesAdapter;

    private Button mCancelButton;

    private Button mConfirmButton;

    private Button mViewAttendeesButton;

    private CustomTextView mAttendeesEmptyTextView;

    private CustomTextView mAttendeesHeaderTextView;

    private CustomTextView mDetailsHeaderTextView;

    /**
     * Position of the session in the caller's list, defaulting to 0. It is only carried back in
     * result intents.
     */
    private int mItemPosition;

    /**
     * Decides whether signUp joins the waitlist or reserves. It also picks the waitlist status
     * branch in setupUI and lifts the slots-left cap on the party size in onConfirmClicked.
     */
    private boolean mJoiningWaitlist;

    private ProgressBar mViewAttendeesProgressBar;

    private ActivityService service;

    /**
     * Created only when the session has payment enabled, so it stays null otherwise. Its one user,
     * showPaymentConfirmationTotalPrompt, is reached only on that same condition.
     */
    private PaymentService paymentService;

    private TextView mStatusTextView;

    /**
     * Must be registered from onCreate, because androidx only accepts registerForActivityResult
     * before the activity is started.
     */
    private ActivityResultLauncher<Intent> guestInviteLauncher;

    private RecyclerView mAttendeesRecyclerView;

    /**
     * Deserialized once in onCreate and never reloaded, so status text and limits reflect the
     * snapshot the caller sent.
     */
    private ActivitySession mActivitySession;

    /**
     * Request body for reserve, which writes partySize, attendees and, when given, formResponseId
     * into it. It is serialized back to the caller on success.
     */
    private SessionSignup mSessionSignup;

    private String singularGuestText;
    private String pluralGuestText;
    /**
     * Attendees picked in the invite screen. It stays empty unless that screen returns OK, and
     * whatever it holds is sent as the attendees of both reservation and waitlist requests.
     */
    private ArrayList<Attendee> party = new ArrayList<>();

    private ActivitySessionSignupMode mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_signup);
        setTheme(R.style.AppTheme_ASSUDialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // A non-positive window width means MATCH_PARENT or WRAP_CONTENT, so the screen width is
        // used instead. The window then takes 80% of it, for example 1080 px gives 864 px.
        int baseWidth = params.width > 0 ? params.width : getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (baseWidth * .8), params.height);

        // Keeps a stray tap outside the dialog window from closing it, so only the buttons end the
        // screen.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();

        // Gson yields null when the extra is absent, and the session is dereferenced right after.
        // Callers must therefore always supply both JSON extras.
        mActivitySession = new Gson().fromJson(intent.getStringExtra(ActivitySessionSignupActivity.ASSU_ACTIVITY_SESSION), ActivitySession.class);

        mSessionSignup = new Gson().fromJson(intent.getStringExtra(ActivitySessionSignupActivity.ASSU_SESSION_SIGNUP), SessionSignup.class);

        // Missing position defaults to 0 rather than failing.
        mItemPosition = intent.getIntExtra(ActivitySessionSignupActivity.ASSU_SESSION_ITEM_POSITION, 0);

        // request code 3 means the caller asked to join the waitlist
        mJoiningWaitlist = intent.getIntExtra(ActivitySessionSignupActivity.ASSU_REQUEST_CODE, 1) == 3;

        // Starts empty; onViewAttendeesClicked fills it with the roster on demand.
        mAttendeesAdapter = new NewsfeedRosterAdapter(this, new ArrayList<>());

        service = Common.getRetrofit(this).create(ActivityService.class);
        if (mActivitySession.paymentEnabled()) {
            paymentService = Common.getRetrofit(this).create(PaymentService.class);
        }

        // Labels fall back to "Attendee"/"Attendees" when the session gives no custom wording.
        // They are used for the party size options and the invite screen title.
        singularGuestText = "Attendee";
        if (Common.isStringValid(mActivitySession.partySizeSelectionSingularGuestText)) {
            singularGuestText = mActivitySession.partySizeSelectionSingularGuestText;
        }

        pluralGuestText = "Attendees";
        if (Common.isStringValid(mActivitySession.partySizeSelectionPluralGuestText)) {
            pluralGuestText = mActivitySession.partySizeSelectionPluralGuestText;
        }

        // UI setup reads the guest labels and services set above, so it must come after them. The
        // launcher must be registered before the activity starts.
        setupUI();
        setupLaunchers();
    }

    private void setupLaunchers() {
        // The invite screen's result replaces party wholesale, and the size passed on is
        // recomputed from that list rather than taken from the earlier pick. A cancelled invite
        // screen does nothing, so the flow simply stops.
        guestInviteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                party = result.getData().getParcelableArrayListExtra("attendees_key");
                // the invited attendees plus the current member
                continueAfterPartySelection(party.size() + 1);
            }
        });
    }

    /**
     * Binds and styles every view, then picks the status message and confirm-button visibility
     * from the session flags. That decision is made in this order: not reservable, waitlist mode,
     * then reservation mode.
     */
    private void setupUI() {
        RelativeLayout topContainer = findViewById(R.id.assu_top_container_layout);
        topContainer.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mAttendeesHeaderTextView = findViewById(R.id.assu_attendees_textview);
        mAttendeesHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14f);

        mDetailsHeaderTextView = findViewById(R.id.assu_details_textview);
        mDetailsHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14f);

        mViewAttendeesProgressBar = findViewById(R.id.assu_view_attendees_progress_bar);
        // Tints the attendee-loading spinner with the menu section colour so it matches the
        // header.
        mViewAttendeesProgressBar.getIndeterminateDrawable().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), android.graphics.PorterDuff.Mode.MULTIPLY);

        mViewAttendeesButton = findViewById(R.id.assu_view_attendees_button);
        mViewAttendeesButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mViewAttendeesButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        // Only public sessions show the attendees button; otherwise it keeps whatever visibility
        // the layout gives it.
        if (mActivitySession.attendees_public) {
            mViewAttendeesButton.setVisibility(View.VISIBLE);
        }

        mAttendeesEmptyTextView = findViewById(R.id.assu_view_attendees_empty_text_view);
        mAttendeesEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 16f);
        mAttendeesEmptyTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mAttendeesRecyclerView = findViewById(R.id.assu_view_attendees_recycler_view);
        mAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(ActivitySessionSignupActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mAttendeesRecyclerView.setAdapter(mAttendeesAdapter);

        mCancelButton = findViewById(R.id.assu_cancel_button);
        mCancelButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mConfirmButton = findViewById(R.id.assu_confirm_button);
        mConfirmButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mStatusTextView = findViewById(R.id.assu_status_textview);
        mStatusTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));

        // A session that cannot be reserved hides both the status and the confirm button, whatever
        // the mode.
        if (!mActivitySession.isCurrentlyReservable) {
            mStatusTextView.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.GONE);
        } else if (mJoiningWaitlist) {
            // In waitlist mode only the last case, a full session with room on the waitlist, keeps
            // confirm visible. Being listed already or a full waitlist hides it.
            if (mActivitySession.inMyWaitlist) {
                updateStatus("You are on the waitlist. You will receive a notification if a spot comes available.", true);
                mStatusTextView.setTextSize(16f);
            } else if (!mActivitySession.getIsWaitlistAvailable()) {
                updateStatus("The waitlist is full", true);
            } else {
                updateStatus("This session is currently full. You can sign up to add yourself to the waitlist.", false);
                mStatusTextView.setTextSize(16f);
            }
        } else {
            // Reservation mode: each case that shows a status also hides confirm. Only an open,
            // reservable session leaves confirm as the layout has it.
            if (mActivitySession.inMyActivities) {
                updateStatus("You are attending.", true);
            } else if (mActivitySession.getIsFull()) {
                updateStatus("This session is full.", true);
            } else if(mActivitySession.signupStartsAt > (System.currentTimeMillis()/1000)) {
                // Times are epoch seconds, matching the comparison above. For example, startsAt
                // minus signupStartsAt of 5400 s is 1.5 h, which Math.ceil turns into 2 hours for
                // the signup-window message.
                int hoursBefore = (int) Math.ceil(((double)(mActivitySession.startsAt - mActivitySession.signupStartsAt) / 3600));
                String formattedInfoText = String.format(getString(R.string.assu_signup_window), hoursBefore);
                updateStatus(formattedInfoText, true);
                mStatusTextView.setTextSize(16f);
            } else if (!mActivitySession.isCurrentlyReservable) {
                updateStatus(getString(R.string.assu_booking_closed), true);
            } else {
                mStatusTextView.setVisibility(View.GONE);
            }
        }

        CircleImageView circleImage = findViewById(R.id.assu_profile_imageview);
        // Without an avatar URL the image view keeps its layout default.
        if (mActivitySession.resourceAvatarUrl != null) {
            Common.loadMaskedImage(this, mActivitySession.resourceAvatarUrl, circleImage);
        }

        TextView titleTextView = findViewById(R.id.assu_name_textview);
        titleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        titleTextView.setText(mActivitySession.activityName);

        TextView timeTextView = findViewById(R.id.assu_time_textview);
        timeTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        timeTextView.setText(mActivitySession.getStartDateTimeFormatted());

        CustomTextView priceTextview = findViewById(R.id.assu_price_textview);

        // Price per person is shown only for paid sessions; free sessions hide the price view
        // entirely.
        if (mActivitySession.paymentEnabled()) {
            priceTextview.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20f);
            priceTextview.setTextColor(getColor(R.color.currency));
            priceTextview.setText(CurrencyUtil.convertToCurrency(mActivitySession.pricePerPerson.doubleValue()));
        } else {
            priceTextview.setVisibility(View.GONE);
        }

        TextView cellIdentifierTextView = findViewById(R.id.assu_spot_textview);

        // Spot label comes from the signup, not the session, and an empty one hides the view.
        if (mSessionSignup.cellIdentifier != null && mSessionSignup.cellIdentifier.length() > 0) {
            cellIdentifierTextView.setText(mSessionSignup.cellIdentifier);
        } else {
            cellIdentifierTextView.setVisibility(View.GONE);
        }

        TextView hostedByTextView = findViewById(R.id.assu_host_textview);
        hostedByTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        if (mActivitySession.resourceName != null && mActivitySession.resourceName.length() > 0) {
            hostedByTextView.setText(mActivitySession.resourceName);
        } else {
            hostedByTextView.setVisibility(View.GONE);
        }

        TextView descriptionTextView = findViewById(R.id.assu_description_textview);
        descriptionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        descriptionTextView.setText(mActivitySession.activityDescription);

        Button linkedFeatureButton = findViewById(R.id.assu_linked_feature_button);

        // A linked feature button appears only when the session provides an action.
        // onLinkedFeatureButtonClicked looks the action up again when tapped.
        ExecutableAction linkedFeatureAction = mActivitySession.getLinkedFeatureAction();
        if (linkedFeatureAction != null) {
            linkedFeatureButton.setVisibility(View.VISIBLE);
            // mutate() gives this button its own background drawable, so the colour filter does
            // not tint other views sharing the same drawable.
            linkedFeatureButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
            linkedFeatureButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            linkedFeatureButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            linkedFeatureButton.setText(linkedFeatureAction.getTitle());
        } else {
            linkedFeatureButton.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the status visible. The flag then shows or hides confirm, which lets one call
     * replace both the message and the button state.
     */
    private void updateStatus(String text, boolean hideConfirmButton) {
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(text);

        if (hideConfirmButton) {
            mConfirmButton.setVisibility(View.GONE);
        } else {
            mConfirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 101 routes the form result to onActivityResult. That method reads the party
     * size back under the same key, defaulting to 1, and signs up with it.
     */
    private void launchClientForm(int preselectedPartySize) {
        Intent intent = new Intent(this, ClientFormActivity.class);

        intent.putExtra("form_code", mActivitySession.registrationClientFormCode);
        intent.putExtra("subject", mActivitySession.registrationClientFormName);
        intent.putExtra("unavailable_message", "This form is currently unavailable.");
        intent.putExtra("preselected_party_size", preselectedPartySize);

        startActivityForResult(intent, 101);
    }

    /**
     * Paid sessions must show the total first; free ones go straight to the form or signup check.
     */
    private void continueAfterPartySelection(int partySize) {
        if (mActivitySession.paymentEnabled()) {
            showPaymentConfirmationTotalPrompt(partySize);
        } else {
            signUpPreCheck(partySize);
        }
    }

    /**
     * Shows progress while the server prices the party. Signup continues only when the user
     * accepts the confirmation prompt, while a null body or network failure ends the chain with an
     * error toast.
     */
    private void showPaymentConfirmationTotalPrompt(int partySize) {
        startProgress();

        // Total is priced by module name and activity id for the given party size, so a larger
        // party gets a larger total from the server.
        Call<PaymentConfirmationTotal> call = paymentService.fetchPaymentConfirmationTotal("activities", String.valueOf(mActivitySession.activityId), partySize);
        call.enqueue(new Callback<PaymentConfirmationTotal>() {
            @Override
            public void onResponse(Call<PaymentConfirmationTotal> call, Response<PaymentConfirmationTotal> response) {
                endProgress();
                if (response.body() != null) {
                    PaymentUtil.showPaymentConfirmationPrompt(ActivitySessionSignupActivity.this,
                            mActivitySession.priceConfirmationMessage,
                            response.body().getTotal(),
                            () -> signUpPreCheck(partySize));
                } else {
                    // A null body covers non-2xx replies in Retrofit, so the message is parsed
                    // from the error body instead.
                    showPaymentErrorToast(PaymentUtil.getErrorMessageFromError(ActivitySessionSignupActivity.this, response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<PaymentConfirmationTotal> call, Throwable t) {
                endProgress();
                // Null message lets PaymentUtil choose its own default error text.
                showPaymentErrorToast(null);
            }
        });
    }

    private void showPaymentErrorToast(String errorText) {
        PaymentUtil.showPaymentErrorToast(this, errorText);
    }

    /**
     * A non-empty registration form code means the form must be completed first, and signing up
     * resumes from onActivityResult. Otherwise signup runs now with no form response.
     */
    private void signUpPreCheck(int partySize) {
        if (Common.isStringValid(mActivitySession.registrationClientFormCode)) {
            launchClientForm(partySize);
        } else {
            signUp(partySize, null);
        }
    }

    /**
     * Both paths use the service created in onCreate and the shared party list.
     */
    private void signUp(int partySize, Integer formResponseId) {
        if (mJoiningWaitlist) {
            joinWaitlist(service, partySize, formResponseId);
        } else {
            reserve(service, partySize, formResponseId);
        }
    }

    /**
     * Mutates mSessionSignup in place: the party size and attendees are always set, but the form
     * response id only when one is given, so an earlier value survives a null. The mutated object
     * is what continueSignupSuccess returns to the caller.
     */
    private void reserve(ActivityService activityService, final int partySize, Integer formResponseId) {
        startProgress("Reserving your spot...");

        if (formResponseId != null) {
            mSessionSignup.formResponseId = formResponseId;
        }

        mSessionSignup.partySize = partySize;
        mSessionSignup.attendees = party;
        // Activity and session ids come from the signup object, not from the session.
        Call<SignupResponse> call = activityService.signupSession(Common.getMemberID(this), mSessionSignup.activityId, mSessionSignup.activitySessionId, mSessionSignup);

        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, final Response<SignupResponse> response) {
                endProgress();
                SignupResponse body = response.body();
                // Retrofit returns a null body for unsuccessful HTTP codes as well, so any server
                // error ends here: confirm is restored, a toast shows and the screen closes.
                if (body == null) {
                    signupSuccessful(false);
                    Toast.makeText(getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG).show();

                    finish();

                } else {
                    String status = body.status;

                    // Status strings are compared case-insensitively; "already_signed_up" is
                    // treated the same as "success".
                    if (status.equalsIgnoreCase("full")) {
                        signupSuccessful(false);
                        Toast.makeText(getBaseContext(), "Maximum reservations reached. Contact the club for support.", Toast.LENGTH_LONG).show();

                        finish();
                    } else if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("already_signed_up")) {

                        // The success dialog takes two callbacks. The first only finishes the
                        // success state, and the second asks the server for a share message before
                        // sharing.
                        Common.showAlertDialog(ActivitySessionSignupActivity.this,
                                "Reservation Successful", "Your reservation has been processed",
                                getString(R.string.ok),
                                "Share", () -> {
                                    continueSignupSuccess();
                                },
                                () -> {
                                    ActivitySessionSignupActivity.this.startProgress("Loading");
                                    MemberService memberService = Common.getRetrofit(ActivitySessionSignupActivity.this).create(MemberService.class);
                                    Map<String, String> post = new HashMap<>();
                                    post.put("module", "activities");
                                    // The share request names the reservation by the id from the
                                    // signup reply plus the session id as secondary id.
                                    post.put("id", body.id);
                                    post.put("secondaryId", String.valueOf(mSessionSignup.activitySessionId));
                                    Call<ShareReservationResponse> shareCall = memberService.shareReservation(Common.getMemberID(ActivitySessionSignupActivity.this), post);
                                    shareCall.enqueue(new Callback<ShareReservationResponse>() {
                                        @Override
                                        public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {
                                            endProgress();
                                            // A share sheet opens only when the server returns a
                                            // non-empty message. The subject is passed as given,
                                            // even if absent.
                                            if(response != null && response.body() != null && Common.isStringValid(response.body().message)) {
                                                endProgress();
                                                Intent sendIntent = new Intent();
                                                sendIntent.setAction(Intent.ACTION_SEND);
                                                sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
                                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);
                                                sendIntent.setType("text/plain");

                                                Intent shareIntent = Intent.createChooser(sendIntent, null);
                                                // Started for a result so that SHARE_RESERVATION
                                                // brings control back to onActivityResult, which
                                                // finishes the success state.
                                                startActivityForResult(shareIntent, SHARE_RESERVATION);
                                            } else {
                                                // Even when sharing fails, both dialog callbacks
                                                // finish the success state, since the reservation
                                                // itself already went through.
                                                Common.showAlertDialog(ActivitySessionSignupActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", () -> {
                                                    continueSignupSuccess();
                                                }, () -> {
                                                    continueSignupSuccess();
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
                                            endProgress();
                                            Common.showAlertDialog(ActivitySessionSignupActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", () -> {
                                                continueSignupSuccess();
                                            }, () -> {
                                                continueSignupSuccess();
                                            });
                                        }
                                    });
                                }, null);
                    } else if (status.equalsIgnoreCase("payment_error")) {
                        // A payment error only shows a dialog. The screen stays open with confirm
                        // in its current state so the user can retry.
                        Common.showAlertDialog(ActivitySessionSignupActivity.this, "Error", "Something went wrong processing your payment.", "OK", null, null);
                    } else {
                        // Any other status is treated as failure: confirm is made visible again
                        // before the screen closes.
                        signupSuccessful(false);
                        Toast.makeText(getBaseContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();

                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                // Network failure closes the screen without setting a result here.
                signupSuccessful(false);
                Toast.makeText(getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG).show();

                finish();
            }
        });
    }

    /**
     * Builds a fresh request rather than mutating mSessionSignup, and sends 0 when no form
     * response exists. Only the ids are taken from the prepared signup.
     */
    private void joinWaitlist(ActivityService activityService, final int partySize, Integer formResponseId) {
        startProgress("Joining waitlist...");

        SessionSignup mySignup = new SessionSignup();
        mySignup.formResponseId = formResponseId != null ? formResponseId : 0;
        mySignup.partySize = partySize;
        mySignup.attendees = party;
        Call<SignupResponse> call = activityService.signupWaitlist(Common.getMemberID(this), mSessionSignup.activityId, mSessionSignup.activitySessionId, mySignup);

        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, final Response<SignupResponse> response) {
                endProgress();
                SignupResponse body = response.body();
                if (body == null) {
                    signupSuccessful(false);
                    Toast.makeText(getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG).show();

                    finish();
                } else {
                    String status = body.status;
                    // A "full" waitlist reply fails the same way a full reservation does, just
                    // with its own message.
                    if (status.equalsIgnoreCase("full")) {
                        signupSuccessful(false);
                        Toast.makeText(getBaseContext(), "Sorry, the waitlist is full. Contact the club for support.", Toast.LENGTH_LONG).show();

                        finish();
                    } else if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("already_signed_up")) {
                        // On success the screen stays open with a Done button and the waitlist
                        // message. The result carries mSessionSignup, which this path left
                        // unchanged, plus the position.
                        signupSuccessful(true);
                        updateStatus("You are on the waitlist. You will receive a notification if a spot comes available.", true);
                        mStatusTextView.setTextSize(16f);
                        Toast.makeText(getBaseContext(), "Congratulations, you're on the waitlist.", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent();
                        intent.putExtra("signup", new Gson().toJson(mSessionSignup));
                        intent.putExtra("position", mItemPosition);

                        setResult(RESULT_OK, intent);
                    } else {
                        signupSuccessful(false);
                        Toast.makeText(getBaseContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();

                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                // Network failure mirrors the reservation path: toast, then close.
                signupSuccessful(false);
                Toast.makeText(getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG).show();

                finish();
            }
        });
    }

    /**
     * With remainOpen the confirm button is removed and cancel becomes Done. Without it confirm is
     * shown again, which the failure paths use just before finishing.
     */
    private void signupSuccessful(boolean remainOpen) {
        mCancelButton.setEnabled(true);
        if (remainOpen) {
            mConfirmButton.setVisibility(View.GONE);
            mCancelButton.setText(getString(R.string.assu_done));
        } else {
            mConfirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final step of a successful reservation, reached from the success dialog, the share error
     * dialogs or the share chooser returning. It switches the screen to its attending state and
     * sets the RESULT_OK intent with the mutated signup.
     */
    private void continueSignupSuccess() {
        signupSuccessful(true);

        mStatusTextView.setText("You are attending");
        mStatusTextView.setVisibility(View.VISIBLE);
        mConfirmButton.setVisibility(View.GONE);
        mCancelButton.setText(getString(R.string.assu_done));

        Intent intent = new Intent();
        intent.putExtra("signup", new Gson().toJson(mSessionSignup));
        intent.putExtra("position", mItemPosition);

        setResult(RESULT_OK, intent);
    }

    /**
     * Callback that receives the chosen party size, always counting the current member.
     */
    interface OnPartySizeCollected {
        void OnCollected(int partySize);
    }

    /**
     * Any maxSize of 1 or less, including zero or negative, skips the dialog and reports 1.
     * Otherwise it offers sizes 1 to maxSize, and a dismissed dialog never calls back.
     */
    public void CollectPartySize(int maxSize, OnPartySizeCollected onCollected) {
        if (maxSize > 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivitySessionSignupActivity.this, R.style.AlertDialogTheme);

            CustomTextView tv = new CustomTextView(this);
            tv.setText(
                    Common.isStringValid(mActivitySession.partySizeSelectionDetail) ?
                            mActivitySession.partySizeSelectionDetail :
                            "Please select the total number of attendees, including yourself, that will be attending the event."
            );
            tv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 20, 20, 0);
            tv.setTextColor(Color.BLACK);

            alertDialogBuilder.setCustomTitle(tv);

            // One option per size, for example maxSize 3 gives "1 Attendee", "2 Attendees", "3
            // Attendees".
            CharSequence[] options = new CharSequence[maxSize];

            for (int i = 0; i < maxSize; i++) {
                options[i] = String.format("%d %s", i + 1, (i + 1) == 1 ? singularGuestText : pluralGuestText);
            }

            // Index 0 is preselected but nothing is reported until a tap. Tapping index 2
            // dismisses the dialog and reports 3.
            alertDialogBuilder.setSingleChoiceItems(options, 0, (dialog, which) -> {
                dialog.dismiss();
                onCollected.OnCollected(which + 1);
            });

            AlertDialog partySizeAlertDialog = alertDialogBuilder.create();

            partySizeAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

            partySizeAlertDialog.show();
        } else {
            onCollected.OnCollected(1);
        }
    }

    /**
     * Closes the screen; any result already set by a success path is kept.
     */
    public void onCancelClicked(View view) {
        finish();
    }

    /**
     * The waitlist allows up to maxPartySize, since the session is already full. Reservations are
     * also capped by the remaining slots, for example maxSignups 20, signupCount 18 and
     * maxPartySize 4 give 2.
     */
    public void onConfirmClicked(View view) {
        CollectPartySize(
                mJoiningWaitlist ? mActivitySession.maxPartySize : Math.min(mActivitySession.maxSignups - mActivitySession.signupCount, mActivitySession.maxPartySize),
                partySize -> {
                    // Attendee selection happens only for parties above one and when the session
                    // enables it; otherwise the chain continues with the raw size.
                    if (partySize > 1 && mActivitySession.enablePartySelection) {
                        // The invite screen must return exactly the other party members, so min
                        // and max are both the size minus the current member.
                        int partySizeWithoutCurrentMember = partySize - 1;
                        AttendeeInviteConfig config = new AttendeeInviteConfig.Builder()
                                .setMin(partySizeWithoutCurrentMember)
                                .setMax(partySizeWithoutCurrentMember)
                                .setTitle(singularGuestText)
                                .setAllowedGroupId(mActivitySession.limitedRegistrationGroups)
                                .setInviteType(AttendeesInviteFragment.AttendeesInviteType.INVITE)
                                .setEnableTypes(mActivitySession.enableMemberSelection, mActivitySession.enableGuestSelection)
                                .build();

                        Intent i = new Intent(ActivitySessionSignupActivity.this, AttendeesInviteActivity.class);
                        i.putExtra("act_config_key", config);

                        guestInviteLauncher.launch(i);
                    } else {
                        continueAfterPartySelection(partySize);
                    }
                }
        );
    }

    /**
     * Hides the button, list and empty text while the roster loads. Only a network failure brings
     * the button back.
     */
    public void onViewAttendeesClicked(View view) {
        mViewAttendeesButton.setVisibility(View.GONE);
        mAttendeesRecyclerView.setVisibility(View.GONE);
        mAttendeesEmptyTextView.setVisibility(View.GONE);
        mViewAttendeesProgressBar.setVisibility(View.VISIBLE);

        int activityId = 0;
        int activitySessionId = 0;

        // Ids are taken from the signup when present and from the session otherwise.
        if (mSessionSignup != null) {
            activityId = mSessionSignup.activityId;
            activitySessionId = mSessionSignup.activitySessionId;
        } else if (mActivitySession != null) {
            activityId = mActivitySession.activityId;
            activitySessionId = mActivitySession.activitySessionId;
        }

        NewsfeedService newsfeedService = Common.getRetrofit(this).create(NewsfeedService.class);

        Call<ArrayList<RosterData>> call = newsfeedService.getRoster(Common.getMemberID(this), activityId, activitySessionId);
        call.enqueue(new Callback<ArrayList<RosterData>>() {
            @Override
            public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                mViewAttendeesProgressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    // A non-empty roster fills the horizontal list and shows both section headers;
                    // an empty one shows the empty-state text instead.
                    if (response.body().size() > 0) {
                        mAttendeesAdapter.refresh(response.body());
                        mAttendeesRecyclerView.setVisibility(View.VISIBLE);
                        mAttendeesHeaderTextView.setVisibility(View.VISIBLE);
                        mDetailsHeaderTextView.setVisibility(View.VISIBLE);
                    } else {
                        mAttendeesEmptyTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(ActivitySessionSignupActivity.this, "Sorry, could not retrieve attendees at this time", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                mViewAttendeesProgressBar.setVisibility(View.GONE);
                mViewAttendeesButton.setVisibility(View.VISIBLE);
                Toast.makeText(ActivitySessionSignupActivity.this, "Sorry, could not retrieve attendees at this time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Re-reads the linked action and does nothing if it is gone. The action's argument list is
     * passed to the launcher as a String array.
     */
    public void onLinkedFeatureButtonClicked(View view) {
        ExecutableAction executableAction = mActivitySession.getLinkedFeatureAction();
        if(executableAction == null) {
            return;
        }

        Runnable runnable = LauncherFactory.CreateLauncher(this, null, false, executableAction.getTitle(), executableAction.getSubtitle(), executableAction.getAction(), executableAction.getArgs().toArray(new String[0]));

        runnable.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a submitted form with result data resumes signup; other outcomes of request 101
        // stop the chain silently.
        if (requestCode == 101 && resultCode == ClientFormActivity.FORM_SUBMITTED && data != null) {
            int partySize = data.getIntExtra("preselected_party_size", 1);
            // The form response id defaults to 0 when absent. It is always non-null here, so
            // reserve always overwrites the signup's form response id.
            int formResponseId = data.getIntExtra("form_response_id", 0);
            signUp(partySize, formResponseId);
        } else if(requestCode == ActivitySessionSignupActivity.SHARE_RESERVATION) {
            continueSignupSuccess();
        }
    }
}
