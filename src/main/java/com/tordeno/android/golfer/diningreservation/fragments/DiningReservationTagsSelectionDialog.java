package com.tordeno.android.golfer.diningreservation.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.adapters.DiningReservationTagsAdapter;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTag;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTags;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Dialog Fragment for allowing selection of dining reservation tags.
 * </p></p>
 */
public class DiningReservationTagsSelectionDialog extends DialogFragment {

    /**
     * Receives the tags type the dialog was opened with, either DIETARY_RESTRICTION_TYPE or
     * SPECIAL_OCCASION_TYPE.
     */
    public interface TagsSelectionDialogListener {
        void onDismiss (int type);
    }

    /** The key for the tags to display. */
    private static final String TAGS_KEY = "dr_tags_tags_key";

    /** The key for the tags type to display. */
    private static final String TAGS_TYPE_KEY = "dr_tags_type_key";

    /** The available types for the tags. */
    public static final int DIETARY_RESTRICTION_TYPE = 0;
    /**
     * Any type other than DIETARY_RESTRICTION_TYPE is treated as special occasions when the tag
     * list is built in onCreate.
     */
    public static final int SPECIAL_OCCASION_TYPE = 1;

    /** The primary mode value for the dialog */
    private static final int PRIMARY_MODE = 0;
    /** The secondary mode value for the dialog */
    private static final int SECONDARY_MODE = 1;

    /** The listener for the dialog. */
    private TagsSelectionDialogListener mListener;

    /** The set of tags to select from. */
    private DiningReservationTags mTags;

    /** The type of tags to select from. */
    private int mTagsType;

    /** The current mode for the dialog. */
    private int mCurrentMode;

    /** The buttons tied to the current mode. */
    private Button mPrimaryButton;
    /**
     * Both buttons toggle the same mode, so pressing either one always flips between primary and
     * secondary, even if that mode is already showing.
     */
    private Button mSecondaryButton;

    /** The dialog's recycler view adapter. */
    private DiningReservationTagsAdapter mAdapter;

    /**
     * Creates a DiningReservationTagsSelectionDialog dialog to display with the given tags.
     *
     * @param tags     The set of tags to choose from.
     * @param type     The type of tags to select.
     * @return The instance of DiningReservationTagsSelectionDialog created.
     */
    public static DiningReservationTagsSelectionDialog newInstance (DiningReservationTags tags, int type) {

        // Create new instance
        DiningReservationTagsSelectionDialog dialog = new DiningReservationTagsSelectionDialog();

        // Construct arguments bundle
        Bundle args = new Bundle();
        // The tags reach the dialog through the arguments bundle, so they depend on the Parcelable
        // write and read of DiningReservationTags.
        args.putParcelable(TAGS_KEY, tags);
        args.putInt(TAGS_TYPE_KEY, type);
        dialog.setArguments(args);

        return dialog;
    }

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set dialog style
        int alertStyle = DialogFragment.STYLE_NO_TITLE;
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        int alertTheme = R.style.AlertDialogTheme;
        setStyle(alertStyle, alertTheme);

        // Check arguments
        if (getArguments() != null) {

            // Get tags
            mTags = getArguments().getParcelable(TAGS_KEY);

            // Get tags type
            mTagsType = getArguments().getInt(TAGS_TYPE_KEY);
        }

        // Check for the tags
        if (mTags != null) {

            // Construct the list of tags based on type
            ArrayList<DiningReservationTag> tags;
            // Dietary restrictions start with the client-tagged (primary) list, which matches the
            // initial mode value of PRIMARY_MODE, zero.
            if (mTagsType == DIETARY_RESTRICTION_TYPE) {
                // If primaryDietaryRestrictions is null, this copy throws, because the ArrayList
                // copy constructor rejects null.
                tags = new ArrayList<>(mTags.primaryDietaryRestrictions);
            }
            else {
                // The list is copied, so the adapter holds its own list, but the tag objects are
                // shared, and selection changes land on the objects held in mTags.
                tags = new ArrayList<>(mTags.specialOccasions);
            }

            // Create adapter
            mAdapter = new DiningReservationTagsAdapter(getContext(), tags);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate rootView from XML
        return inflater.inflate(R.layout.dining_reservation_tags_selection_view, container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prevent dismissal when touching outside the dialog
        if (getDialog() != null) {
            // Selection is only handed back when the dialog is dismissed, so outside taps are
            // blocked and dismissal goes through the done button.
            getDialog().setCanceledOnTouchOutside(false);
        }

        // Set section color
        View topBarView = view.findViewById(R.id.dr_tags_selection_top_bar_view);
        topBarView.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        // Set done button properties
        CustomTextView doneTextView = view.findViewById(R.id.dr_tags_selection_done_text_view);
        doneTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        doneTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16f);
        doneTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                // Dismiss dialog
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        // Set primary button properties
        mPrimaryButton = view.findViewById(R.id.dr_tags_selection_primary_button);
        mPrimaryButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        mPrimaryButton.setTextColor(Color.BLACK);
        mPrimaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                updateButtons();
            }
        });

        // Set secondary button properties
        mSecondaryButton = view.findViewById(R.id.dr_tags_selection_secondary_button);
        mSecondaryButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        mSecondaryButton.setTextColor(Color.LTGRAY);
        mSecondaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                updateButtons();
            }
        });

        // Set tags recycler view properties
        RecyclerView recyclerView = view.findViewById(R.id.dr_tags_selection_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        // mAdapter is null when no tags were passed, and then the list shows no rows.
        recyclerView.setAdapter(mAdapter);

        // Update GUI for special occasions
        if (mTagsType == SPECIAL_OCCASION_TYPE) {
            // Special occasions have only one list, so the primary and secondary toggle is hidden.
            mPrimaryButton.setVisibility(View.GONE);
            mSecondaryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss (DialogInterface dialog) {
        super.onDismiss(dialog);

        // Notify any listeners
        if (mListener != null) {
            // The listener gets back the type, so one listener can handle both kinds of dialog and
            // read the selections from the shared tag objects.
            mListener.onDismiss(mTagsType);
        }
    }

    //endregion

    /////////////////////////////////////////////////////////////////////// Private Methods ///////////////////////////////////////////////////////////////////////
    //region Private Methods

    /**
     * Updates the GUI elements when a mode button is selected.
     */
    private void updateButtons () {

        // Check current mode
        if (mCurrentMode == PRIMARY_MODE) {

            // Switch to secondary mode
            mCurrentMode = SECONDARY_MODE;
            // The selected mode is shown in black and the other in light gray.
            mPrimaryButton.setTextColor(Color.LTGRAY);
            mSecondaryButton.setTextColor(Color.BLACK);

            // Update tags
            mAdapter.refresh(new ArrayList<>(mTags.secondaryDietaryRestrictions));
        }
        else {

            // Switch to primary mode
            mCurrentMode = PRIMARY_MODE;
            mPrimaryButton.setTextColor(Color.BLACK);
            mSecondaryButton.setTextColor(Color.LTGRAY);

            // Update tags
            mAdapter.refresh(new ArrayList<>(mTags.primaryDietaryRestrictions));
        }
    }

    //endregion


    /////////////////////////////////////////////////////////////////////// Public Methods ///////////////////////////////////////////////////////////////////////
    //region Public Methods

    /**
     * Sets the listener for the dialog.
     *
     * @param listener The listener to set.
     */
    public void setTagsSelectionDialogListener (TagsSelectionDialogListener listener) {
        // The listener is not kept across recreation, so it must be set again after the fragment
        // is restored.
        mListener = listener;
    }

    //endregion
}
