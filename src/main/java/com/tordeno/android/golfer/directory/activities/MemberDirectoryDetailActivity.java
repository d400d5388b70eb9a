/*
 * Shows one directory member's details from a LightMember passed as a parcelable intent extra, and
 * can hand that member to the device contacts app. start packs the member into the intent,
 * onCreate unpacks it into mLightMember, and setupUI fills the toolbar, avatar, name, phone, email
 * and custom-field views from it. The avatar loads asynchronously through Picasso, and the loaded
 * bitmap is kept in mProfileBitmap so onAddContactClicked can attach it as the contact photo.
 * Phone and email appear, on screen and in the contact, only when Common.isStringValid accepts
 * them and the member's matching share flag is true.
 */
package com.tordeno.android.golfer.directory.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.CustomField;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class MemberDirectoryDetailActivity extends AppCompatActivity {

    private static final String TAG = MemberDirectoryDetailActivity.class.getName();

    /**
     * Intent extra key under which start stores the member and onCreate reads it back.
     */
    private static final String MEMBER_KEY = "member_key";
    
    /**
     * Set only when Picasso delivers the avatar; it stays null if the path is rejected, loading
     * fails or has not finished, and then the contact gets no photo.
     */
    private Bitmap mProfileBitmap;
    // Picasso keeps only a weak reference to its Target, so the screen holds it while loading.
    private Target mProfileTarget;

    private LightMember mLightMember;
    private LinearLayout mCustomFieldLinearLayout;

    /**
     * Launches the screen with a scene transition, which needs an Activity to build its options;
     * any other Context, such as an application context, only logs and nothing opens.
     */
    public static void start(Context context, LightMember lightMember){
        Intent directoryDetailActivation = new Intent(context, MemberDirectoryDetailActivity.class);
        directoryDetailActivation.putExtra(MEMBER_KEY, lightMember);
        if(context instanceof Activity){
            context.startActivity(directoryDetailActivation, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
        }else{
            Log.d(TAG, "Cannot start activity since context is not an instance of Activity");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_directory_detail);
        // Must run before setupUI, which reads every displayed value from mLightMember.
        mLightMember = getIntent().getParcelableExtra(MEMBER_KEY);
        setupUI();
    }

    private void setupUI(){
        Toolbar toolbar = findViewById(R.id.amdd_toolbar);
        // The toolbar background and the tints of the title, back icon and add-contact icon all
        // come from the shared ApplicationPS menu colors.
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView toolbarTitle = findViewById(R.id.amdd_toolbar_title);
        toolbarTitle.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        if (Common.isStringValid(mLightMember.fullName())){
            toolbarTitle.setText(mLightMember.fullName());
        }
        
        ImageView toolbarUpImageView = findViewById(R.id.amdd_toolbar_back);
        toolbarUpImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        ImageView addToContactsImageView = findViewById(R.id.amdd_add_contact);
        addToContactsImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        final CircleImageView profileImageView = findViewById(R.id.amdd_profile_imageview);
        if (Common.isStringValid(mLightMember.avatarPath)){

            // onBitmapLoaded both shows the image and keeps it for the contact insert; the failure
            // and preload callbacks are empty, so on failure the view keeps whatever image the
            // layout gives it.
            mProfileTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mProfileBitmap = bitmap;
                    profileImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.get().load(mLightMember.avatarPath).into(mProfileTarget);
        }


        TextView fullnameTextView = findViewById(R.id.amdd_name_textview);
        if (Common.isStringValid(mLightMember.fullName())){
            fullnameTextView.setText(mLightMember.fullName());
        }else{
            fullnameTextView.setVisibility(View.GONE);
        }


        CustomTextView phoneTextView = findViewById(R.id.amdd_phone_textview);
        // The number is shown only when it is valid and sharePhone is set, otherwise the view is
        // removed from layout with GONE; onAddContactClicked applies the same test, and the email
        // below follows the same rule with shareEmail.
        if (Common.isStringValid(mLightMember.phone) && mLightMember.sharePhone) {
            phoneTextView.setText(mLightMember.phone);
        }else{
            phoneTextView.setVisibility(View.GONE);
        }

        TextView emailTextView = findViewById(R.id.amdd_email_textview);
        if (Common.isStringValid(mLightMember.email) && mLightMember.shareEmail) {
            emailTextView.setText(mLightMember.email);
        }else{
            emailTextView.setVisibility(View.GONE);
        }

        mCustomFieldLinearLayout = findViewById(R.id.amdd_custom_field_linearlayout);
        // With no custom fields, the divider above them is hidden and the container stays empty.
        if (mLightMember.customFields == null || mLightMember.customFields.size() <= 0) {
            findViewById(R.id.amdd_divider_view).setVisibility(View.GONE);
        } else {
            setupCustomFields();
        }
    }

    /**
     * Adds one linkified text view per custom field value, in list order; the guard repeats
     * setupUI's check so the method also stands alone.
     */
    private void setupCustomFields(){
        if (mLightMember.customFields == null || mLightMember.customFields.size() == 0)
            return;

        for (CustomField field : mLightMember.customFields)
            addCustomFieldTextView(field.value);
    }

    /**
     * Builds a centered black 15sp TextView with a 20 pixel bottom margin and appends it to
     * mCustomFieldLinearLayout, which setupUI must have looked up first.
     */
    private void addCustomFieldTextView(String linkText) {
        TextView customTextView = new TextView(this);
        customTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        customTextView.setTextColor(Color.BLACK);
        customTextView.setLinkTextColor(getColor(R.color.link));
        customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        customTextView.setText(linkText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,20);
        customTextView.setLayoutParams(params);

        // Linkify.ALL turns web addresses, email addresses and phone numbers found in the text
        // into tappable links drawn in R.color.link.
        Linkify.addLinks(customTextView, Linkify.ALL);
        mCustomFieldLinearLayout.addView(customTextView);
    }

    public void onBackClicked(View v) {
        super.onBackPressed();
    }

    /**
     * Opens the system insert-contact screen prefilled with the member's name and, where shared,
     * phone and email; the user confirms or edits there.
     */
    public void onAddContactClicked(View v) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);

        if (Common.isStringValid(mLightMember.fullName()))
            intent.putExtra(ContactsContract.Intents.Insert.NAME, mLightMember.fullName());
        if (Common.isStringValid(mLightMember.phone) && mLightMember.sharePhone)
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mLightMember.phone);
        if (Common.isStringValid(mLightMember.email) && mLightMember.shareEmail)
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mLightMember.email);

        // The photo goes along as an extra data row: the bitmap is compressed to JPEG at quality
        // 75 and stored under the Photo MIME type in the Insert.DATA list. If the avatar never
        // loaded, the contact is offered without a photo.
        if (Common.isStringValid(mLightMember.avatarPath) && mProfileBitmap != null){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            mProfileBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            byte[] byteArray = stream.toByteArray();

            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArray);
            ArrayList<ContentValues> data = new ArrayList<>();
            data.add(values);

            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }

        startActivity(intent);
    }
}
