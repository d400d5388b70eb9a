/*
 * Lists the food and beverage menus passed in by intent in a vertical RecyclerView, and fetches a
 * menu's categories before opening FNBMainActivity. onCreate reads the menu list and title from
 * the intent, then setupUI sizes each row so that up to three rows fill the space below the status
 * bar and toolbar. A tap goes to onMenuClick, which rejects menus that are neither available nor
 * view-only. Otherwise it shows a progress dialog and calls FNBService.getMenuCategories
 * asynchronously with the client ID and menu ID. On success it attaches the categories to the menu
 * and starts FNBMainActivity with a shared-element transition, and an OK result from that screen
 * closes this one too.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBSelectMenuAdapter;
import com.tordeno.android.golfer.fnb.models.FNBCategory;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.DiagonalCutItemDecorator;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FNBSelectMenuActivity extends ProgressDialogActivity implements FNBSelectMenuAdapter.OnMenuClickListener {

    /**
     * This caps the divisor in getMultiplier: with more than three menus, rows are sized so that
     * three are visible at once and the rest scroll.
     */
    private static final int MAX_ITEM_ON_SCREEN = 3;
    public static final String FNB_SELECT_MENU_KEY = "fnb_select_menu_key";
    public static final String FNB_TITLE = "fnb_select_title";
    private ArrayList<FNBMenu> mMenus;
    private String mFNBTitle;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fnb_select_menu);

        // mMenus must be non-null, because getMultiplier and the adapter both read its size.
        this.mMenus = getIntent().getParcelableArrayListExtra(FNB_SELECT_MENU_KEY);
        this.mFNBTitle = getIntent().getStringExtra(FNB_TITLE);

        setupUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so RESULT_OK from any child started for a result
        // finishes this screen as well. The only such child here is FNBMainActivity, started with
        // request code 101.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports the screen name to Firebase Analytics each time the activity comes to the
        // foreground.
        mFirebaseAnalytics.setCurrentScreen(this, "FNB Menu", null /* class override */);
    }

    private void setupUI()
    {
        // mToolbar is kept as a field because getItemHeight reads its layout height, so it must be
        // assigned before the row height is computed below.
        mToolbar = (Toolbar)findViewById(R.id.fnb_menu_select_toolbar);
        mToolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        TextView toolbarText = findViewById(R.id.fnb_menu_select_toolbar_text);
        toolbarText.setText(getString(R.string.fnb_select_menu_title));
        toolbarText.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        toolbarText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        ImageButton backbutton = findViewById(R.id.fnb_menu_image_button);
        backbutton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        RecyclerView recyclerView = findViewById(R.id.fnb_select_menu_location_list);

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(llm);

        // The decorator and getItemHeight are both given 5. getItemHeight adds 5 pixels for each
        // gap between visible rows to the space it divides.
        recyclerView.addItemDecoration(new DiagonalCutItemDecorator(5));

        // Initialize the recycler view
        FNBSelectMenuAdapter adapter = new FNBSelectMenuAdapter(this, mMenus, getItemHeight(5), this);
        recyclerView.setAdapter(adapter);
    }

    private int getDisplayHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;

        return height;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // The platform's status_bar_height dimension is looked up by name. getIdentifier returns 0
        // when it is missing, and then the height counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Divides the space below the status bar and toolbar among the visible rows, after adding back
     * perShiftPixels for each of the n-1 gaps. For example, with a 1920 display, a 72 status bar,
     * a 168 toolbar, a shift of 5 and five menus, (1920-72-168+5*2)/3 = 1690/3 = 563 px by integer
     * division. The toolbar's layout height must be a pixel value. With an empty menu list the
     * multiplier is 0 and the division throws ArithmeticException.
     */
    private int getItemHeight(int perShiftPixels) {
        int height = (getDisplayHeight() - getStatusBarHeight() - mToolbar.getLayoutParams().height
               + (Math.abs(perShiftPixels) * (getMultiplier() - 1))) / getMultiplier();

        return height;
    }

    private int getMultiplier() {
        // This is min(size, 3): two menus give 2, and seven menus give 3.
        return mMenus.size() < MAX_ITEM_ON_SCREEN ? mMenus.size() : MAX_ITEM_ON_SCREEN;
    }

    public void onBackButtonClicked(View v)
    {
        super.onBackPressed();
    }

    @Override
    public void onMenuClick(int position, String transName, TextView menuName, LinearLayout timeLayout, TextView menuLocation, ImageView menuImage) {

       // A closed menu marked viewOnly can still be opened. Only a menu that is both unavailable
       // and not view-only gets the Closed toast.
       if (!mMenus.get(position).available && !mMenus.get(position).viewOnly) {
            endProgress();
            Toast.makeText(this, "Closed", Toast.LENGTH_SHORT).show();
        }
        else {
            startProgress("Loading...");

            FNBMenu menu = mMenus.get(position);

            // A new FNBService proxy is built from Common.getRetrofit on every tap.
            FNBService apiService = Common.getRetrofit(this).create(FNBService.class);

            String clientID = Common.getClientID(this);

            Call<ArrayList<FNBCategory>> call = apiService.getMenuCategories(clientID, menu.menuId);
            // enqueue runs the request off the main thread. Retrofit on Android delivers these
            // callbacks on the main thread, so the UI calls inside them are allowed.
            call.enqueue(new Callback<ArrayList<FNBCategory>>() {
                @Override
                public void onResponse(Call<ArrayList<FNBCategory>> call, Response<ArrayList<FNBCategory>> response) {
                    endProgress();

                    if (response.isSuccessful()) {
                        // The categories are stored on the menu object taken from mMenus, so that
                        // list entry is updated before it is parceled into the intent.
                        menu.categories = response.body();
                        menu.loadCustomFieldsDefaults(FNBSelectMenuActivity.this);

                        Intent i = new Intent(FNBSelectMenuActivity.this, FNBMainActivity.class);

                        i.putExtra("menu", menu);
                        i.putExtra("fnb_title", mFNBTitle);
                        i.putExtra("transName", transName);

                        // Each shared view is paired with its own transition name, so
                        // FNBMainActivity's views must carry the same names for the animation to
                        // connect.
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(FNBSelectMenuActivity.this,
                                        Pair.create(menuImage, menuImage.getTransitionName()),
                                        Pair.create(menuName, menuName.getTransitionName()),
                                        Pair.create(timeLayout, timeLayout.getTransitionName())
                                );
                        startActivityForResult(i, 101, options.toBundle());

                    } else {
                        // A non-2xx response shows the same message as a network failure.
                        endProgress();
                        Toast.makeText(FNBSelectMenuActivity.this, "Sorry, could not get menu at this time.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<FNBCategory>> call, Throwable t) {
                    endProgress();
                    Toast.makeText(FNBSelectMenuActivity.this, "Sorry, could not get menu at this time.", Toast.LENGTH_SHORT).show();
                }
            });

            return;

        }
    }
}
