/*
 * Builds one row of a dining reservation summary: an icon, a title and, depending on its
 * DiningReservationSummaryDetailType, an add button, a bulleted extra line, primary and secondary
 * tag groups, or a text field. Each constructor stores its arguments in fields and calls setupUI
 * last. setupUI inflates the layout and shows or hides each part from mType, so the fields must be
 * set before that call. Tag groups are DiningReservationSummaryTagsView children of the tags
 * container, created during setup or later by updateTags. The add button reports clicks through
 * DiningReservationDetailViewListener, and getInputText reads whichever text field the type
 * selects.
 */
package com.tordeno.android.golfer.diningreservation.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;

import java.util.ArrayList;

import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.COMMENT;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.DEFAULT;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.DIETARY_RESTRICTIONS;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.EXTRA_TEXT;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.MEMBERS;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.REQUIRED_INFO;
import static com.tordeno.android.golfer.diningreservation.enums.DiningReservationSummaryDetailType.SPECIAL_OCCASIONS;

public class DiningReservationSummaryDetailView extends ConstraintLayout {

    private String mTitle;
    private String mImageName;
    private ImageView mIconImageView;
    private PSButton mAddButton;
    private DiningReservationDetailViewListener mListener;
    private LinearLayout mTagsContainerLayout;
    /**
     * Initialised to DEFAULT so the single-argument constructor, which sets no type, shows no add
     * button, no text field and no extra content.
     */
    private DiningReservationSummaryDetailType mType = DEFAULT;
    private String mExtraDetailString;
    private LinearLayout mExtraDetailContainerLayout;
    private String mPrimaryHeader;
    private String mSecondaryHeader;
    /**
     * Primary and secondary tag lists; a null or empty list produces no tags view during setup.
     */
    private ArrayList<String> mPrimaryTags;
    private ArrayList<String> mSecondaryTags;
    /**
     * Null until a non-empty list for that group has been shown; updateTags uses null to decide
     * between creating a view and updating the existing one.
     */
    private DiningReservationSummaryTagsView mPrimaryTagsView;
    private DiningReservationSummaryTagsView mSecondaryTagsView;
    private EditTextField mNotesTextField;
    /**
     * The notes field is visible only for COMMENT and the required field only for REQUIRED_INFO,
     * but both are looked up for every type, so getInputText can read either.
     */
    private EditTextField mRequiredTextField;

    /**
     * Construct of class
     *
     * @param context - context for view
     */
    public DiningReservationSummaryDetailView(Context context) {
        super(context);
        setupUI();
    }

    /**
     * Construct of class
     *
     * @param context - context for view
     * @param imageName - name of icon
     * @param title - title of view
     */
    public DiningReservationSummaryDetailView(Context context, String imageName, String title) {
        super(context);
        mTitle = title;
        mImageName = imageName;
        mType = DEFAULT;
        setupUI();
    }

    /**
     * Construct of class
     *
     * @param context - context for view
     * @param imageName - name of icon
     * @param title - title of view
     * @param type - type of view
     * @param listener - listener for add button in view
     */
    public DiningReservationSummaryDetailView(Context context, String imageName, String title,
                                              DiningReservationSummaryDetailType type,
                                              DiningReservationDetailViewListener listener) {
        super(context);
        mTitle = title;
        mImageName = imageName;
        mType = type;
        mListener = listener;
        setupUI();
    }

    /**
     * Construct of class
     *
     * @param context - context for view
     * @param imageName - name of icon
     * @param title - title of view
     * @param extraStringDetail - extra string which details summary
     * @param listener - listener for add button in view
     */
    public DiningReservationSummaryDetailView(Context context, String imageName, String title,
                                              String extraStringDetail, DiningReservationDetailViewListener listener) {
        super(context);
        mTitle = title;
        mImageName = imageName;
        // The type is forced to EXTRA_TEXT so setupUI adds the bullet line built from
        // extraStringDetail.
        mType = EXTRA_TEXT;
        mListener = listener;
        mExtraDetailString = extraStringDetail;
        setupUI();
    }

    /**
     * Construct of class
     *
     * @param context - context for view
     * @param imageName - name of icon
     * @param title - title of view
     * @param primaryHeader - header of primary tags
     * @param primaryTags - primary tags
     * @param secondaryHeader - header of secondary tags
     * @param secondaryTags - secondary tags
     * @param type - type of view
     * @param listener - listener for add button in view
     */
    public DiningReservationSummaryDetailView(Context context, String imageName, String title,
                                              String primaryHeader, ArrayList<String> primaryTags,
                                              String secondaryHeader, ArrayList<String> secondaryTags,
                                              DiningReservationSummaryDetailType type,
                                              DiningReservationDetailViewListener listener) {
        super(context);
        mTitle = title;
        mImageName = imageName;
        mListener = listener;
        mType = type;
        mPrimaryHeader = primaryHeader;
        mPrimaryTags = primaryTags;
        mSecondaryHeader = secondaryHeader;
        mSecondaryTags = secondaryTags;
        // Called last because setupUI reads the type, headers and tag lists assigned above.
        setupUI();
    }

    /**
     * Setup UI for view
     */
    private void setupUI() {
        inflate(getContext(), R.layout.dining_reservation_summary_detail_view, this);

        mIconImageView = findViewById(R.id.dr_summary_detail_icon);
        // Only a positive resource ID is applied; otherwise the icon from the layout is left
        // unchanged.
        int imageResource = Common.getImageResource(getContext(), mImageName);
        if (imageResource > 0) {
            mIconImageView.setImageResource(imageResource);
        }

        CustomTextView titleTextView = findViewById(R.id.dr_summary_detail_title);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
        titleTextView.enableAutoSize();

        if (Common.isStringValid(mTitle)) {
            titleTextView.setText(mTitle);
        }

        mAddButton = findViewById(R.id.dr_summary_detail_add_button);
        // Only these three types get a visible add button. The click is passed on with this view
        // as sender so one listener can serve several rows, and it is ignored when no listener was
        // given.
        if (mType == SPECIAL_OCCASIONS ||
                mType == DIETARY_RESTRICTIONS ||
                mType == MEMBERS) {
            mAddButton.setVisibility(VISIBLE);
            mAddButton.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onAddClicked(this);
                }
            });
        } else {
            mAddButton.setVisibility(GONE);
        }

        mExtraDetailContainerLayout = findViewById(R.id.dr_summary_detail_extra_container_layout);
        mTagsContainerLayout = findViewById(R.id.dr_summary_detail_tags_container_layout);
        mNotesTextField = findViewById(R.id.dr_summary_detail_comment_edit_text);
        if (mType == COMMENT) {
            mNotesTextField.setVisibility(VISIBLE);
        } else {
            mNotesTextField.setVisibility(GONE);
        }

        mRequiredTextField = findViewById(R.id.dr_summary_detail_required_edit_text);
        if (mType == REQUIRED_INFO) {
            mRequiredTextField.setVisibility(VISIBLE);
        } else {
            mRequiredTextField.setVisibility(GONE);
        }

        // MEMBERS shows the add button but builds no tags view here; a tags view for it can still
        // appear later through updateTags.
        if (mType == EXTRA_TEXT) {
            addExtraStringDetailView();
        } else if (mType == SPECIAL_OCCASIONS ||
                mType == DIETARY_RESTRICTIONS) {
            addTagsView();
        }
    }

    /**
     * Add extra detail view in case of extra detail
     */
    private void addExtraStringDetailView() {
        if (Common.isStringValid(mExtraDetailString)) {
            CustomTextView extraTextView = new CustomTextView(getContext());
            // The text is indented by four spaces and a bullet, e.g. "Patio" becomes "    •
            // Patio"; nothing is added when Common.isStringValid rejects the string.
            extraTextView.setText(String.format("    • %s", mExtraDetailString));
            extraTextView.setIncludeFontPadding(false);
            extraTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 15);
            extraTextView.setTextColor(Color.BLACK);
            extraTextView.enableAutoSize();
            mExtraDetailContainerLayout.addView(extraTextView);
        }
    }

    /**
     * Add primary and secondary Tags view
     */
    private void addTagsView() {
        // Each group gets its own tags view only when its list is non-empty, primary first so it
        // sits above secondary in the container.
        if (mPrimaryTags != null && mPrimaryTags.size() > 0) {
            mPrimaryTagsView = new DiningReservationSummaryTagsView(getContext(),
                    mPrimaryHeader, mPrimaryTags);
            mTagsContainerLayout.addView(mPrimaryTagsView);
        }

        if (mSecondaryTags != null && mSecondaryTags.size() > 0) {
            mSecondaryTagsView = new DiningReservationSummaryTagsView(getContext(),
                    mSecondaryHeader, mSecondaryTags);
            mTagsContainerLayout.addView(mSecondaryTagsView);
        }
    }

    /**
     * Update tags title view inside summary detail view
     *
     * @param newPrimaryTags - primary tags
     * @param newSecondaryTags - secondary tags
     */
    public void updateTags(ArrayList<String> newPrimaryTags, ArrayList<String> newSecondaryTags) {
        // An existing tags view receives any non-null list, including an empty one, which makes it
        // hide itself; mPrimaryTags is not replaced in this branch. Without a view, one is created
        // only for a non-empty list, so a null or empty list then changes nothing.
        if (mPrimaryTagsView != null && newPrimaryTags != null) {
            mPrimaryTagsView.updateTags(newPrimaryTags);
        } else {
            if (newPrimaryTags != null && newPrimaryTags.size() > 0) {
                mPrimaryTags = newPrimaryTags;
                mPrimaryTagsView = new DiningReservationSummaryTagsView(getContext(), mPrimaryHeader,
                        mPrimaryTags);
                mTagsContainerLayout.addView(mPrimaryTagsView);
            }
        }

        // Same rule for the secondary group, e.g. updateTags(empty list, ["Vegan"]) hides an
        // existing primary view and updates or creates the secondary one.
        if (mSecondaryTagsView != null && newSecondaryTags != null) {
            mSecondaryTagsView.updateTags(newSecondaryTags);
        } else {
            if (newSecondaryTags != null && newSecondaryTags.size() > 0) {
                mSecondaryTags = newSecondaryTags;
                mSecondaryTagsView = new DiningReservationSummaryTagsView(getContext(), mSecondaryHeader,
                        mSecondaryTags);
                mTagsContainerLayout.addView(mSecondaryTagsView);
            }
        }

        // The label reflects the new lists only: "Update" when either has at least one tag, "+
        // Add" when both are null or empty.
        if (mAddButton != null) {
            if ((newPrimaryTags != null && newPrimaryTags.size() > 0) ||
                    (newSecondaryTags != null && newSecondaryTags.size() > 0)) {
                mAddButton.setText("Update");
            } else {
                mAddButton.setText("+ Add");
            }
        }
    }

    public DiningReservationSummaryDetailType getType() {
        return mType;
    }

    /**
     * COMMENT reads the notes field; every other type reads the required field, including types
     * where that field is hidden.
     */
    public String getInputText() {
        if (mType == COMMENT) {
            return mNotesTextField.getText().toString();
        } else {
            return mRequiredTextField.getText().toString();
        }
    }

    /**
     * Interface for handle add button click inside view
     */
    public interface DiningReservationDetailViewListener {

        /**
         * Called in case of add button click
         *
         * @param sender - reference to sender
         */
        void onAddClicked(DiningReservationSummaryDetailView sender);
    }
}
