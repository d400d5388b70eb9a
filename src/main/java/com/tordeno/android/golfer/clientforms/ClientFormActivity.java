/*
 * Loads a client form definition from the server by its code, builds one input row per form
 * element inside a scrolling layout, and posts the user's answers with any chosen photos back to
 * the server. onCreate starts getForm, whose callback calls receivedForm. receivedForm fills the
 * header, calls buildForm to create the views, then calls updateConditionalViews to apply the show
 * and hide rules between elements. Each element's input view and its container get ids derived
 * from the element's list index, and the lookup helpers, focus chaining, conditional updates and
 * submitForm all find views through those ids. Member and photo selection run in other activities,
 * and the view that started them is kept in a field so onActivityResult can hand back the result.
 */
package com.tordeno.android.golfer.clientforms;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ZoomableImageActivity;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementConditionType;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementType;
import com.tordeno.android.golfer.clientforms.models.ClientForm;
import com.tordeno.android.golfer.clientforms.models.ClientFormElement;
import com.tordeno.android.golfer.clientforms.models.ClientFormElementCondition;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.CustomSpinnerTimePickerDialog;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.MembersSelectView;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The whole screen is built in code from the form model after the download; until then only the
 * progress dialog started in onCreate is shown.
 */
public class ClientFormActivity extends ProgressDialogActivity {

    /**
     * Intent extra keys read by this activity, and for FORM_RESPONSE_ID and PRESELECTED_PARTY_SIZE
     * also written into its result intent.
     */
    public static final String SUBJECT = "subject";
    public static final String FORM_CODE = "form_code";
    public static final String UNAVAILABLE_MESSAGE = "unavailable_message";
    public static final String FORM_RESPONSE_ID = "form_response_id";
    public static final String PROVIDED_VALUES = "provided_values";
    /**
     * Result code passed to setResult after a successful submission, but only when the activity
     * was started for a result and the response had a body.
     */
    public static final int FORM_SUBMITTED = 101;
    /**
     * Id base for each element's outer container: the container for the element at list index i
     * gets 645346 + i, so subtracting the base from a container id gives back the index, which
     * updateConditionalViewsAtIndex relies on.
     */
    private static final int FULL_ELEMENT_VIEW_ID_BASE = 645346;
    /**
     * Id base for the input view itself (EditText, switch row, members view or photo view), so
     * index 3 gets 545349; the value getters and focusFieldAfterIndex find inputs by adding this
     * base to an index.
     */
    private static final int TEXT_ENTRY_ID_BASE = 545346;
    /**
     * Request codes matched in onActivityResult to tell album results from camera results.
     */
    private static final int PHOTO_REQUEST_CODE = 901;
    private static final int CAMERA_REQUEST_CODE = 902;
    /**
     * The day-of-week pattern is used for a date field when the element's extra info asks for it;
     * DATE_FORMAT is used otherwise and also titles the date dialog with its allowed range.
     */
    private static final String DATE_FORMAT_WITH_DOW = "EEEE, MMMM d, yyyy";
    /**
     * Extra read in getForm and returned unchanged in the result intent after submission; 0 when
     * absent.
     */
    public static final String PRESELECTED_PARTY_SIZE = "preselected_party_size";
    private static final String DATE_FORMAT = "MMMM d, yyyy";
    private static final String TIME_FORMAT = "h:mm a";
    private static final String TAG = ClientFormActivity.class.getName();
    // Views
    private ImageView mHeaderImageView;
    private TextView mTitleTextView;
    private TextView mDetailTextView;
    private LinearLayout mTitleDetailContainerView;
    private LinearLayout mMasterLinearLayout;
    private ScrollView mScrollView;
    // Data
    private ClientForm mForm;
    /**
     * Regular brand font taken when the activity object is created; it can be null, so every use
     * is guarded.
     */
    Typeface mCustomTypeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
    /**
     * Element id to value for fields that were prefilled from PROVIDED_VALUES and hidden; created
     * lazily, so null means nothing was prefilled, and submitForm reads these values instead of
     * the hidden views.
     */
    private HashMap<Integer, String> mPrefilledValueMap;
    private int mPreselectedPartySize;
    /**
     * The members view whose selection list is open, so the member list result can be applied to
     * it; cleared once applied.
     */
    private MembersSelectView mCurrentActiveMembersSelectView;
    /**
     * Photo view that last asked for the camera, album or zoom, used by onActivityResult to
     * receive new photos.
     */
    private PhotoSelectView mCurrentPhotoSelectView;
    /**
     * Absolute path of the file handed to the camera; onActivityResult adds this file to
     * mCurrentPhotoSelectView when the camera returns RESULT_OK.
     */
    private String mCurrentPhotoFilePath;
    /**
     * Form element id to the id of its outer container; only elements that produced a view are
     * entered, so a missing key means the element has no view.
     */
    private HashMap<Integer, Integer> mElementIdToViewIdMap;
    /**
     * Every photo view in form order, created with the first photo element and null when the form
     * has none; each view's tag is its element index.
     */
    private ArrayList<PhotoSelectView> mPhotoSelectViews;
    Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog stays up until buildForm finishes or an error alert is shown; the
        // content view is only set in receivedForm.
        startProgress("Loading form");

        mResources = getResources();
        mElementIdToViewIdMap = new HashMap<>();

        // getSupportActionBar can return null, so the call is wrapped to keep that from stopping
        // the screen.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        getForm();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen name on each resume, so coming back from the member list or photo
        // picker reports it again.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Client Form", null);
    }

    /**
     * Reads the launch extras and requests the form for this client and code; the callback either
     * shows the unavailable or error alert, each of which finishes the activity when dismissed, or
     * hands the form to receivedForm.
     */
    private void getForm() {
        // 1: Get the code
        String code = getIntent().getExtras().getString(FORM_CODE);
        String notAvailableMessage = getIntent().getExtras().getString(UNAVAILABLE_MESSAGE);
        // Kept only to be returned in the result after submission.
        mPreselectedPartySize = getIntent().getExtras().getInt(PRESELECTED_PARTY_SIZE, 0);

        // 2: Make the call
        Common.getRetrofit(this)
                .create(ClientFormService.class)
                .get(Common.getClientID(this), code).enqueue(new Callback<ClientForm>() {
            @Override
            public void onResponse(Call<ClientForm> call, Response<ClientForm> response) {
                // An empty body ends the loading state and shows the error alert.
                if (response.body() != null) {
                    mForm = response.body();

                    if (mForm != null) {
                        // Called once on the fresh form, before availability is checked or any
                        // view is built.
                        mForm.setupCaches();

                        if (!mForm.getAvailable()) {
                            endProgress();

                            String message = notAvailableMessage;

                            // The next-available text is appended after a blank line: the passed
                            // message, two CRLF pairs, then the form's nextAvailable.
                            if (mForm.nextAvailable != null && mForm.nextAvailable.length() > 0) {
                                message += "\r\n\r\n" + mForm.nextAvailable;
                            }

                            Common.showAlertDialog(ClientFormActivity.this, "Form Unavailable", message, getString(R.string.ok), () -> ClientFormActivity.this.finish(), null);
                            return;
                        }

                        // PROVIDED_VALUES is an ampersand-separated list matched to elements by
                        // position: "Smith&&42" gives ["Smith", "", "42"], so element 0 gets
                        // Smith, element 1 nothing and element 2 gets 42. String.split drops
                        // trailing empty entries, and the default empty string gives one empty
                        // entry, which prefills nothing.
                        String pValues = getIntent().getExtras().getString(PROVIDED_VALUES, "");
                        mForm.providedValues = pValues.split("&");
                        receivedForm();
                    } else {
                        Common.showAlertDialog(ClientFormActivity.this, "Error Loading Form", "We were unable to load the form at this time. We apologize for the inconvenience. Please try again later", getString(R.string.ok), () -> ClientFormActivity.this.finish(), null);
                    }
                } else {
                    endProgress();
                    Common.showAlertDialog(ClientFormActivity.this, "Error Loading Form", "We were unable to load the form at this time. We apologize for the inconvenience. Please try again later", getString(R.string.ok), () -> ClientFormActivity.this.finish(), null);
                }
            }

            @Override
            public void onFailure(Call<ClientForm> call, Throwable t) {
                endProgress();
                Common.showAlertDialog(ClientFormActivity.this, "Error Loading Form", "We were unable to load the form at this time. We apologize for the inconvenience. Please try again later", getString(R.string.ok), () -> ClientFormActivity.this.finish(), null);
            }
        });
    }

    /**
     * Builds the screen once the form is in: inflates the layout, fills header, title, detail line
     * and linked-feature button, then builds the element views and applies conditional visibility
     * before the scroll listener is attached.
     */
    private void receivedForm() {
        setContentView(R.layout.activity_client_form);
        mScrollView = findViewById(R.id.scrollView);
        mHeaderImageView = findViewById(R.id.imageView);
        mTitleDetailContainerView = findViewById(R.id.titleDetailLinearLayout);
        mTitleTextView = findViewById(R.id.titleTextView);
        mDetailTextView = findViewById(R.id.detailTextView);
        mMasterLinearLayout = findViewById(R.id.masterLinearLayout);

        // 1: Set things up
        if (mForm.header != null && !mForm.header.isEmpty()) {
            // A header containing http is loaded as a remote image; anything else is treated as a
            // drawable resource name in this package.
            if (mForm.header.contains("http")) {
                Picasso.get().load(mForm.header).into(mHeaderImageView);
            } else {
                int headerImageResId = mResources.getIdentifier(mForm.header, "drawable", getPackageName());

                Log.d(TAG, "header res: " + headerImageResId);

                // getIdentifier returns 0 when no drawable has that name, in which case the
                // layout's own image stays.
                if (headerImageResId != 0) {
                    mHeaderImageView.setImageResource(headerImageResId);
                }
            }
        }

        String passedInSubject = getIntent().getExtras().getString(SUBJECT);

        // A non-empty SUBJECT extra replaces the form's own name in the title.
        mTitleTextView.setText(passedInSubject != null && passedInSubject.length() > 0 ? passedInSubject : mForm.name);

        if (mCustomTypeface != null) {
            mTitleTextView.setTypeface(mCustomTypeface);
        }

        // centerFormName equal to 1 centres the title; any other value aligns it left.
        mTitleTextView.setGravity(mForm.centerFormName == 1 ? Gravity.CENTER : Gravity.LEFT);
        // The first DETAIL element, if any, supplies the line under the title as "Title: content",
        // or just its title when it has no content; it gets no input view of its own in buildForm.
        ClientFormElement detailElement = findDetailElement();

        if (detailElement != null) {
            if (detailElement.getExtraInfo().getContent() != null && detailElement.getExtraInfo().getContent().length() > 0) {
                mDetailTextView.setText(String.format("%s: %s", detailElement.getTitle(), detailElement.getExtraInfo().getContent()));
            } else {
                mDetailTextView.setText(detailElement.getTitle());
            }

            if (mCustomTypeface != null) {
                mDetailTextView.setTypeface(mCustomTypeface);
            }
        } else {
            mDetailTextView.setVisibility(View.GONE);
        }

        // Linked Feature Button
        Button linkedFeatureButton = findViewById(R.id.linkedFeatureButton);
        ExecutableAction executableAction = mForm.getLinkedFeatureAction();

        if (executableAction != null) {
            linkedFeatureButton.setVisibility(View.VISIBLE);
            linkedFeatureButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            linkedFeatureButton.setText(executableAction.getTitle());
            linkedFeatureButton.setTextColor(ApplicationPS.getInstance().getMenuSectionColor());
            linkedFeatureButton.setOnClickListener(v -> onLinkedFeatureButtonClicked());

            // mutate gives this button its own copy of the background, so changing the stroke does
            // not alter other views sharing the same drawable; the cast expects the layout's
            // background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) linkedFeatureButton.getBackground().mutate();
            background.setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());
        } else {
            linkedFeatureButton.setVisibility(View.GONE);
        }

        // buildForm must run first, because updateConditionalViews finds views through
        // mElementIdToViewIdMap, which buildForm fills.
        buildForm();
        updateConditionalViews();

        // Shrinks the side margins of the title block as the page scrolls up.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollPos = mScrollView.getScrollY();

                // the max y margin to decrease from
                int maxMargin = Util.pxFromDp(30, mResources);
                // With 30dp equal to 90px, a scroll of 30px leaves scrollMargin 60, which is kept;
                // a scroll of 120px gives -30, which is clamped to 0. A negative scroll leaves
                // scrollMargin above maxMargin, so the full value stays.
                int scrollMargin = maxMargin - scrollPos;

                if (scrollMargin <= maxMargin) {
                    if (scrollMargin >= 0) {
                        maxMargin = scrollMargin;
                    } else {
                        maxMargin = 0;
                    }
                }
                // The clamped value goes through pxFromDp again before being divided by 3, so the
                // 60 from the example becomes pxFromDp(60) and the margin is one third of that; at
                // 0 the margin is 0.
                maxMargin = Util.pxFromDp(maxMargin, mResources);

                int margin = maxMargin / 3;

                if (mTitleDetailContainerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) mTitleDetailContainerView.getLayoutParams()).setMargins(margin, 0, margin, 0);
                    mTitleDetailContainerView.requestLayout();
                }
            }
        });
    }

    /**
     * Looks up the action again at click time and runs it through LauncherFactory with its title,
     * subtitle, action name and arguments as an array.
     */
    private void onLinkedFeatureButtonClicked() {
        ExecutableAction executableAction = mForm.getLinkedFeatureAction();

        if (executableAction == null) {
            return;
        }

        // Execute action
        LauncherFactory.CreateLauncher(ClientFormActivity.this, null, false, executableAction.getTitle(), executableAction.getSubtitle(), executableAction.getAction(), executableAction.getArgs().toArray(new String[0])).run();
    }

    /**
     * Walks the elements in order, wraps each produced view in a vertical container with a label,
     * then appends a Submit button. Elements of other types, such as DETAIL, yield no view, get no
     * container and no entry in mElementIdToViewIdMap. endProgress runs even for an empty form,
     * which gets no button.
     */
    private void buildForm() {
        if (mForm.formElements.size() > 0) {
            int spacing = Util.pxFromDp(15, mResources);
            int tinySpacing = Util.pxFromDp(12, mResources);

            // 1: Show each item
            for (int i = 0; i < mForm.formElements.size(); i++) {
                ClientFormElement formElement = mForm.formElements.get(i);
                View elementView = null;

                // Five types share one EditText builder that varies by type; MEMBERS, photo and
                // CONFIRMATION types get their own widgets.
                switch (formElement.getType()) {
                    case EDIT_TEXT_LONG:
                    case EDIT_TEXT_SHORT:
                    case PICKER:
                    case DATE_PICKER:
                    case TIME_PICKER:
                        elementView = editTextForFormElement(formElement, i);
                        break;
                    case MEMBERS:
                        // The members view shows its own title, so the required marker is added
                        // here rather than in a separate label.
                        String title = formElement.getTitle() != null ? formElement.getTitle() : "";
                        title += formElement.getRequired() ? " *" : "";

                        MembersSelectView membersSelectView = new MembersSelectView(this, title, formElement.getExtraInfo().getMaxMembers());

                        // The view is remembered before the list opens, so onActivityResult knows
                        // which one to update.
                        membersSelectView.setMembersSelectViewListener(() -> {
                            mCurrentActiveMembersSelectView = membersSelectView;
                            openMembersList(membersSelectView, formElement.getExtraInfo().getMemberGroupId());
                        });

                        elementView = membersSelectView;
                        break;
                    case PHOTO:
                    case PHOTO_PICKER:
                        if (mPhotoSelectViews == null) {
                            mPhotoSelectViews = new ArrayList<>();
                        }

                        PhotoSelectView photoSelectView = new PhotoSelectView(this, formElement.getExtraInfo().getMaximumPhotos(), formElement.getExtraInfo().getMinimumPhotos());
                        // The tag ties this view to its element index; submitForm finds the view
                        // for a photo element by comparing tags.
                        photoSelectView.setTag(i);

                        photoSelectView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
                            @Override
                            public void viewRequestedTakePhoto(PhotoSelectView photoSelectView) {
                                // Without camera permission this tap only asks for it; the camera
                                // opens on a later tap once it is granted.
                                if (ContextCompat.checkSelfPermission(ClientFormActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    // Permission is missing and must be requested.
                                    ActivityCompat.requestPermissions(ClientFormActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                                } else {
                                    mCurrentPhotoSelectView = photoSelectView;

                                    try {
                                        // A new image file is created for each capture and its
                                        // path kept so onActivityResult can add it. If creating
                                        // the file throws, nothing is launched and the stored path
                                        // stays as it was.
                                        File photoFile = Common.createImageFile(ClientFormActivity.this);
                                        String path = photoFile.getAbsolutePath();

                                        Common.launchCamera(ClientFormActivity.this, photoFile, CAMERA_REQUEST_CODE).run();

                                        mCurrentPhotoFilePath = path;
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void viewRequestedSelectPhoto(PhotoSelectView photoSelectView) {
                                if (ContextCompat.checkSelfPermission(ClientFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Permission is missing and must be requested.
                                    ActivityCompat.requestPermissions(ClientFormActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                                } else {
                                    mCurrentPhotoSelectView = photoSelectView;

                                    FishBun.with(ClientFormActivity.this)
                                            .setImageAdapter(new GlideAdapter())
                                            .setMaxCount(formElement.getType() == ClientFormElementType.PHOTO ? 1 : formElement.getExtraInfo().getMaximumPhotos() - photoSelectView.getPhotoFiles().size())
                                            .setActionBarColor(ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionColor(), false)
                                            .setActionBarTitleColor(ApplicationPS.sharedInstance.getMenuSectionFontColor())
                                            .setAllViewTitle("All")
                                            .setRequestCode(PHOTO_REQUEST_CODE)
                                            .startAlbum();
                                }
                            }

                            @Override
                            public void photoRemoved(PhotoSelectView photoSelectView) {

                            }

                            @Override
                            public void photoSelected(PhotoSelectView photoSelectView, File photoFile) {
                                // Tapping an existing photo opens it full screen in the zoom
                                // activity.
                                mCurrentPhotoSelectView = photoSelectView;

                                Intent intent = new Intent(ClientFormActivity.this, ZoomableImageActivity.class);
                                intent.putExtra("image_file_key", photoFile);
                                startActivity(intent);
                            }
                        });

                        mPhotoSelectViews.add(photoSelectView);

                        elementView = photoSelectView;
                        break;
                    case CONFIRMATION:
                        elementView = confirmationViewForFormElement(formElement, i);
                        break;
                }

                if (elementView != null) {
                    // Input id and container id both come from the list index i, e.g. i = 2 gives
                    // 545348 and 645348; the map records the container id under the element's own
                    // id.
                    elementView.setId(TEXT_ENTRY_ID_BASE + i);
                    LinearLayout elementContainerLinearLayout = new LinearLayout(this);
                    elementContainerLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    elementContainerLinearLayout.setId(FULL_ELEMENT_VIEW_ID_BASE + i);
                    mElementIdToViewIdMap.put(formElement.getId(), FULL_ELEMENT_VIEW_ID_BASE + i);

                    // First a header
                    if (formElement.getType() != ClientFormElementType.MEMBERS && formElement.getType() != ClientFormElementType.CONFIRMATION) {
                        TextView elementLabelTextView = new TextView(this);

                        String editTextTitle = formElement.getTitle() != null ? formElement.getTitle() : "";

                        if (formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                            if (editTextTitle.length() == 0) {
                                editTextTitle = "Tap to select image";
                            }

                            // Adds the photo limits to the label: min and max both 3 give " (3
                            // Required)", min 1 and max 4 give " (Min: 1, Max: 4)", and nothing is
                            // added when both are 0.
                            if (formElement.getExtraInfo().getMaximumPhotos() > 0 || formElement.getExtraInfo().getMinimumPhotos() > 0) {
                                if (formElement.getExtraInfo().getMaximumPhotos() == formElement.getExtraInfo().getMinimumPhotos()) {
                                    editTextTitle += " (" + formElement.getExtraInfo().getMaximumPhotos() + " Required)";
                                } else {
                                    editTextTitle += " (Min: " + formElement.getExtraInfo().getMinimumPhotos() + ", Max: " + formElement.getExtraInfo().getMaximumPhotos() + ")";
                                }
                            }
                        }

                        editTextTitle += formElement.getRequired() ? " *" : "";

                        elementLabelTextView.setText(editTextTitle);
                        elementLabelTextView.setGravity((formElement.getType() == ClientFormElementType.PHOTO) ? Gravity.CENTER : Gravity.LEFT);

                        if (mCustomTypeface != null) {
                            elementLabelTextView.setTypeface(mCustomTypeface);
                        }

                        elementLabelTextView.setTextSize(17);
                        elementLabelTextView.setTextColor(Color.BLACK);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        labelParams.setMargins(0, 0, 0, tinySpacing);
                        elementLabelTextView.setLayoutParams(labelParams);
                        elementContainerLinearLayout.addView(elementLabelTextView);
                    }

                    // Then add the elementView
                    elementView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    elementContainerLinearLayout.addView(elementView);
                    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    containerParams.setMargins(spacing, 0, spacing, tinySpacing);
                    mMasterLinearLayout.addView(elementContainerLinearLayout, containerParams);

                    // Check for provided values and prefill, and hide
                    if (elementView instanceof EditText && mForm.providedValues != null && mForm.providedValues.length > i && mForm.providedValues[i] != null && mForm.providedValues[i].length() > 0) {
                        ((EditText) elementView).setText(mForm.providedValues[i]);
                        elementContainerLinearLayout.setVisibility(View.GONE);

                        if (mPrefilledValueMap == null) {
                            mPrefilledValueMap = new HashMap<>();
                        }

                        mPrefilledValueMap.put(formElement.getId(), mForm.providedValues[i]);
                    }
                }
            }

            // Button
            Button submitButton = new Button(this);
            submitButton.setText("Submit");
            submitButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            submitButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            submitButton.setTextSize(18);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.pxFromDp(50, mResources));
            buttonParams.setMargins(spacing, 0, spacing, 0);
            submitButton.setLayoutParams(buttonParams);

            if (mCustomTypeface != null) {
                submitButton.setTypeface(mCustomTypeface);
            }

            submitButton.setOnClickListener(v -> submitForm());

            mMasterLinearLayout.addView(submitButton);
        }

        endProgress();
    }

    /**
     * Applies the conditional rules of every element once after building, so dependents start with
     * the right visibility.
     */
    private void updateConditionalViews() {
        for (int i = 0; i < mForm.formElements.size(); i++) {
            updateConditionalViewsAtIndex(i);
        }
    }

    /**
     * Recomputes the visibility of the elements that depend on the element at index. Each
     * condition that names this element compares the current value with the condition's value,
     * ignoring case. A dependent whose source is hidden is hidden too, and the method then
     * recurses into the dependent so showing or hiding cascades down the chain.
     */
    private void updateConditionalViewsAtIndex(int index) {
        if (index < 0 || index >= mForm.formElements.size()) {
            return;
        }

        ClientFormElement formElement = mForm.formElements.get(index);

        if (formElement.getConditionalElementIds().size() == 0) {
            return;
        }

        View elementView = viewForElementId(formElement.getId());

        if (elementView == null) {
            return;
        }

        String curValue;

        if (formElement.getType() == ClientFormElementType.CONFIRMATION) {
            // A switch compares as "1" when on and "0" when off, so under SHOULD_EQUAL a condition
            // value of 1 shows its dependent only while the switch is on.
            curValue = getBooleanValueForIndex(index) ? "1" : "0";
        } else {
            curValue = getStringValueForIndex(index);
        }

        // getConditionalElementIds lists the elements that depend on this one; each id must be in
        // formElementsMap, since the lookup result is used without a null check.
        for (Integer id : formElement.getConditionalElementIds()) {
            ClientFormElement conditionalElement = mForm.formElementsMap.get(id);

            for (ClientFormElementCondition condition : conditionalElement.getConditions()) {
                if (condition.getConditionedElementId() == formElement.getId()) {
                    View conditionedView = viewForElementId(id);

                    if (conditionedView != null) {
                        // Visibility is read from the source's container, so a source hidden by
                        // its own condition or by prefilling hides every dependent regardless of
                        // value.
                        if (elementView.getVisibility() == View.GONE) {
                            conditionedView.setVisibility(View.GONE);
                        } else {
                            if (condition.getType() == ClientFormElementConditionType.SHOULD_EQUAL) {
                                conditionedView.setVisibility(curValue.equalsIgnoreCase(condition.getCondition()) ? View.VISIBLE : View.GONE);
                            } else if (condition.getType() == ClientFormElementConditionType.SHOULD_NOT_EQUAL) {
                                conditionedView.setVisibility(!curValue.equalsIgnoreCase(condition.getCondition()) ? View.VISIBLE : View.GONE);
                            }
                        }

                        // Converts the dependent's container id back to its index, e.g. 645349
                        // becomes 3, so the dependent's own dependents are refreshed.
                        updateConditionalViewsAtIndex(conditionedView.getId() - FULL_ELEMENT_VIEW_ID_BASE);
                    }
                }
            }
        }
    }

    @Nullable
    private View viewForElementId(Integer id) {
        // Elements without a view have no map entry, so the default 0 yields null instead of a
        // lookup.
        Integer viewId = mElementIdToViewIdMap.getOrDefault(id, 0);
        return viewId == 0 ? null : mMasterLinearLayout.findViewById(viewId);
    }

    /**
     * True only for elements filled and hidden from PROVIDED_VALUES.
     */
    private boolean hasPrefilledValue(int elementId) {
        return mPrefilledValueMap != null && mPrefilledValueMap.containsKey(elementId);
    }

    /**
     * Validates the elements in order and stops at the first one that fails, showing an alert.
     * Otherwise it builds the response list, a plain-text mail body and the photo parts, and posts
     * them as one multipart request.
     */
    private void submitForm() {
        startProgress("Submitting");

        // Every failing branch leads to the break below, so this flag is false at the start of
        // each pass through the loop and true after it only when an element failed.
        boolean formMissingRequirements = false;
        ArrayList<HashMap<String, String>> formValues = new ArrayList<>();

        String mailBody = "";
        String notify = "";

        for (int i = 0; i < mForm.formElements.size(); i++) {
            ClientFormElement formElement = mForm.formElements.get(i);
            View view = viewForElementId(formElement.getId());

            // Don't validate a view that isn't visible
            if (view == null || (view.getVisibility() == View.GONE && !hasPrefilledValue(formElement.getId()))) {
                continue;
            }

            if (formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                // mPhotoSelectViews is non-null here because buildForm created it for any photo
                // element that has a view; the view is matched by its index tag.
                for (PhotoSelectView photoSelectView : mPhotoSelectViews) {
                    if ((int) photoSelectView.getTag() == i) {
                        if (formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                            if (formElement.getRequired()) {
                                // A required multi-photo element needs a count within min and max
                                // inclusive, e.g. min 2 and max 4 fail at 1 or 5 photos; a
                                // required single-photo element only needs one.
                                if (photoSelectView.getPhotoFiles() == null || photoSelectView.getPhotoFiles().size() < formElement.getExtraInfo().getMinimumPhotos() || photoSelectView.getPhotoFiles().size() > formElement.getExtraInfo().getMaximumPhotos()) {
                                    formMissingRequirements = true;
                                    break;
                                }
                            }
                        } else if (formElement.getRequired()) {
                            if (photoSelectView.getPhotoFiles() == null || photoSelectView.getPhotoFiles().size() == 0) {
                                formMissingRequirements = true;
                                break;
                            }
                        }

                        break;
                    }
                }
            } else {
                if (formElement.getType() == ClientFormElementType.CONFIRMATION) {
                    // A required confirmation fails when its switch is off.
                    formMissingRequirements = formElement.getRequired() && getBooleanValueForIndex(i) != true;
                } else {
                    if (formElement.getType() != ClientFormElementType.DETAIL) {
                        String value = getStringValueForIndex(i);

                        if (formElement.getType() == ClientFormElementType.MEMBERS) {

                            // Member elements are checked against their own minimum, which applies
                            // even when the element is not marked required.
                            formMissingRequirements = memberSelectionViewMissingRequirements(i, formElement);
                        } else {
                            if (formElement.getRequired()) {
                                if (value == null || value.length() == 0) {
                                    formMissingRequirements = true;
                                }
                            }
                        }
                    }

                }
            }

            // Builds a type-specific message, using "Photo" or "Field" when the element has no
            // title, then shows it and leaves the loop, so nothing is sent.
            if (formMissingRequirements) {
                // Warn and jump out
                String fieldTitle = formElement.getTitle();

                if (fieldTitle == null || fieldTitle.length() == 0) {
                    if (formElement.getType() == ClientFormElementType.PHOTO) {
                        fieldTitle = "Photo";
                    } else {
                        fieldTitle = "Field";
                    }
                }

                endProgress();

                String message;

                if (formElement.getType() == ClientFormElementType.MEMBERS) {
                    // The member message takes the minimum, or 1 when no minimum is set, and the
                    // field title.
                    message = String.format(getString(R.string.client_form_member_requirement_message), formElement.getExtraInfo().getMinMembers() > 0 ? formElement.getExtraInfo().getMinMembers() : 1, fieldTitle);
                } else if (formElement.getType() == ClientFormElementType.CONFIRMATION) {
                    message = String.format("Your response to '%s' is required.", formElement.getTitle());
                } else if (formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                    // Min and max both 2 give "2 photos"; min 1 and max 3 give "a minimum of 1
                    // photo and a maximum of 3 photos".
                    String detail = formElement.getExtraInfo().getMinimumPhotos() == formElement.getExtraInfo().getMaximumPhotos() ? String.format("%s photo%s", formElement.getExtraInfo().getMinimumPhotos(), formElement.getExtraInfo().getMinimumPhotos() > 1 ? "s" : "") : String.format("a minimum of %s photo%s and a maximum of %s photos", formElement.getExtraInfo().getMinimumPhotos(), formElement.getExtraInfo().getMinimumPhotos() > 1 ? "s" : "", formElement.getExtraInfo().getMaximumPhotos());
                    message = String.format("'%s' requires %s", formElement.getTitle(), detail);
                } else {
                    message = String.format("%s is required. Please enter a value and try again.", fieldTitle);
                }

                Common.showAlertDialog(this, "Required Field", message, getString(R.string.ok), null, null);
                break;
            } else {
                // Create form response entry
                String value;

                if (formElement.getType() != ClientFormElementType.DETAIL) {
                    // Photos are not part of the text response; they are sent as file parts below.
                    if (formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                        continue;
                    }

                    if (formElement.getType() == ClientFormElementType.CONFIRMATION) {
                        value = getBooleanValueForIndex(i) ? "Yes" : "No";
                    } else {
                        // A hidden prefilled field sends the value recorded at build time.
                        if (hasPrefilledValue(formElement.getId())) {
                            value = mPrefilledValueMap.get(formElement.getId());
                        } else {
                            value = getStringValueForIndex(i);
                        }
                    }

                    // Each answer is a map of display title, key form of the title and value; the
                    // mail body gets a "Title: value" line followed by a blank line.
                    HashMap<String, String> responseData = new HashMap<>();
                    responseData.put("display", formElement.getTitle());
                    responseData.put("key", formElement.titleAsKey());
                    responseData.put("value", value);

                    formValues.add(responseData);

                    mailBody += String.format("%s: %s \r\n\r\n", formElement.getTitle(), value);
                }
            }
        }

        // Submit the form
        if (!formMissingRequirements) {
            ClientFormService service = Common.getRetrofit(this, false).create(ClientFormService.class);

            Map<String, Object> params = new HashMap<>();
            params.put("form_code", getIntent().getExtras().getString(FORM_CODE));
            params.put("form", formValues);

            // The JSON body has the form code under form_code and the answer list under form.
            String formResponseJson = (new Gson()).toJson(params);

            // Kept for the callbacks, where this would refer to the anonymous class.
            ClientFormActivity context = this;

            // Build RequestBody objects
            RequestBody subjectRequestBody = RequestBody.create(MediaType.parse("text"), mForm.name + " - New Member Response");
            RequestBody bodyRequestBody = RequestBody.create(MediaType.parse("text"), mailBody);
            RequestBody bodyJson = RequestBody.create(MediaType.parse("text"), formResponseJson);
            // The notify part uses the form's notify value and falls back to an empty string.
            RequestBody notifyEmail = RequestBody.create(MediaType.parse("text"), mForm.notify != null ? mForm.notify : notify);

            ArrayList<MultipartBody.Part> parts = null;

            if (mPhotoSelectViews != null && mPhotoSelectViews.size() > 0) {
                // Check for photo files
                parts = new ArrayList<>();

                // Part names count up across all photo views: the first file is "picture", then
                // "picture1", "picture2" and so on, since the name uses the number of parts added
                // so far. parts stays null when the form has no photo views.
                for (PhotoSelectView photoSelectView : mPhotoSelectViews) {
                    if (photoSelectView.getPhotoFiles() != null && photoSelectView.getPhotoFiles().size() > 0) {
                        for (int p = 0; p < photoSelectView.getPhotoFiles().size(); p++) {
                            File curFile = photoSelectView.getPhotoFiles().get(p);
                            String partName = parts.size() < 1 ? "picture" : "picture" + parts.size();

                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), curFile);
                            MultipartBody.Part fileBody = MultipartBody.Part.createFormData(partName, curFile.getName(), requestFile);
                            parts.add(fileBody);
                        }
                    }
                }
            }

            // The client id is sent with the subject, notify, mail body, JSON and photo parts.
            service.postWithImage(Common.getClientID(this), subjectRequestBody, notifyEmail, bodyRequestBody, bodyJson, parts).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    endProgress();
                    // A refresh_groups action in the response reloads the app context's group data
                    // before the thank-you alert.
                    if (response.body() != null && response.body().action != null && response.body().action.equalsIgnoreCase("refresh_groups")) {
                        ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.GROUP);

                    }

                    // The thank-you text comes from the form's confirm value; the result and any
                    // navigation happen only after the alert is dismissed.
                    Common.showAlertDialog(context, "Thank You", mForm.getConfirm(), getString(R.string.ok), () -> {
                        // A result is only set when a caller asked for one and the response had a
                        // body; it carries the response id and the party size passed in.
                        if (getCallingActivity() != null && response.body() != null) {
                            Intent resultIntent = new Intent();
                            // response.body() is checked for null here and again below, like the
                            // check before the refresh action above.
                            resultIntent.putExtra(FORM_RESPONSE_ID, response.body().id);
                            resultIntent.putExtra(PRESELECTED_PARTY_SIZE, mPreselectedPartySize);

                            setResult(FORM_SUBMITTED, resultIntent);
                        }

                        if (response.body() != null && response.body().redirectConfig != null) {
                            String type = response.body().redirectConfig.getOrDefault("type", "");
                            String url = response.body().redirectConfig.getOrDefault("url", "");

                            // A redirect type of external launches as externalurl; any other type,
                            // including a missing one, becomes url. Only the branch without a
                            // redirect finishes this activity.
                            type = type.equals("external") ? "externalurl" : "url";

                            LauncherFactory.CreateLauncher(ApplicationPS.getInstance().getCurrentActivity(), null, true, "", "", type, new String[]{url}).run();
                        } else {
                            ClientFormActivity.this.finish();
                        }
                    }, null);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // On failure the form stays open with its entries, so the user can try again.
                    endProgress();
                    Common.showAlertDialog(context, "Error", t.getLocalizedMessage(), getString(R.string.ok), null, null);
                }
            });
        }
    }

    /**
     * Creates the EditText for text and picker types. The hint starts as the element's content and
     * is replaced per type; picker types suppress the keyboard and open a dialog instead of
     * accepting typing.
     */
    private EditText editTextForFormElement(ClientFormElement formElement, int index) {
        EditText editText = new EditText(this);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setHint(formElement.getExtraInfo().getContent());
        editText.setBackground(mResources.getDrawable(R.drawable.shape_edit_text_border));

        if (mCustomTypeface != null) {
            editText.setTypeface(mCustomTypeface);
        }

        int padSpace = Util.pxFromDp(10, mResources);
        int largePadSpace = Util.pxFromDp(15, mResources);
        editText.setPadding(padSpace, largePadSpace, padSpace, largePadSpace);

        switch (formElement.getType()) {
            case EDIT_TEXT_SHORT:
                editText.setMaxLines(1);
                editText.setLines(1);
                editText.setSingleLine(true);
                editText.setHint(formElement.getExtraInfo().getPlaceholder());
                break;
            case EDIT_TEXT_LONG:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setHorizontallyScrolling(false);
                editText.setMaxLines(10);
                editText.setHint(formElement.getExtraInfo().getPlaceholder());
                break;
            case PICKER:
            case DATE_PICKER:
            case TIME_PICKER:
                // Picker fields stay focusable so focusFieldAfterIndex can move to them. Gaining
                // focus opens the dialog, and the click listener covers taps on a field that
                // already has focus.
                editText.setClickable(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.setCursorVisible(false);

                int accentColor = ApplicationPS.sharedInstance.getMenuSectionColor();
                int fontColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();

                editText.setShowSoftInputOnFocus(false);

                if (formElement.getType() == ClientFormElementType.DATE_PICKER) {
                    editText.setHint(formElement.getExtraInfo().getSubtitle());

                    // The chosen date is written as text: the weekday name followed by month, day
                    // and year when the day of week is shown, or just month, day and year. Focus
                    // then moves on to the next visible field.
                    DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);

                        SimpleDateFormat format = new SimpleDateFormat(formElement.getExtraInfo().getShowDayOfWeek() ? DATE_FORMAT_WITH_DOW : DATE_FORMAT);

                        String dateString = format.format(calendar.getTime());
                        editText.setText(dateString);

                        focusFieldAfterIndex(index);
                    };

                    editText.setOnClickListener(view -> showDatePickerForElement(formElement, listener, accentColor, fontColor));

                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showDatePickerForElement(formElement, listener, accentColor, fontColor);
                        }
                    });
                } else if (formElement.getType() == ClientFormElementType.TIME_PICKER) {
                    editText.setHint(formElement.getExtraInfo().getSubtitle());

                    // Hour 14 and minute 5 are written as "2:05 PM" by TIME_FORMAT.
                    TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
                        String dateString = format.format(calendar.getTime());

                        editText.setText(dateString);

                        focusFieldAfterIndex(index);
                    };

                    editText.setOnClickListener(view -> showTimePickerForElement(formElement, listener, accentColor, fontColor));

                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showTimePickerForElement(formElement, listener, accentColor, fontColor);
                        }
                    });
                } else if (formElement.getType() == ClientFormElementType.PICKER) {
                    editText.setHint(formElement.getExtraInfo().getPlaceholder());
                    editText.setOnClickListener(view -> showPickerForElement(formElement, editText, index));
                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showPickerForElement(formElement, editText, index);
                        }
                    });
                }

                Drawable arrow = mResources.getDrawable(R.drawable.chevron_down);
                // The chevron is drawn as a square twice the padding, 20dp per side, at the end of
                // the field.
                arrow.setBounds(0, 0, padSpace * 2, padSpace * 2);
                editText.setCompoundDrawables(null, null, arrow, null);
                break;
        }

        // Only typed text fields need a watcher here; the list picker refreshes its dependents
        // from its dialog callback.
        if (formElement.getConditionalElementIds().size() > 0 && (formElement.getType() == ClientFormElementType.EDIT_TEXT_SHORT || formElement.getType() == ClientFormElementType.EDIT_TEXT_LONG)) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Runs on every keystroke, so dependents appear or disappear while the user
                    // types.
                    updateConditionalViewsAtIndex(index);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        return editText;
    }

    /**
     * Builds a row of the element's title, with " *" when required, next to a switch tinted in the
     * menu section colour; toggling the switch refreshes this element's dependents.
     * getBooleanValueForIndex relies on the switch being the row's second child.
     */
    private LinearLayout confirmationViewForFormElement(ClientFormElement formElement, int index) {
        final int marginTinySpace = Common.getDPFromInt(10, this);

        CustomTextView customTextView = new CustomTextView(this);
        customTextView.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        customTextView.setTextSize(17);
        customTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
        customTextView.setText(String.format("%s%s", formElement.getTitle(), formElement.getRequired() ? " *" : ""));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, marginTinySpace, 0);
        // Weight 1 lets the title take the space the switch leaves.
        titleParams.weight = 1;
        customTextView.setLayoutParams(titleParams);

        SwitchCompat switchCompat = new SwitchCompat(this);
        // The state lists pair index for index with the colour arrays below: the first entry is
        // for unchecked, the second for checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] colors = new int[]{
                ContextCompat.getColor(this, R.color.mdtp_light_gray),
                Common.getColorWithAlpha(ApplicationPS.getInstance().getMenuSectionColor(), 0.85f)
        };

        ColorStateList trackColorStateList = new ColorStateList(states, colors);
        switchCompat.setTrackTintList(trackColorStateList);

        int[] thumbColors = new int[]{
                ContextCompat.getColor(this, R.color.white),
                ApplicationPS.getInstance().getMenuSectionColor()
        };
        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColors);
        switchCompat.setThumbTintList(thumbColorStateList);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateConditionalViewsAtIndex(index);
            }
        });

        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchParams.weight = 0;
        switchCompat.setLayoutParams(switchParams);

        // Wrapper
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);
        wrapper.addView(customTextView);
        wrapper.addView(switchCompat);

        return wrapper;
    }

    /**
     * Moves focus to the next element after index whose container is not hidden. The search stops
     * at the first index with no container, so an element without a view ends it. Focus is only
     * requested when the input there is exactly an EditText, and a picker that gains focus opens
     * its own dialog.
     */
    private void focusFieldAfterIndex(int index) {
        int nextViewIndex = (index + 1);

        View nextEditText = findViewById(nextViewIndex + FULL_ELEMENT_VIEW_ID_BASE);

        while (nextEditText != null && nextEditText.getVisibility() == View.GONE) {
            nextViewIndex++;
            nextEditText = findViewById(nextViewIndex + FULL_ELEMENT_VIEW_ID_BASE);
        }

        View textEdit = findViewById((nextViewIndex) + TEXT_ENTRY_ID_BASE);

        if (textEdit != null && textEdit.getClass() == EditText.class) {
            textEdit.requestFocus();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the content root; called before every
     * picker dialog.
     */
    private void forceHideKeyboard() {
        View view = findViewById(android.R.id.content);

        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a date dialog starting on today, limited from today plus minLeadDays to today plus
     * maxLeadDays. With min 2 and max 30, the single calendar is moved forward 2 days for the
     * minimum, then 28 more for the maximum. The title shows both limits in DATE_FORMAT.
     */
    private void showDatePickerForElement(ClientFormElement formElement, DatePickerDialog.OnDateSetListener listener, int accentColor, int fontColor) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setAccentColor(accentColor);
        datePickerDialog.setCancelColor(fontColor);
        datePickerDialog.setOkColor(fontColor);

        calendar.add(Calendar.DATE, formElement.getExtraInfo().getMinLeadDays());
        datePickerDialog.setMinDate(calendar);

        calendar.add(Calendar.DATE, formElement.getExtraInfo().getMaxLeadDays() - formElement.getExtraInfo().getMinLeadDays());
        datePickerDialog.setMaxDate(calendar);

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        datePickerDialog.setTitle(String.format("%s - %s", (sdf.format(datePickerDialog.getMinDate().getTime())), (sdf.format(datePickerDialog.getMaxDate().getTime()))));

        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        forceHideKeyboard();
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Opens a spinner time dialog that starts at the element's start time, steps by its interval
     * and is limited to the start and end times; only the hour and minute of those times are used.
     */
    private void showTimePickerForElement(ClientFormElement formElement, TimePickerDialog.OnTimeSetListener listener, int accentColor, int fontColor) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(formElement.getExtraInfo().getStartTime());

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(formElement.getExtraInfo().getEndTime());

        CustomSpinnerTimePickerDialog datePickerDialog = new CustomSpinnerTimePickerDialog(this, listener, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), false);
        datePickerDialog.setMinuteInterval(formElement.getExtraInfo().getInterval());

        datePickerDialog.setMinimumTime(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
        datePickerDialog.setMaximumTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
        // The title shows the range in TIME_FORMAT, such as "Select a time between 9:00 AM - 5:00
        // PM".
        datePickerDialog.setTitle(String.format("Select a time between %s - %s", (sdf.format(formElement.getExtraInfo().getStartTime())), (sdf.format(formElement.getExtraInfo().getEndTime()))));

        forceHideKeyboard();
        datePickerDialog.show();
    }

    /**
     * Shows the element's options as a list, and the chosen option is written into the field.
     */
    private void showPickerForElement(ClientFormElement formElement, EditText editText, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(formElement.getTitle());

        builder.setItems(formElement.getExtraInfo().getOptions(), (dialog, which) -> {
            editText.setText(formElement.getExtraInfo().getOptions()[which]);
            editText.requestFocus(View.FOCUS_DOWN);

            // Dependents are refreshed before focus moves, so a field the choice just showed or
            // hid is taken into account when looking for the next visible one.
            updateConditionalViewsAtIndex(index);

            // The index is recovered from the field's own id, e.g. 545350 gives 4.
            focusFieldAfterIndex(editText.getId() - TEXT_ENTRY_ID_BASE);
        });

        forceHideKeyboard();
        builder.show();
    }

    /**
     * A non-zero member_group_id extra in the launch intent overrides the element's group; an
     * absent or zero extra falls back to defaultId. The list opens with the current selection and
     * the view's selection limit.
     */
    private void openMembersList(MembersSelectView membersSelectView, int defaultId) {
        int groupId = getIntent().getIntExtra("member_group_id", defaultId);

        if(groupId != 0){
            MemberListActivity.openWithSelectedMembers(ClientFormActivity.this, membersSelectView.getSelectedMembers(), null, MemberListMode.ClIENT_FORM , membersSelectView.getSelectionLimit(), groupId);
            }
        else {
            MemberListActivity.openWithSelectedMembers(ClientFormActivity.this, membersSelectView.getSelectedMembers(), null, MemberListMode.ClIENT_FORM , membersSelectView.getSelectionLimit(), defaultId);
            }


    }

    /**
     * Routes results by request code to the view remembered when the other screen was opened;
     * results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the member list
        if (requestCode == MemberListActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<LightMember> selectedMembers = data.getParcelableArrayListExtra("selected_members");

                    if (selectedMembers != null) {
                        if (mCurrentActiveMembersSelectView != null) {
                            // The new selection replaces the view's members, then the reference is
                            // cleared so a later result cannot reach the wrong view.
                            mCurrentActiveMembersSelectView.updateSelectedMembers(selectedMembers);
                            mCurrentActiveMembersSelectView = null;
                        }
                    }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Each picked Uri is copied into a new image file; a copy that throws is
                    // skipped and the rest are still added.
                    ArrayList<Uri> photoDataUris = data.getParcelableArrayListExtra("intent_path");
                    if (photoDataUris != null && photoDataUris.size() > 0) {
                        ArrayList<File> photoFiles = new ArrayList<>();

                        for (Uri uri : photoDataUris) {
                            try {
                                File tempFile = Common.createImageFile(ClientFormActivity.this);
                                Common.saveToFile(ClientFormActivity.this, tempFile, uri);

                                photoFiles.add(tempFile);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (mCurrentPhotoSelectView != null) {
                            mCurrentPhotoSelectView.addPhotos(photoFiles);
                        }
                    }
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The path stored when the camera was launched is added as a photo only if it is a
                // valid string.
                if (Common.isStringValid(mCurrentPhotoFilePath)) {
                    if (mCurrentPhotoSelectView != null) {
                        mCurrentPhotoSelectView.addPhoto(new File(mCurrentPhotoFilePath));
                    }
                }
            }
        }


    }

    /**
     * Returns the first DETAIL element in list order, or null when there is none or the form has
     * no elements.
     */
    private ClientFormElement findDetailElement() {
        if (mForm != null && mForm.formElements != null && mForm.formElements.size() > 0) {
            for (ClientFormElement element : mForm.formElements) {
                if (element.getType() == ClientFormElementType.DETAIL) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Reads a confirmation switch by index: the input id holds the row, which must be exactly a
     * LinearLayout with two children whose second is exactly a SwitchCompat. Any other view gives
     * false.
     */
    private boolean getBooleanValueForIndex(int index) {
        View view = findViewById(index + TEXT_ENTRY_ID_BASE);

        if (view != null && view.getClass() == LinearLayout.class) {
            LinearLayout linearLayout = (LinearLayout) view;

            if (linearLayout.getChildCount() == 2) {
                View switchView = linearLayout.getChildAt(1);

                if (switchView != null && switchView.getClass() == SwitchCompat.class) {
                    return ((SwitchCompat) switchView).isChecked();
                }
            }
        }

        return false;
    }

    /**
     * Returns the text of an EditText, or for a members view one entry per member as "number -
     * full name", without the number part when it is not valid, joined by ", " and a newline. Any
     * other view, or none, gives null. The class checks are exact, so subclasses would not match.
     */
    private String getStringValueForIndex(int index) {
        View view = findViewById(index + TEXT_ENTRY_ID_BASE);

        if (view != null && view.getClass() == EditText.class) {
            return ((EditText) view).getText().toString();
        } else {
            if (view != null && view.getClass() == MembersSelectView.class) {
                MembersSelectView membersSelectView = (MembersSelectView) view;
                ArrayList<LightMember> members = membersSelectView.getSelectedMembers();
                StringBuilder membersStr = new StringBuilder();

                for (int m = 0; m < membersSelectView.getSelectedMembers().size(); m++) {
                    LightMember member = members.get(m);
                    membersStr.append(Common.isStringValid(member.memberNumber) ? member.memberNumber + " - " : "").append(member.fullName());

                    if (m < members.size() - 1) {
                        membersStr.append(", \n");
                    }
                }

                return membersStr.toString();
            }
        }

        return null;
    }

    /**
     * A minimum member count above 0 decides on its own, e.g. minimum 2 with one selected is
     * missing; otherwise a required element needs at least one member. A view that is not exactly
     * a MembersSelectView counts as not missing.
     */
    private boolean memberSelectionViewMissingRequirements(int index, ClientFormElement formElement) {
        boolean isMissing = false;

        View view = findViewById(index + TEXT_ENTRY_ID_BASE);

        if (view != null && view.getClass() == MembersSelectView.class) {
            MembersSelectView membersSelectView = (MembersSelectView) view;

            if (formElement.getExtraInfo().getMinMembers() > 0) {
                isMissing = membersSelectView.getSelectedMembers().size() < formElement.getExtraInfo().getMinMembers();
            } else {
                if (formElement.getRequired()) {
                    isMissing = membersSelectView.getSelectedMembers().size() == 0;
                }
            }
        }

        return isMissing;
    }
}
