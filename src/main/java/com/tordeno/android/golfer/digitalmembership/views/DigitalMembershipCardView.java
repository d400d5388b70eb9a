package com.tordeno.android.golfer.digitalmembership.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.GIFAccessoryView;

/**
 * Digital Membership Card view.
 */
public class DigitalMembershipCardView extends FrameLayout {

    // Views
    public ImageView memberAvatarImageView;
    public ImageView clubLogoImageView;
    public GIFAccessoryView clubLogoGifImageView;
    public CustomTextView memberNameTextView;
    public CustomTextView memberNumberTextView;
    public ImageView barCodeImageView;
    public CustomTextView liveDateTextView;

    boolean enableLiveDate;

    String style;

    /**
     * Builds the whole card right away, so every public view field is set before the constructor
     * returns.
     */
    public DigitalMembershipCardView(Context context, String digitalCardStyle, boolean enableLiveDate) {
        super(context);
        this.style = digitalCardStyle;
        this.enableLiveDate = enableLiveDate;
        setupUI();
    }

    /**
     * Initialize all views.
     */
    private void setupUI() {
        // Inflate the view for the passed style.
        View digitalMembershipCardContentView = inflateViewForStyle(style);

        // assigning references to views
        memberAvatarImageView = digitalMembershipCardContentView.findViewById(R.id.memberAvatar);
        clubLogoImageView = digitalMembershipCardContentView.findViewById(R.id.clubLogoImage);
        clubLogoGifImageView = digitalMembershipCardContentView.findViewById(R.id.gifClubLogoView);
        memberNameTextView = digitalMembershipCardContentView.findViewById(R.id.memberNameText);
        // Only the name and number text get the custom font and size multiplier; the other views
        // keep their layout styling.
        if (memberNameTextView != null) {
            memberNameTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 32);
        }
        memberNumberTextView = digitalMembershipCardContentView.findViewById(R.id.memberNumText);
        if (memberNumberTextView != null) {
            memberNumberTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 32);
        }
        barCodeImageView = digitalMembershipCardContentView.findViewById(R.id.barcodeImage);
        liveDateTextView = digitalMembershipCardContentView.findViewById(R.id.liveDateText);
        // Add or inflate the view to this view.
        addView(digitalMembershipCardContentView);

        // Asks for a redraw and a fresh layout pass now that the inflated content has been added
        // as a child.
        invalidate();
        requestLayout();
    }

    /**
     * Inflate the view for passed digital card style.
     * @param style Style XML name.
     * @return  The view.
     */
    private View inflateViewForStyle(String style) {
        // Inflate the view from the style type passed on here.
        // Unknown styles get an empty view.

        if (null == style || style.equalsIgnoreCase("") || style.equalsIgnoreCase("style1_qr")) {
            // Passing this as the parent with attach false keeps the layout params from the XML;
            // setupUI attaches the view itself.
            return LayoutInflater.from(getContext()).inflate(R.layout.digital_membership_card_view_qr_1, this, false);
        }

        // A bare View holds none of the card ids, so findViewById returns null for every field and
        // setupUI skips the font calls.
        return new View(getContext());
    }
}
