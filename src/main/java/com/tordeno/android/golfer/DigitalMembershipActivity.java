/*
 * Shows the signed-in member's digital membership card full screen, themed by intent extras.
 * onCreate raises window brightness, reads the card style, images, barcode type, text colour and
 * live-date flag, then calls setupUI and then loadMembership; that order matters because
 * loadMembership reads the view fields setupUI assigns. loadMembership moves the default layout's
 * views for the chosen style and requests the profile over Retrofit. On success, updateUI fills in
 * the name, number, avatar and barcode and may start a once-a-second clock timer, which onDestroy
 * cancels. A failed request shows a dialog whose button closes the screen.
 */
package com.tordeno.android.golfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.digitalmembership.views.DigitalMembershipCardView;
import com.tordeno.android.golfer.profile.ProfileInfo;
import com.tordeno.android.golfer.profile.ProfileService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.GIFAccessoryView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for the card screen; startProgress and endProgress, inherited from
 * ProgressDialogActivity, bracket the profile request.
 */
public class DigitalMembershipActivity extends ProgressDialogActivity {
    /**
     * Log tag for this screen's debug and error output.
     */
    static final String TAG = "DigitalMembership";

    /**
     * Each of the view fields below is bound in setupUI, either from the default XML layout or
     * from the custom card view, so later code works the same way whichever one is shown.
     */
    private ImageView backgroundImage;
    private ImageView clubLogoImage;
    private ImageView memberAvatar;
    private TextView memberNumText;
    private TextView memberNameText;
    private ImageView barcodeImage;
    private TextView liveDateText;
    /**
     * Parent of the default card views; loadMembership removes and re-adds children here, and it
     * is hidden when the custom card view is used.
     */
    private RelativeLayout defaultContentView;
    /**
     * Receives the DigitalMembershipCardView, but only for styles where getIsUsingCustomCardView
     * is true.
     */
    private FrameLayout customCardViewContainer;
    /**
     * Animated logo view, shown in place of clubLogoImage when the logo name contains ".gif" or
     * the style is gif_left or gif_right.
     */
    private GIFAccessoryView gifClubLogoView;

    /**
     * Value encoded into the barcode; set in updateUI from the profile, and replaced with "0001"
     * when the profile's number is not valid.
     */
    private String memberID;

    /**
     * Either a URL (any string containing "http") loaded by Picasso, or a drawable file name whose
     * part before the first dot is the resource name.
     */
    private String backgroundImg;
    /**
     * Same URL-or-drawable-name rule as backgroundImg; a ".gif" name also switches to the GIF
     * view.
     */
    private String clubLogo;
    /**
     * Image file name (".png" or ".jp…") shown as a drawable, "qr", "code128", or any other value,
     * which getBarcodeFormat maps to CODE_39.
     */
    private String barcodeType;
    /**
     * Either "r,g,b" decimal components or one of the colour names handled in getTextColorValue.
     */
    private String textColor;
    /**
     * Percentage turned into a 0..1 window brightness in setBrightness; fixed at 100, so the
     * window is set to full brightness.
     */
    private int brightness = 100;
    /**
     * Defaults to "style1"; "style1_qr" selects the custom card view, and other names select
     * layout adjustments in loadMembership.
     */
    private String cardStyle;
    /**
     * When true, updateUI starts liveDateTimer to show a ticking clock on the card.
     */
    private boolean enableLiveDate;
    /**
     * Created only in updateUI and cancelled and cleared in onDestroy.
     */
    private Timer liveDateTimer;

    /**
     * Retrofit interface used once per screen, to fetch the profile.
     */
    private ProfileService profileService;
    /**
     * Set only from a successful response body; updateUI reads it.
     */
    private ProfileInfo profileInfo;

    /**
     * Brightness is applied before the layout is inflated; setBrightness may instead show a
     * permission dialog over this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBrightness();

        setContentView(R.layout.activity_digitalmembership);

        // Disable Action bar display
        if (this.getActionBar() != null)
            this.getActionBar().hide();

        // Both the framework and the support action bar are checked, because either may be present
        // depending on the theme.
        if( this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();

        //Get cardStyle, background image, club logo and display options from bundle
        Bundle bundle = getIntent().getExtras();
        // Only "style" has a default; background, club_logo, barcode and text_color have none and
        // are used with contains() and split() in setupUI and updateUI, so the starting intent
        // must supply them.
        this.cardStyle = bundle.getString("style", "style1");
        this.backgroundImg = bundle.getString("background");
        this.clubLogo = bundle.getString("club_logo");
        this.barcodeType = bundle.getString("barcode");
        this.textColor = bundle.getString("text_color");
        // Defaults to false, so the clock only appears when the extra asks for it.
        this.enableLiveDate = bundle.getBoolean("enable_live_date", false);

        // Service built on the shared Retrofit instance from Common.
        profileService = Common.getRetrofit(this).create(ProfileService.class);

        // setupUI must run first: loadMembership and updateUI read the view fields it binds.
        setupUI();
        loadMembership();
    }

    /**
     * Only defers to the superclass; the clock timer keeps running while paused and is stopped
     * only in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reports the screen name to Firebase Analytics on every resume, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Firebase: Set screen name
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Digital Membership", null);
    }

    /**
     * Cancelling the timer stops further ticks from posting text updates to this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers screens closed before a profile load succeeded, when no timer was
        // ever created.
        if(this.liveDateTimer != null){
            this.liveDateTimer.cancel();
            this.liveDateTimer = null;
        }
    }

    /**
     * Chooses between the custom card view and the default layout, binds every view field to the
     * chosen source, loads the background and logo, and applies the text colour and font.
     */
    private void setupUI() {
        // Variables
        final boolean isUsingCustomCardView = this.getIsUsingCustomCardView();
        // Resolved once and applied to the name, number and clock text.
        final int textColorValue = this.getTextColorValue();
        // An empty type is passed for the default layout; the card view is still constructed in
        // that case but never attached.
        final String cardType = isUsingCustomCardView ? this.cardStyle : "";

        // Find views
        // - Custom card view
        final DigitalMembershipCardView cardView = new DigitalMembershipCardView(this, cardType, enableLiveDate);
        // - Common Views
        this.customCardViewContainer = (FrameLayout)findViewById(R.id.digital_membership_layout_container);
        // Background image below always comes from the default layout, even when the custom card
        // is used.
        this.defaultContentView = (RelativeLayout) findViewById(R.id.default_digital_membership_layout);
        // Properties
        this.backgroundImage = (ImageView)findViewById(R.id.backgroundImage);
        // Any occurrence of "http" selects Picasso; otherwise "bg_club.jpg" becomes the resource
        // name "bg_club". getIdentifier returns 0 when no drawable has that name.
        if (this.backgroundImg.contains("http")) {
            // If edited Background Image.
            Picasso.get().load(this.backgroundImg).into(this.backgroundImage);
        } else {
            // Only the text before the first dot is used, so a name such as "a.b.png" resolves to
            // "a".
            String id = this.backgroundImg.toString().split("\\.")[0];
            int resourceID = getResources().getIdentifier(id, "drawable", this.getPackageName());
            this.backgroundImage.setImageResource(resourceID);
        }

        // The logo view comes from the card view when the custom card is used, so the
        // remote-or-drawable load below targets whichever view is shown.
        this.clubLogoImage = isUsingCustomCardView ? cardView.clubLogoImageView : (ImageView)findViewById(R.id.clubLogoImage);
        if (this.clubLogo.contains("http")) {
            // If edited Club Logo.
            Picasso.get().load(this.clubLogo).into(this.clubLogoImage);
        } else {
            // Unlike the GIF path below, hyphens are not replaced here, so a static logo's file
            // name must already be a valid resource name.
            String imgName = this.clubLogo.split("\\.")[0];
            int resourceId = getResources().getIdentifier(imgName, "drawable", getPackageName());
            this.clubLogoImage.setImageResource(resourceId);
        }

        // The avatar is bound here but filled only in updateUI, once the profile has arrived.
        this.memberAvatar = isUsingCustomCardView ? cardView.memberAvatarImageView : (ImageView)findViewById(R.id.memberAvatar);
        this.memberNameText = isUsingCustomCardView ? cardView.memberNameTextView : (TextView)findViewById(R.id.memberNameText);
        this.memberNameText.setTextColor(textColorValue);

        this.memberNumText = isUsingCustomCardView ? cardView.memberNumberTextView : (TextView)findViewById(R.id.memberNumText);
        this.memberNumText.setTextColor(textColorValue);

        // Barcode and clock views are bound here; their content is set in updateUI.
        this.barcodeImage = isUsingCustomCardView ? cardView.barCodeImageView : (ImageView)findViewById(R.id.barcodeImage);
        this.liveDateText = isUsingCustomCardView ? cardView.liveDateTextView : (TextView)findViewById(R.id.liveDateTextView);
        this.liveDateText.setTextColor(textColorValue);
        // Hidden until the first timer tick in updateUI makes it visible.
        this.liveDateText.setVisibility(View.GONE);

        // Extra UI for custom card views
        this.gifClubLogoView = isUsingCustomCardView ? cardView.clubLogoGifImageView : (GIFAccessoryView) findViewById(R.id.gifClubLogoView);
        // The static logo is made INVISIBLE, not GONE, so it keeps its space. Android resource
        // names cannot contain hyphens, so "club-logo.gif" becomes "club_logo" before the lookup.
        if (this.clubLogo.contains(".gif")) {
            this.clubLogoImage.setVisibility(View.INVISIBLE);
            this.gifClubLogoView.setVisibility(View.VISIBLE);
            String gif_club_logo = this.clubLogo.split("\\.")[0].replace("-", "_");
            int logo_gif = this.getResources().getIdentifier(gif_club_logo, "drawable", this.getPackageName());
            this.gifClubLogoView.setGifImageResource(logo_gif);
            // Draws the GIF view in a software layer rather than with hardware acceleration.
            this.gifClubLogoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Finish setup
        if(isUsingCustomCardView){
            this.defaultContentView.setVisibility(View.GONE);
            this.customCardViewContainer.addView(cardView);
        } else {
            this.memberNameText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            this.memberNumText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        }
    }

    /**
     * Only the exact, case-sensitive string "style1_qr" selects the custom card view, because
     * switch on a String uses equals; every other style returns false.
     */
    private boolean getIsUsingCustomCardView(){
        boolean result = false;

        switch (this.cardStyle) {
            case "style1_qr":
                result = true;
                break;

            default: {
                // Nothing to do
            }
        }

        return result;
    }

    /**
     * Maps textColor to a packed colour: "225,79,71" gives Color.rgb(225, 79, 71).
     */
    private int getTextColorValue(){
        int result = 0;

        // At least three comma-separated parts are needed and extra parts are ignored;
        // Integer.valueOf rejects parts with spaces, and Color.rgb expects each part in 0..255.
        if (textColor.contains(",")) {
            String[] rgb = textColor.split(",");
            int r = Integer.valueOf(rgb[0]);
            int g = Integer.valueOf(rgb[1]);
            int b = Integer.valueOf(rgb[2]);
            result = Color.rgb(r, g, b);
        } else if (textColor.equalsIgnoreCase("white")) {
            result = Color.rgb(255, 255, 255);
        } else if (textColor.equalsIgnoreCase("black")) {
            result = Color.rgb(0, 0, 0);
        } else if (textColor.equalsIgnoreCase("darkgray")) {
            result =  Color.rgb(34, 34, 34);
        } else if (textColor.equalsIgnoreCase("cccgray")) {
            result =  Color.rgb(58, 58, 58);
        } else if(textColor.equalsIgnoreCase("pthqred")) {
            result =  Color.rgb(225, 79, 71);
        } else {
            // Unrecognised names fall back to white, the same result as "white".
            result = Color.rgb(255, 255, 255);
        }

        return result;
    }

    /**
     * Shows the progress indicator, measures the screen in dp, adjusts the default layout for the
     * chosen style, and then enqueues the profile request. "style1", and any style with no branch
     * below such as "style1_qr", leave the views as the XML placed them.
     */
    private void loadMembership() {
        // Show loading
        this.startProgress("Retrieving member data");

        // Get screen width and height in pixels
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The dp size is pixels divided by density: 1080 px wide at density 3.0 gives 360 dp. Only
        // monaco2 and style_acove use these values.
        float density  = this.getResources().getDisplayMetrics().density;
        float dpWidth  = displayMetrics.widthPixels / density;
        float dpHeight = displayMetrics.heightPixels / density;

        //Check design style and place views accordingly
        if (!this.cardStyle.equalsIgnoreCase("style1")) {
            // Each branch edits the view's existing LayoutParams in place. Removing a view and
            // re-adding it with the params appends it as the last child, so it is drawn above its
            // siblings.
            if (this.cardStyle.equalsIgnoreCase("style2")) {
                // Align avatar image to right
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // Pins the avatar to the parent's right edge; the margins below are converted from
                // dp to pixels.
                params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params6.setMargins(0, this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Club logo aligned to left
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                // Whichever right or end rule the XML set is cleared first; with both left and
                // right parent alignment, RelativeLayout would stretch the logo between the edges.
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(0), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                // Name text starts 180 dp from the top; the number below uses the same top offset
                // with a right margin.
                params2.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(30), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // Only the bottom margin is changed; the barcode keeps its XML alignment.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(30));
                this.barcodeImage.setLayoutParams(params4);

            } else if (this.cardStyle.equalsIgnoreCase("style3")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // style3 changes only margins, so every view keeps the parent alignment rules from
                // the XML.
                params6.setMargins(0, this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(0), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(30), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                params4.setMargins(0, 0, 0, this.convertDPtoPX(30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style4")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // style4 uses symmetric 30 dp side margins on the avatar and logo.
                params6.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(30), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                params4.setMargins(0, 0, 0, this.convertDPtoPX(30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style5")) {
                // The barcode is made INVISIBLE, so it still takes its space, and its margins
                // below are still applied.
                this.barcodeImage.setVisibility(View.INVISIBLE);

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // The 55 dp side insets used from here on are wider than the 30 dp of the earlier
                // styles.
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                params4.setMargins(0, 0, 0, this.convertDPtoPX(30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style6")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // The bottom gap shrinks from 30 dp to 5 dp when the clock is shown.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(this.enableLiveDate ? 5 : 30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("gif_left")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // Avatar is pinned right, as in style2.
                params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params6.setMargins(0, this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                //GIF Display
                this.clubLogoImage.setVisibility(View.INVISIBLE);
                this.gifClubLogoView.setVisibility(View.VISIBLE);
                String gifFile = this.clubLogo.toString().split("\\.")[0].replace("-", "_");
                int gifId = getResources().getIdentifier(gifFile, "drawable", getPackageName());
                this.gifClubLogoView.setGifImageResource(gifId);
                this.gifClubLogoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // Left align Club Logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(0), this.convertDPtoPX(180));
                this.gifClubLogoView.setLayoutParams(params);
                this.defaultContentView.removeView(this.gifClubLogoView);
                this.defaultContentView.addView(this.gifClubLogoView, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                // Name and number use the 55 dp insets.
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // Bottom margin of 30 dp; only gif_right and style6 shrink it when the clock is
                // on.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("gif_right")) {

                // Move avatar image
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // Avatar gets 55 dp on the left and 40 dp on the right, without extra alignment
                // rules.
                params.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params);

                //GIF Display
                this.clubLogoImage.setVisibility(View.INVISIBLE);
                this.gifClubLogoView.setVisibility(View.VISIBLE);
                String gifFile = this.clubLogo.toString().split("\\.")[0].replace("-", "_");
                int gifId = getResources().getIdentifier(gifFile, "drawable", getPackageName());
                this.gifClubLogoView.setGifImageResource(gifId);
                this.gifClubLogoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // Move GIF Club Logo
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.gifClubLogoView.getLayoutParams();
                params6.setMargins(this.convertDPtoPX(40), this.convertDPtoPX(40), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.gifClubLogoView.setLayoutParams(params6);
                this.defaultContentView.removeView(this.gifClubLogoView);
                this.defaultContentView.addView(this.gifClubLogoView, params6);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // Bottom gap of 10 dp with the clock and 30 dp without.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(this.enableLiveDate ? 10 : 30));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style_ccc")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // style_ccc leaves no right margin on the avatar and no left margin on the logo.
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), 0, this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(0, this.convertDPtoPX(40), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);
                // Name and number are shown in capitals; the stored text is unchanged.
                this.memberNameText.setAllCaps(true);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);
                this.memberNumText.setAllCaps(true);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // The barcode sits 55 dp above the bottom.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(55));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style_mt")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // style_mt matches the earlier 55 dp styles apart from a 45 dp logo top margin and
                // a 25 dp barcode gap.
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(45), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                params4.setMargins(0, 0, 0, this.convertDPtoPX(25));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("monaco1")) {
                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // monaco1 stacks the avatar near the top, the name at 100 dp and the logo lower
                // down, with no side margins.
                params6.setMargins(this.convertDPtoPX(0), this.convertDPtoPX(30), this.convertDPtoPX(0), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(0), this.convertDPtoPX(180), this.convertDPtoPX(0), this.convertDPtoPX(30));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(0), this.convertDPtoPX(100), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Remove Defaults
                this.defaultContentView.removeView(this.memberNumText);
                this.defaultContentView.removeView(this.barcodeImage);

            } else if (this.cardStyle.equalsIgnoreCase("monaco2")) {
                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                Log.d(TAG, "avatarWidth: " + params6.width);
                // Avatar becomes a 200 dp square centred on screen. At 360 by 640 dp and density
                // 3.0, left = 540 − 300 = 240 px, top = 960 − 300 = 660 px and bottom = 960 − 600
                // = 360 px.
                params6.height = this.convertDPtoPX(200);
                params6.width = this.convertDPtoPX(200);
                // The cast binds before the division, so 361.5 dp gives 361 / 2 = 180 using
                // integer division.
                params6.setMargins(this.convertDPtoPX((int)dpWidth/2) - params6.width/2,
                        this.convertDPtoPX((int)dpHeight/2)- params6.height/2, this.convertDPtoPX(0), this.convertDPtoPX((int)dpHeight/2) - params6.height);

                Log.d(TAG, "math check: " + (float) (this.convertDPtoPX((int)dpHeight/2)- params6.height/2));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                // Logo becomes a 180 dp square, 180 dp from the left and vertically centred in the
                // same way as the avatar.
                params.height = this.convertDPtoPX(180);
                params.width = this.convertDPtoPX(180);
                params.setMargins(this.convertDPtoPX(180), this.convertDPtoPX((int)dpHeight/2)- params.height/2, this.convertDPtoPX(60), this.convertDPtoPX(0));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                this.memberNameText.setTextSize(26);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                // Width is half the screen minus half the avatar minus 50 dp: in the 360 dp
                // example, 540 − 300 − 150 = 90 px.
                params2.width = this.convertDPtoPX((int)dpWidth/2)- params6.width/2 - this.convertDPtoPX(50);
                params2.height = this.convertDPtoPX(30);
                Log.d(TAG, "name height: " + params2.height);
                // Its right margin of 180 is in raw pixels, not converted from dp. Bottom = half
                // height minus twice the 30 dp height: 960 − 180 = 780 px in the example.
                params2.setMargins(this.convertDPtoPX(50), this.convertDPtoPX((int)dpHeight/2)- params2.height/2, 180, this.convertDPtoPX((int)dpHeight/2)-params2.height*2);

                this.memberNameText.setLayoutParams(params2);
                // Text is centred inside the narrow box computed above.
                this.memberNameText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // Remove Defaults
                this.defaultContentView.removeView(this.memberNumText);
                this.defaultContentView.removeView(this.barcodeImage);

            } else if (this.cardStyle.equalsIgnoreCase("monaco3")) {
                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(45), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(180), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                params3.setMargins(0, this.convertDPtoPX(180), this.convertDPtoPX(55), 0);
                this.memberNumText.setLayoutParams(params3);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                params4.setMargins(0, 0, 0, this.convertDPtoPX(25));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style_acove")) {

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                // Avatar becomes a 225 dp square pinned right and end. Its top is (int)dpHeight/2
                // − 165 dp, so a height of 640 dp gives 320 − 165 = 155 dp.
                params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params6.addRule(RelativeLayout.ALIGN_PARENT_END);
                params6.height = this.convertDPtoPX(225);
                params6.width = this.convertDPtoPX(225);
                params6.setMargins(this.convertDPtoPX(((int)dpWidth/2)), this.convertDPtoPX((int)dpHeight/2 - 165), this.convertDPtoPX(25), 0);
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                // The left margin is computed before the width is set to 150 dp below, so
                // params.width/2 uses the width the params held before this branch. On a 360 dp
                // screen, (360 − 380)/2 gives a negative margin of −10 dp.
                params.setMargins(this.convertDPtoPX((int)(dpWidth- 380)/2) - params.width/2, this.convertDPtoPX(30), 0, this.convertDPtoPX(0));
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_LEFT);
                params.addRule(RelativeLayout.ALIGN_TOP);
                params.height = this.convertDPtoPX(150);
                params.width = this.convertDPtoPX(150);
                // The shared params go to the GIF view or to the static logo, and the other view
                // is made GONE. Unlike the other branches, this one does not re-add the view.
                if (this.clubLogo.contains(".gif")) {
                    // hide static logo & display gif
                    this.clubLogoImage.setVisibility(View.GONE);
                    this.gifClubLogoView.setVisibility(View.VISIBLE);
                    String gifFile = this.clubLogo.toString().split("\\.")[0].replace("-", "_");
                    int gifId = getResources().getIdentifier(gifFile, "drawable", getPackageName());
                    this.gifClubLogoView.setGifImageResource(gifId);
                    this.gifClubLogoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    this.gifClubLogoView.setLayoutParams(params);
                } else {
                    // show static logo & hide gif
                    this.clubLogoImage.setVisibility(View.VISIBLE);
                    this.gifClubLogoView.setVisibility(View.GONE);
                    this.clubLogoImage.setLayoutParams(params);
                }

                // Move memberNameText
                this.memberNameText.setTextSize(26);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                params2.width = this.convertDPtoPX(240);
                params2.height = this.convertDPtoPX(90);
                // The top is the logo's 30 dp top margin plus 130 dp: at density 3.0 that is 90 +
                // 390 = 480 px. The right margin of 180 is in raw pixels.
                params2.setMargins( this.convertDPtoPX((int)(dpWidth-290)/2)-params2.width/2, params.topMargin + this.convertDPtoPX(130), 180, 0);
                this.memberNameText.setLayoutParams(params2);
                this.memberNameText.setGravity(Gravity.CENTER);

                // Move memberNumText
                this.memberNumText.setTextSize(26);
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                // Removing vertical centring lets the top margin place the number. That top is the
                // name's top plus its 90 dp height minus 60 raw pixels, and the right margin
                // clears the 225 dp avatar plus 215 dp.
                params3.removeRule(RelativeLayout.CENTER_VERTICAL);
                params3.width = this.convertDPtoPX(240);
                params3.height = this.convertDPtoPX(35);
                params3.setMargins(0, params2.topMargin+ params2.height - 60, params6.width + this.convertDPtoPX(215), 80);
                this.memberNumText.setLayoutParams(params3);
                this.memberNumText.setGravity(Gravity.CENTER);

                // Move barcodeImage
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.barcodeImage.getLayoutParams();
                // The barcode keeps its alignment and gets a 20 dp bottom gap.
                params4.setMargins(0, 0, 0, this.convertDPtoPX(20));
                this.barcodeImage.setLayoutParams(params4);
            } else if (this.cardStyle.equalsIgnoreCase("style_marine")) {
                // The barcode is hidden but keeps its space, as in style5.
                this.barcodeImage.setVisibility(View.INVISIBLE);

                // Move avatar image
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) this.memberAvatar.getLayoutParams();
                params6.setMargins(this.convertDPtoPX(55), this.convertDPtoPX(30), this.convertDPtoPX(30), this.convertDPtoPX(180));
                this.memberAvatar.setLayoutParams(params6);
                this.defaultContentView.removeView(this.memberAvatar);
                this.defaultContentView.addView(this.memberAvatar, params6);

                // Move club logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.clubLogoImage.getLayoutParams();
                params.setMargins(this.convertDPtoPX(30), this.convertDPtoPX(40), this.convertDPtoPX(55), this.convertDPtoPX(180));
                this.clubLogoImage.setLayoutParams(params);
                this.defaultContentView.removeView(this.clubLogoImage);
                this.defaultContentView.addView(this.clubLogoImage, params);

                // Move memberNameText
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.memberNameText.getLayoutParams();
                // Name is placed 200 dp from the left and 50 dp from the top.
                params2.setMargins(this.convertDPtoPX(200), this.convertDPtoPX(50), 0, 0);
                this.memberNameText.setLayoutParams(params2);

                // Move memberNumText
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.memberNumText.getLayoutParams();
                // The number switches from right to left alignment so it stacks under the name,
                // 200 dp from the left and 85 dp from the top.
                params3.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params3.setMargins(this.convertDPtoPX(200), this.convertDPtoPX(85), this.convertDPtoPX(0), 0);
                this.memberNumText.setLayoutParams(params3);
            }
        }

        // Start loading the profile data
        profileService.getProfileInfo(Common.getMemberID(this)).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(Call<ProfileInfo> call, Response<ProfileInfo> response) {
                // End loading
                DigitalMembershipActivity.this.endProgress();

                // Get Profile info from response
                if (response.isSuccessful() && response.body() != null) {
                    // Only a 2xx response with a body is stored; updateUI then fills in the card.
                    DigitalMembershipActivity.this.profileInfo = response.body();
                    DigitalMembershipActivity.this.updateUI();
                }
                else{
                    // Non-2xx responses and empty bodies are treated like a network failure.
                    DigitalMembershipActivity.this.showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<ProfileInfo> call, Throwable t) {
                // End loading
                DigitalMembershipActivity.this.endProgress();

                // Show error dialog
                DigitalMembershipActivity.this.showErrorDialog();
            }
        });
    }

    /**
     * Offers a single back button that finishes the activity; the screen has no retry path.
     */
    private void showErrorDialog(){
        Common.showAlertDialog(
                this,
                this.getString(R.string.prompt_error_header),
                this.getString(R.string.dmc_error_message),
                this.getString(R.string.prompt_back_button),
                () -> {
                    this.finish();
                },
                null
        );
    }

    /**
     * Fills in the card from profileInfo, encodes or loads the barcode, and starts the clock if
     * enabled. It also runs endProgress when profileInfo is null.
     */
    private void updateUI() {
        if (this.profileInfo != null) {
            // Display info
            this.memberID = this.profileInfo.memberNumber;
            // When Common.isStringValid rejects the number, the barcode encodes "0001" while the
            // number text is left blank.
            if (!Common.isStringValid(this.memberID)) {
                this.memberID = "0001";
                this.memberNumText.setText("");
            } else {
                this.memberNumText.setText(this.memberID);
            }

            Log.d(TAG, "MemberNumber: " + this.memberID);

            // String.format writes a null first or last name as the text "null".
            this.memberNameText.setText(String.format("%s %s", this.profileInfo.firstName, this.profileInfo.lastName));
            // Get image from server
            if (this.profileInfo.avatarPath != null && !this.profileInfo.avatarPath.contentEquals("null")) {
                String avatarPath = this.profileInfo.avatarPath;
                Log.d(TAG, "avatarPath: " + avatarPath);
                Picasso.get()
                        .load(avatarPath)
                        .placeholder(R.drawable.user_profile_icon)
                        .into(this.memberAvatar);
            } else {
                // Use the default profile icon
                this.memberAvatar.setImageResource(R.drawable.user_profile_icon);
            }

            try {
                // A barcode value containing ".png" or ".jp" (covering .jpg and .jpeg) is shown as
                // a fixed drawable and does not encode the member number.
                if(this.barcodeType.contains(".png") || this.barcodeType.contains(".jp")){
                    String barcodePng = this.barcodeType.split("\\.")[0];
                    int barCodeId = getResources().getIdentifier(barcodePng, "drawable", getPackageName());
                    this.barcodeImage.setImageResource(barCodeId);
                }
                else if (this.barcodeType.equalsIgnoreCase("qr")) {
                    String barcodeFormat = this.profileInfo.membershipCardFormat;
                    // QR codes get a 500 by 500 square; other formats use the overload's 360 by 60
                    // strip.
                    encodeAsBitmap(this.memberID, barcodeFormat, this.barcodeType, this.barcodeImage, 500, 500);
                } else {
                    String barcodeFormat = this.profileInfo.membershipCardFormat;
                    encodeAsBitmap(this.memberID, barcodeFormat, this.barcodeType, this.barcodeImage);
                }
            } catch (WriterException e) {
                // The four-argument overload declares WriterException, which this catch handles;
                // the six-argument method already catches and logs its own.
                e.printStackTrace();
            }

            // Ticks once per second starting right away. The text stays hidden until the first
            // tick, because setupUI sets it to GONE. The timer is created only after a successful
            // profile load that returns before onDestroy, and is cancelled in onDestroy; Timer
            // threads are not daemons, so leaving it running would keep it alive.
            if(this.enableLiveDate && !this.isDestroyed()) {
                // Pattern gives the hour without a leading zero, minutes, seconds, AM/PM, full
                // weekday, full month name, day and four-digit year, in the locale from DateUtil.
                // SimpleDateFormat is not thread-safe, and it is used only on the UI thread inside
                // runOnUiThread.
                DateFormat dateFormat = new SimpleDateFormat("h:mm:ss a, EEEE, MMMM d, yyyy", DateUtil.getLocale());
                this.liveDateTimer = new Timer();
                this.liveDateTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's own thread, so the text update is
                        // posted to the UI thread.
                        DigitalMembershipActivity.this.runOnUiThread(() -> {
                            DigitalMembershipActivity.this.liveDateText.setText(dateFormat.format(new Date()));
                            DigitalMembershipActivity.this.liveDateText.setVisibility(View.VISIBLE);
                        });
                    }
                }, 0, 1000);
            }
        }
        // Runs even when profileInfo is null; the response callback has already called endProgress
        // once.
        this.endProgress();
    }

    /**
     * Encodes the member number with ZXing and draws it pixel by pixel into the given ImageView.
     * Encoding errors are logged and leave the image as it was.
     */
    private void encodeAsBitmap(String memberNumber, String barcodeFormat, String barcodeType, ImageView barCodeImage, int barCodeWidth, int barCodeHeight) {
        try {
            // Convert to all uppercase letters
            String contents = memberNumber.toUpperCase();

            // A card format replaces the placeholder with the member number as given
            if (barcodeFormat != null && barcodeFormat.length() > 0) {
                // A card format overrides the uppercased value: "M-{MEMBER_NUMBER}" with "ab12"
                // gives "M-ab12", while no format gives "AB12".
                contents = barcodeFormat.replace("{MEMBER_NUMBER}", memberNumber);
            }

            MultiFormatWriter writer = new MultiFormatWriter();
            // The width and height are requested sizes; the bitmap below is sized from the
            // matrix's actual dimensions.
            BitMatrix bitMatrix = writer.encode(contents, this.getBarcodeFormat(barcodeType), barCodeWidth, barCodeHeight);
            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            // Set bits become black and unset bits white; a 500 by 500 QR code takes 250,000
            // setPixel calls on the main thread.
            for (int x = 0; x < bitMatrixWidth; x++)
                for (int y = 0; y < bitMatrixHeight; y++)
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            barCodeImage.setImageBitmap(bitmap);
            Log.d(TAG, "Bitmap: " + barCodeImage);

        } catch (IllegalArgumentException iae) {
            Log.e("Bitmap Error", iae.getMessage());
        } catch (WriterException e) {
            Log.e("Bitmap Error", e.getMessage());
        }
    }

    /**
     * Default 360 by 60 size for linear barcodes; it delegates to the six-argument version.
     */
    private void encodeAsBitmap(String referenceNumber, String barcodeFormat, String barcodeType, ImageView barCodeImage) throws WriterException {
        this.encodeAsBitmap(referenceNumber, barcodeFormat, barcodeType, barCodeImage, 360, 60);
    }

    /**
     * Multiplies by the display density and truncates: 30 dp at density 2.625 gives 78.75, which
     * becomes 78 px.
     */
    private int convertDPtoPX(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, this.getResources().getDisplayMetrics());
    }

    /**
     * Matching is case-insensitive; "code128" and "qr" are recognised, and every other string
     * becomes CODE_39.
     */
    private BarcodeFormat getBarcodeFormat(String barcodeType) {
        if (barcodeType.equalsIgnoreCase("code128")) {
            return BarcodeFormat.CODE_128;
        } else if (barcodeType.equalsIgnoreCase("qr")) {
            return BarcodeFormat.QR_CODE;
        } else {
            //default to CODE_39
            return BarcodeFormat.CODE_39;
        }
    }

    /**
     * On API 23 and higher, this sets only this window's brightness (100 becomes 1.0, and any
     * value below 0.01 is raised to 0.01) when the app may write system settings. Without that
     * permission it asks the user instead and leaves brightness unchanged on this launch. Below
     * API 23 it does nothing.
     */
    public void setBrightness(){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if (Settings.System.canWrite(getApplicationContext())) {
                Window window = DigitalMembershipActivity.this.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = brightness / (float) 100;
                if(lp.screenBrightness < 0.01f) {
                    lp.screenBrightness = 0.01f;
                }
                window.setAttributes(lp);
            } else {
                // "Yes" opens the settings screen; the new brightness takes effect only on a later
                // onCreate, after permission is granted.
                Common.showAlertDialog(
                        this,
                        "Membership Brightness Permissions",
                        "In order for us to create a better experience, we need your permission to adjust the brightness of the membership card.",
                        "Yes", "No",
                        this::goToSettings, null, null);
            }
        }

    }

    /**
     * Opens the write-settings permission screen for this package, using a "package:" URI; the
     * new-task flag is added to the intent.
     */
    public void goToSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
