/*
 * Shows one tag group as an optional header above a comma-separated line of tags. The constructor
 * joins the list into mSelectedTags before setupUI runs. setupUI then hides the header or the tag
 * line when its text is not valid. updateTags later replaces the list and toggles both lines.
 */
package com.tordeno.android.golfer.diningreservation.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class DiningReservationSummaryTagsView extends LinearLayout {

    private CustomTextView mHeaderTextView;
    private String mHeader;
    private ArrayList<String> mTags;
    private String mSelectedTags;
    private CustomTextView mSelectedTagsTextView;


    public DiningReservationSummaryTagsView(Context context, String header, ArrayList<String> tags) {
        super(context);
        mTags = tags;
        mHeader = header;
        // A null list leaves mSelectedTags null, so setupUI hides the tag line.
        if (tags != null) {
            mSelectedTags = convertTagsArrayToString(tags);
        }
        setupUI();
    }

    /**
     * Setup UI for view
     */
    private void setupUI() {
        inflate(getContext(), R.layout.dining_reservation_summary_detail_tags_view, this);

        mHeaderTextView = findViewById(R.id.dr_summary_tags_header_text_view);
        mHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 13);
        if (Common.isStringValid(mHeader)) {
            mHeaderTextView.setText(mHeader);
        } else {
            mHeaderTextView.setVisibility(GONE);
        }

        mSelectedTagsTextView = findViewById(R.id.dr_summary_selected_tags_text_view);
        mSelectedTagsTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16);
        if (Common.isStringValid(mSelectedTags)) {
            mSelectedTagsTextView.setText(mSelectedTags);
        } else {
            mSelectedTagsTextView.setVisibility(GONE);
        }
    }

    /**
     * Update tags in view
     *
     * @param newTags - new tags
     */
    public void updateTags(ArrayList<String> newTags) {
        // Shows the new tags only when the list is a different instance and non-empty; passing the
        // list already held, or an empty one, hides both the tag line and the header.
        if (newTags != mTags && newTags.size() > 0) {
            mTags = newTags;
            mSelectedTagsTextView.setVisibility(VISIBLE);
            mSelectedTagsTextView.setText(convertTagsArrayToString(mTags));
            if (Common.isStringValid(mHeader)) {
                mHeaderTextView.setVisibility(VISIBLE);
            }
        } else {
            mSelectedTagsTextView.setVisibility(GONE);
            mHeaderTextView.setVisibility(GONE);
        }
    }

    /**
     * Convert tags array to string format
     *
     * @param tags - array with tags
     * @return tags in string format
     */
    public String convertTagsArrayToString(ArrayList<String> tags) {
        // Strips the brackets from List.toString, e.g. [Birthday, Anniversary] becomes "Birthday,
        // Anniversary"; brackets inside a tag are removed too.
        String selTags = tags.toString().replace("[", "").replace("]", "");
        return selTags;
    }
}
