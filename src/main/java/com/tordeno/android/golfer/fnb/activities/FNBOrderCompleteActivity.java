/*
 * Shows a confirmation screen after an order is placed. onCreate reads an FNBMenu parcelable from
 * the launching intent, inflates the layout, then calls setupUI. setupUI themes the toolbar, icon
 * and done button with the menu section colors from ApplicationPS, and fills the message text,
 * call button and message button from optional fields of that menu. The two contact buttons are
 * hidden when their field is null or empty. The menu must be present in the intent because setupUI
 * dereferences it without a check, and the done button just finishes the activity.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class FNBOrderCompleteActivity extends AppCompatActivity {

    public static final String FNB_ORDER_COMPLETE_MENU_KEY = "fnb_order_complete_menu_key";
    private FNBMenu mMenu;
    public static final String FNB_ORDER_START_LOCATION = "fnb_order_location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is read before setContentView and setupUI, both of which rely on mMenu being
        // non-null.
        mMenu = getIntent().getParcelableExtra(FNB_ORDER_COMPLETE_MENU_KEY);

        setContentView(R.layout.activity_fnb_order_complete);

        setupUI();
    }


    private void setupUI()
    {
        TextView toolbarTitle =findViewById(R.id.fnb_order_complete_toolbar_title);
        toolbarTitle.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        toolbarTitle.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        toolbarTitle.setText(getString(R.string.fnb_order_complete_title));

        ImageView iv = findViewById(R.id.fnb_order_complete_background);
        // Picasso loads the banner asynchronously into the background image, so the rest of the
        // setup does not wait for the network.
        Picasso.get().load(mMenu.bannerUrl).into(iv);

        CircleImageView iconImage = findViewById(R.id.fnb_order_complete_icon_image);
        iconImage.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // mutate() gives this view its own copy of the background drawable, so the SRC tint does
        // not reach other views loaded from the same drawable resource. SRC replaces the
        // drawable's pixels with the solid color.
        iconImage.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);

        CustomTextView messageText = findViewById(R.id.fnb_order_complete_message_text);
        messageText.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 23);

        // A non-empty checkout message is shown as is; otherwise the menu name is substituted into
        // the format of the placed-message string.
        if (mMenu.checkoutMessage != null && mMenu.checkoutMessage.length() > 0) {
            messageText.setText(mMenu.checkoutMessage);
        } else {
            messageText.setText(String.format(getString(R.string.fnb_order_complete_placed_message), mMenu.menuName));
        }

        CustomTextView callButton = findViewById(R.id.fnb_order_complete_call_button);
        callButton.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 23);

        if (mMenu.contactPhoneNumber != null && mMenu.contactPhoneNumber.length() > 0) {
            callButton.setVisibility(View.VISIBLE);
            // Every non-digit is stripped before the number is handed to the call launcher, so "+1
            // (800) 555-0100" becomes "18005550100". The number is read from mMenu at click time.
            callButton.setOnClickListener(v -> LauncherFactory.CreateLauncher(this, null, false, null, null, "call", new String[]{mMenu.contactPhoneNumber.replaceAll("[^0-9]", "")}).run());
        } else {
            callButton.setVisibility(View.GONE);
        }

        CustomTextView messageButton = findViewById(R.id.fnb_order_complete_message_button);
        messageButton.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 23);

        if (mMenu.contactFormCode != null && mMenu.contactFormCode.length() > 0) {
            messageButton.setVisibility(View.VISIBLE);
            // Launches the "clientform" action with the form code as its only argument.
            messageButton.setOnClickListener(v -> LauncherFactory.CreateLauncher(this, null, false, null, "", "clientform", new String[]{mMenu.contactFormCode}).run());
        } else {
            messageButton.setVisibility(View.GONE);
        }

        Button doneButton = findViewById(R.id.fnb_order_complete_button);
        doneButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
        doneButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        doneButton.setText(getString(R.string.fnb_order_complete_button));
        // The base size of 20 goes through ApplicationPS.fontSizeWithMultiplier rather than being
        // set directly.
        doneButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(20));
        doneButton.setOnClickListener(v -> finish());

    }
}
