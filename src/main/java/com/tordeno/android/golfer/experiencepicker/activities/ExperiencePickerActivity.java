/*
 * Shows a full-screen list of experiences passed in through the launching intent, sized so three
 * rows fill the space below the toolbar. Row taps come back from the adapter as positions, which
 * index the same list the adapter was given. A row can place a call, open map directions, or
 * switch the app to that experience's organisation and settings and then close the picker. The
 * toolbar's left option acts as back.
 */
package com.tordeno.android.golfer.experiencepicker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.experiencepicker.adapter.ExperiencePickerListAdapter;
import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExperiencePickerActivity extends ProgressDialogActivity implements ExperiencePickerListAdapter.ExperiencePickerListener,
        ToolbarView.ToolbarViewListener {

    /**
     * Intent extra keys: the parcelable Experience list and an optional toolbar title.
     */
    public static final String EXPERIENCE_PICKER_LIST_KEY = "experience_picker_list_key";
    public static final String EXPERIENCE_PICKER_TITLE = "experience_picker_title";
    /**
     * Row height is the usable screen height divided by this, so exactly this many rows fit.
     */
    private static final int MAX_ITEM_ON_SCREEN = 3;

    private ToolbarView mToolbar;
    private ArrayList<Experience> mExperiences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_experience_picker);

        // The activity and adapter share this list, so click positions map straight back to it.
        mExperiences = getIntent().getParcelableArrayListExtra(EXPERIENCE_PICKER_LIST_KEY);

        // Runs after setContentView because it looks up views in that layout.
        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records the screen name on each resume, not just on creation.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Experience Picker", null);
    }

    private void setupUI(){
        mToolbar = findViewById(R.id.experience_picker_toolbar);
        mToolbar.setToolbarViewListener(this);

        String title = getIntent().getStringExtra(EXPERIENCE_PICKER_TITLE);
        // Without a usable title the toolbar keeps whatever its layout sets.
        if (Common.isStringValid(title)){
            mToolbar.setToolbarTitle(title);
        }

        RecyclerView recyclerView = findViewById(R.id.experience_picker_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The toolbar must be found first, because getItemHeight reads its height from its layout
        // params.
        recyclerView.setAdapter(new ExperiencePickerListAdapter(this, mExperiences, getItemHeight(), this));
    }

    private int getDisplayHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's dimension by name; an id of 0 means none exists, so the height
        // counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getNavigationBarHeight(){
        int result = 0;
        // Same lookup as for the status bar, for the navigation bar.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getItemHeight(){
        int displayHeight = getDisplayHeight();
        int statusBarHeight = getStatusBarHeight();
        int navigationBarHeight = getNavigationBarHeight();
        int toolbarHeight = mToolbar.getLayoutParams().height;
        // Removes the status bar, toolbar and navigation bar from the display height, adds 6 and
        // splits the rest three ways with integer division. Example: 1920 − 63 − 168 − 126 + 6 =
        // 1569, and 1569 / 3 = 523 px per row.
        return (displayHeight - statusBarHeight - toolbarHeight - navigationBarHeight + 6) / MAX_ITEM_ON_SCREEN;
    }

    //ExperiencePickerListener
    @Override
    public void onPhoneClicked(int position) {
        Experience experience = mExperiences.get(position);
        // The phone number is appended as is to form a tel: URI.
        String uri = "tel:"+experience.organizationPhone;
        // ACTION_CALL dials directly rather than opening the dialer; without the call permission
        // the dialer opens with the number filled in instead.
        Intent intent = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void onDirectionsClicked(int position) {
        Experience experience = mExperiences.get(position);
        // The address is URI-encoded so spaces and commas survive inside the query string.
        String uri = "http://maps.google.com/maps?daddr="+Uri.encode(experience.organizationAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void onLaunchClicked(int position) {
        Experience experience = mExperiences.get(position);

        // Any exception, such as invalid settings JSON, is swallowed. If parsing fails, the
        // previous config stays and the organisation is not updated, yet the picker still closes.
        try{
            // Debug builds load the test settings and others load the production settings, both
            // stored as the shared experience config.
            if (ApplicationPS.getInstance().debugEnabled) {
                ApplicationPS.getInstance().experienceConfig = new JSONObject(experience.testSettings);
            }
            else {
                ApplicationPS.getInstance().experienceConfig = new JSONObject(experience.prodSettings);
            }

            // Runs only after the config parsed, so the organisation is switched together with its
            // settings.
            ApplicationPS.getInstance().updateCurrentOrganization(experience.organizationCode, experience.organizationId);
        }
        catch (Exception ex){
        }

        // The picker closes after every launch tap, whether or not the switch succeeded.
        finish();
    }

    //ToolbarViewListener
    @Override
    public void leftOptionClicked() {
        // Left toolbar option behaves like the system back action.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
