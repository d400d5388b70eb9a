/*
 * Lists the golfer's mutual friendships at the given locations and opens a group chat when one is
 * tapped. onCreate builds both services from one Retrofit instance, reads the location codes and
 * check-in flag from the Intent, builds the toolbar, refresh layout and adapter, and may prompt
 * for location access. loadData runs on each onResume and on each pull-to-refresh, then fills the
 * adapter. When the response is missing or reports zero friendships, the intro screen opens, at
 * most once per activity instance. Tapping a friendship fetches its social group and passes the
 * group as JSON to GroupChatActivity.
 */
package com.tordeno.android.golfer.watc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.watc.adapters.WATCListAdapter;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;
import com.tordeno.android.golfer.watc.models.FriendshipsResponse;
import com.tordeno.android.golfer.watc.services.WATCService;
import com.tordeno.android.location.LocationPromptActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WATCListActivity extends AppCompatActivity implements ToolbarView.ToolbarViewListener, SwipeRefreshLayout.OnRefreshListener {

    private String TAG = "WATCListActivity";

    /**
     * Comes from the "codes" extra, and is an empty string when that extra is not valid; it is
     * sent with each friendships request.
     */
    private String locationCodes;
    /**
     * Comes from the "checkins" extra, false when absent, and goes with each friendships request.
     */
    private boolean includeCheckins;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mRecyclerViewLayoutManager;
    private WATCListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomTextView mEmptyDataSetTextView;

    private WATCService mWATCService;
    private SocialGroupService mSocialGroupsService;
    private String mGolferId;

    /**
     * Set once the intro has been launched, so later empty results do not reopen it. The flag
     * lives only in this instance, so a recreated activity starts with it false.
     */
    private boolean mIntroShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watc_list);

        // The friendships and group services share this one Retrofit instance, and the member id
        // is the golfer id for both.
        Retrofit retrofit = Common.getRetrofit(this);
        mWATCService = retrofit.create(WATCService.class);
        mSocialGroupsService = retrofit.create(SocialGroupService.class);
        mGolferId = Common.getMemberID(this);

        // get location codes and checkins status
        locationCodes = getIntent().getStringExtra("codes");
        // Any codes value the helper rejects becomes "", so the request always gets a non-null
        // string.
        if (!Common.isStringValid(locationCodes)) {
            locationCodes = "";
        }
        includeCheckins = getIntent().getBooleanExtra("checkins", false);

        // setupUI must run first: it creates the refresh layout and the empty-data view that
        // loadData and setUpForEmptyData use, and loadData first runs in onResume.
        setupUI();
        setupAdapter();
        handleLocationWarning();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "loading data...");
        // Runs on every return to the screen, for example back from the chat or the intro, so the
        // list is fetched again each time.
        loadData();

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "WATC", null);
    }

    private void setUpForEmptyData() {
        // set the visibility
        boolean isEmpty = (mAdapter.getFriendships() == null) || mAdapter.getFriendships().size() == 0;
        mEmptyDataSetTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setupUI() {
        String title;
        // The fallback title applies only when the Intent has no extras at all. Extras without
        // "title" give null, and the toolbar then keeps its own title.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
        } else {
            title = "Who's At The Club";
        }
        ToolbarView toolbar = findViewById(R.id.watc_list_toolbar);
        toolbar.setToolbarViewListener(this);
        if (title != null) {
            toolbar.setToolbarTitle(title);
        }
        setSupportActionBar(toolbar);

        mSwipeRefreshLayout = findViewById(R.id.watc_list_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(ApplicationPS.sharedInstance.getMenuSectionColor());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mEmptyDataSetTextView = findViewById(R.id.watc_list_empty_data_text_view);
        mEmptyDataSetTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
    }

    private void handleLocationWarning() {
        // check if we should warn about not having location permission
        // from application config with fallback to true (warning on)
        boolean shouldLocationWarn = true;
        // A "shouldLocationWarn" value that org.json cannot read as a boolean throws, and the
        // warning stays on.
        if (ApplicationPS.getInstance().configHas("PacesetterWATCConfig")) {
            JSONObject config = ApplicationPS.getInstance().getDictionary("PacesetterWATCConfig");
            if (config.has("shouldLocationWarn")) {
                try {
                    shouldLocationWarn = config.getBoolean("shouldLocationWarn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The prompt opens only when warnings are on and location is off.
        if (shouldLocationWarn && !Common.isLocationEnabled(this)) {
            LocationPromptActivity.open(this);
        }
    }

    private void setupAdapter() {
        // The null check builds the layout manager and finds the RecyclerView once, while the
        // adapter below is replaced on every call.
        if (mRecyclerView == null) {
            // use a linear layout manager
            mRecyclerViewLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mRecyclerView = findViewById(R.id.watc_list_recycler_view);
            mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        }

        // The adapter starts with no friendships, and loadData fills it later. The lambda gets the
        // tapped friendship and fetches its social group.
        mAdapter = new WATCListAdapter(this, null, friendship -> {
            // go to friendship
            mSocialGroupsService.fetchGroup(mGolferId, friendship.socialGroupId.toString()).enqueue(new Callback<List<SocialGroup>>() {
                @Override
                public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                    Intent intent = new Intent(WATCListActivity.this, GroupChatActivity.class);
                    // Only the first group in the response is used. It goes to the chat screen as
                    // a Gson JSON string under "group".
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        SocialGroup group = response.body().get(0);
                        intent.putExtra("group", new Gson().toJson(group));
                        WATCListActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(WATCListActivity.this, "Sorry, could not retrieve messages.", Toast.LENGTH_SHORT).show();
                        // When no group is found, a toast is shown and the friendship list is
                        // reloaded from the server.
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                    Toast.makeText(WATCListActivity.this, "Sorry, could not retrieve messages.", Toast.LENGTH_SHORT).show();
                    loadData();
                }
            });

        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // A swipe has already turned the spinner on, so it is switched on here only when loadData
        // was started some other way.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Retrofit on Android runs these callbacks on the main thread, so they can change views
        // directly.
        mWATCService.getFriendshipsOnLocations(mGolferId, locationCodes, includeCheckins).enqueue(new Callback<FriendshipsResponse>() {
            @Override
            public void onResponse(@NonNull Call<FriendshipsResponse> call, @NonNull Response<FriendshipsResponse> response) {
                FriendshipsResponse friendshipsResponse = response.body();
                // A zero count or a missing body clears the list and opens the intro.
                if (friendshipsResponse != null && friendshipsResponse.totalFriendshipCount > 0) {
                    mAdapter.setFriendships(friendshipsResponse.mutual);
                    setUpForEmptyData();
                } else {
                    mAdapter.setFriendships(null);
                    // launchIntro returns at once after its first use, so only the first empty
                    // result opens the intro.
                    launchIntro();
                    setUpForEmptyData();
                }

                // Both branches end here, so the spinner always stops after a response.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<FriendshipsResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "failure getting WATC groups", t);
                Toast.makeText(WATCListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                // On a network failure the adapter keeps its previous list and the intro is not
                // opened, so the screen shows either the old data or the empty text.
                setUpForEmptyData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void launchIntro() {
        // The guard keeps repeated empty loads, such as each onResume, from stacking intro
        // screens.
        if (mIntroShown) {
            return;
        }
        String customTitle = "";
        String backgroundImg = "";
        String customText = "";
        String clubLogo = "";
        // Each value stays "" unless introConfig gives it. WATCIntroActivity.open skips empty
        // strings, so any part not configured keeps the intro layout's default.
        if (ApplicationPS.getInstance().configHas("PacesetterWATCConfig")) {
            JSONObject config = ApplicationPS.getInstance().getDictionary("PacesetterWATCConfig");
            if (config.has("introConfig")) {
                try {
                    JSONObject introConfig = config.getJSONObject("introConfig");
                    customTitle = introConfig.optString("customTitle", "");
                    backgroundImg = introConfig.optString("backgroundImg", "");
                    customText = introConfig.optString("customText", "");
                    clubLogo = introConfig.optString("clubLogo", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The flag is set whether or not any config was found, so even a default intro counts as
        // shown.
        mIntroShown = true;
        WATCIntroActivity.open(WATCListActivity.this, customTitle, backgroundImg, customText, clubLogo);
    }

    @Override
    public void leftOptionClicked() {
        finish();
    }

    @Override
    public void rightOptionClicked() {
        Intent friendsIntent = new Intent(this, FriendsListActivity.class);
        // Passes member_group_id on to the friends list, using 0 when this activity got none.
        friendsIntent.putExtra("member_group_id", getIntent().getIntExtra("member_group_id", 0));
        startActivity(friendsIntent);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already started the spinner, and loadData stops it when its
        // request finishes.
        loadData();
    }
}
