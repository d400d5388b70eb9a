/*
 * Shows the golfer's interest groups as a checkbox list, lets the user toggle membership, and
 * posts the edited list back to the server. onCreate builds the Retrofit service and an empty
 * list, hands that list to the adapter, then starts the load. The activity and the adapter share
 * the same InterestGroup objects. The toggles that onGroupChecked writes are what the adapter
 * shows and what the save sends. A successful save asks for a fresh group app context before the
 * screen closes.
 */
package com.tordeno.android.golfer.interestgroups;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestGroupsActivity extends ProgressDialogActivity implements  ToolbarView.ToolbarViewListener, InterestGroupsAdapter.InterestGroupAdapterListener {

    private InterestGroupService mService;
    private ToolbarView mToolbarView;
    private InterestGroupsAdapter mAdapter;
    private CustomTextView mEmptyTextView;
    /**
     * This is the same list instance the adapter holds; the load replaces it and passes it again
     * through refresh, so both keep pointing at one list.
     */
    private ArrayList<InterestGroup> mGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_groups);
        mService = Common.getRetrofit(this).create(InterestGroupService.class);
        // Created before setupUI so the adapter gets a non-null list, empty at first, to count.
        mGroups = new ArrayList<>();
        setupUI();
        loadGroups();
    }

    public void setupUI() {
        mToolbarView = (ToolbarView) findViewById(R.id.interest_groups_toolbar_view);
        mToolbarView.setToolbarViewListener(this);
        mEmptyTextView = (CustomTextView) findViewById(R.id.interest_groups_empty_text_view);
        mEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20f);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.interest_groups_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        mAdapter = new InterestGroupsAdapter(this, mGroups, this);
        recyclerView.setAdapter(mAdapter);
    }

    public void loadGroups() {
        startProgress("Loading groups...");
        mService.getInterestGroups(Common.getClientID(this), Common.getMemberID(this), Common.getVersionName()).enqueue(new Callback<ArrayList<InterestGroup>>() {
            @Override
            public void onResponse(Call<ArrayList<InterestGroup>> call, Response<ArrayList<InterestGroup>> response) {
                // A non-2xx response and a null body both go to the error toast; only this branch
                // dismisses progress without a toast.
                if (response.isSuccessful() && response.body() != null) {
                    endProgress();
                    ArrayList<InterestGroup> groups = response.body();
                    // An empty result shows the empty message and leaves mGroups as the empty list
                    // created in onCreate.
                    if (groups.size() > 0 ) {
                        mEmptyTextView.setVisibility(View.GONE);
                        // For example, three returned groups hide the empty text, become mGroups,
                        // and the adapter rebinds all three rows.
                        mGroups = groups;
                        mAdapter.refresh(mGroups);
                    } else {
                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }
                } else
                    endProgressWithToast(InterestGroupsActivity.this, "Sorry, could not load groups at this time.");
            }

            @Override
            public void onFailure(Call<ArrayList<InterestGroup>> call, Throwable t) {
                endProgressWithToast(InterestGroupsActivity.this, "Sorry, could not load groups at this time.");
            }
        });
    }

    @Override
    public void leftOptionClicked() {
        // Passes to the superclass back handling, so the left toolbar option acts like the back
        // key.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        startProgress("Saving groups...");
        // Posts the full list, unchanged groups included, with each inGroup flag as last toggled.
        mService.saveGroups(Common.getClientID(this), Common.getMemberID(this), mGroups).enqueue(new Callback<InterestGroupResponse>() {
            @Override
            public void onResponse(Call<InterestGroupResponse> call, Response<InterestGroupResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    endProgress();
                    // Asks for a fresh group app context once the save succeeds, before deciding
                    // whether to warn or close.
                    ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.GROUP);
                    // When the server reports featureAffected, the dialog's OK action closes the
                    // screen; otherwise the screen closes at once.
                    if (response.body().featureAffected)
                        Common.showAlertDialog(InterestGroupsActivity.this, "App Feature Changes", "Please note by changing your group status, you may see different features in your app.", "OK", null, () -> finish(), ApplicationPS.sharedInstance.getMenuSectionColor());
                    else
                        finish();
                } else
                    endProgressWithToast(InterestGroupsActivity.this, "Sorry, something went wrong while saving your groups.");
            }

            @Override
            public void onFailure(Call<InterestGroupResponse> call, Throwable t) {
                endProgressWithToast(InterestGroupsActivity.this, "Sorry, something went wrong while saving your groups.");
            }
        });
    }

    @Override
    public void onGroupChecked(boolean isChecked, int position) {
        // Edits the shared InterestGroup in place; nothing is sent until the right toolbar option
        // saves.
        mGroups.get(position).inGroup = isChecked;
    }
}
