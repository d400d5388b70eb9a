/*
 * Screen that lists the members present at one location. onCreate reads the title, location ID and
 * header flag from the intent extras, then builds an empty adapter and the Retrofit MemberService.
 * It wires the toolbar, RecyclerView and pull-to-refresh before the first load. loadMembers runs
 * on create and on each swipe, and either refreshes the adapter or shows an alert whose callback
 * finishes the activity. The alert appears on an error response, a network failure or an empty
 * result.
 */
package com.tordeno.android.golfer.membersatlocation;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MemberAtLocation;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembersAtLocationListActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener {

    /**
     * Extra keys that onCreate reads; callers put the title, location ID and header flag under
     * these names.
     */
    public static String OVERRIDE_TITLE_KEY = "override_title";
    public static String LOCATION_ID_KEY = "location_id";
    public static String SHOW_MEMBER_COUNT_KEY = "show_member_count";

    private String overrideTitle;
    private int locationId;
    private boolean showMemberCount;
    private MembersAtLocationListAdapter listAdapter;
    private MemberService memberService;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_at_location_list);

        // Defaults apply when a key is absent: the title "Members on Property", location 0, and no
        // member-count header.
        overrideTitle = getIntent().getExtras().getString(OVERRIDE_TITLE_KEY, "Members on Property");
        locationId = getIntent().getExtras().getInt(LOCATION_ID_KEY, 0);
        showMemberCount = getIntent().getExtras().getBoolean(SHOW_MEMBER_COUNT_KEY, false);

        // The adapter starts with an empty list so the RecyclerView can attach before any data
        // arrives. The header flag is fixed for the adapter's lifetime.
        listAdapter = new MembersAtLocationListAdapter(new ArrayList<>(), showMemberCount);
        memberService = Common.getRetrofit(this).create(MemberService.class);

        // setupUI must run before loadMembers, because loadMembers reads swipeRefreshLayout, which
        // is assigned only in setupUI.
        setupUI();
        loadMembers();
    }

    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.toolbar_view);
        toolbarView.setToolbarTitle(overrideTitle);
        toolbarView.setToolbarViewListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        recyclerView.setAdapter(listAdapter);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh reissues the same request through loadMembers.
        swipeRefreshLayout.setOnRefreshListener(this::loadMembers);
    }

    private void loadMembers() {
        // When the load comes from a swipe the spinner is already showing. On the first load from
        // onCreate the spinner is switched on here.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Shared error handling: an alert that passes finish as its callback, so the user leaves
        // this screen instead of seeing an empty list.
        Runnable errorRunnable = () -> {
            Common.showAlertDialog(
                    this,
                    "Error",
                    "Something went wrong. Please try again later.",
                    "OK",
                    this::finish,
                    null);
        };
        // Requests members for this client and location; Retrofit on Android delivers both
        // callbacks on the main thread, so views can be touched directly.
        memberService.getMembersAtLocation(Common.getClientID(this), locationId)
                .enqueue(new Callback<ArrayList<MemberAtLocation>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MemberAtLocation>> call, Response<ArrayList<MemberAtLocation>> response) {
                        // The spinner is stopped before any branch, so it clears on every outcome.
                        swipeRefreshLayout.setRefreshing(false);
                        // A non-2xx status and a 2xx status with no body are both handled as
                        // errors.
                        if (!response.isSuccessful() || response.body() == null) {
                            errorRunnable.run();
                            return;
                        }

                        // An empty list leaves the adapter unchanged and shows a "No One Found"
                        // alert that also finishes the activity.
                        if (response.body().size() > 0) {
                            listAdapter.refresh(response.body());
                        } else {
                            Common.showAlertDialog(
                                    MembersAtLocationListActivity.this,
                                    "No One Found",
                                    "No one is in this location at the moment. Please check back later.",
                                    "OK",
                                    MembersAtLocationListActivity.this::finish,
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MemberAtLocation>> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        errorRunnable.run();
                    }
                });
    }

    @Override
    public void leftOptionClicked() {
        // The left toolbar option acts as the back action.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() { }
}
