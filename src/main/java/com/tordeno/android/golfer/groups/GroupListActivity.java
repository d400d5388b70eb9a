/*
 * Shows the member's social groups and pending invites in a swipeable list, and sends taps, swipes
 * and invite answers to the group service. Each load chains two requests, groups and then invites,
 * and rebuilds mFilteredGroups. That list mixes header strings with SocialGroup rows and is pushed
 * to the adapter by updateRecyclerView. Loads run on every resume, on pull to refresh, on each
 * NewGroupMessageEvent from the bus, and after leaving or declining a group. Tapping a row opens
 * the chat or, for an invite, a dialog whose answer goes through joinGroup. Swipes lead to
 * deleteGroup or an in-place mute toggle.
 */
package com.tordeno.android.golfer.groups;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.adapters.GroupListAdapter;
import com.tordeno.android.golfer.groups.callbacks.GroupListItemTouchCallback;
import com.tordeno.android.golfer.groups.models.NewGroupMessageEvent;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.BusProvider;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListActivity extends ProgressDialogActivity implements GroupListAdapter.GroupListClickListener, GroupListItemTouchCallback.GroupListItemTouchCallbackListener {

    /**
     * Request code passed with the create-group screen.
     */
    private static final int CREATE_GROUP_REQUEST = 2;

    /**
     * Rows for the adapter. String entries are section titles and every other entry is a
     * SocialGroup. loadData and filterGroups replace or extend this list, and updateRecyclerView
     * hands it to the adapter.
     */
    private ArrayList<Object> mFilteredGroups;
    private SocialGroupService mService;
    private GroupListAdapter mGroupListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private String mMemberId;
    /**
     * Taken from the launch extras with a default of 0 and only passed on to the create and chat
     * screens, as is mPerPage.
     */
    private int mMemberGroupId;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomTextView mEmptyTextView;
    private int mPerPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groups_list);

        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);
        mMemberGroupId = getIntent().getIntExtra("member_group_id", 0);
        mPerPage = getIntent().getIntExtra("perPage", 0);

        mFilteredGroups = new ArrayList<>();
        // The adapter starts with the empty list. Later loads build new lists, so the shown rows
        // change only when updateRecyclerView calls refresh.
        mGroupListAdapter = new GroupListAdapter(this, this, mFilteredGroups);
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        setupUI();
        // Registered after setupUI because a bus event calls loadData, which reads
        // mSwipeRefreshLayout. Unregistering in onDestroy stops the bus from calling a destroyed
        // screen.
        BusProvider.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.get().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while the chat or create screens were
        // open.
        loadData();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Social Groups", null);
    }

    @Subscribe
    public void newGroupMessage(NewGroupMessageEvent event) {
        loadData();
    }

    private void setupUI() {
        Toolbar toolbar = findViewById(R.id.sg_groups_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView toolbarTitleTextView = findViewById(R.id.sg_groups_toolbar_title);
        toolbarTitleTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        toolbarTitleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        toolbarTitleTextView.setText(getString(R.string.sg_list_toolbar_title));

        ImageView leftImageView = findViewById(R.id.sg_groups_toolbar_left_item);
        leftImageView.setImageResource(R.drawable.icons8_left_96);
        leftImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        ImageView rightImageView = findViewById(R.id.sg_groups_toolbar_right_item);
        rightImageView.setImageResource(R.drawable.white_plus);
        rightImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        RecyclerView recyclerView = findViewById(R.id.sg_groups_recyclerview);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Drag flags of 0 turn off reordering, so only left and right swipes reach onSwiped.
        new ItemTouchHelper(new GroupListItemTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this, this)).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration(recyclerView, mGroupListAdapter));
        recyclerView.setAdapter(mGroupListAdapter);

        mEmptyTextView = findViewById(R.id.sg_empty_text_view);
        mEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20.0f);

        mSwipeRefreshLayout = findViewById(R.id.sg_groups_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this::loadData);
    }

    private void loadData() {
        // When the pull-to-refresh spinner is already showing, no progress dialog is opened.
        // stopProgressIndicators makes the matching choice, so the two checks must stay in step.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            startProgress("Loading...");
        }
        // Invites are requested only after the groups answer, so they are appended after the group
        // sections. A null body, such as from an HTTP error status, skips filterGroups and leaves
        // the previous rows in place before invites are added.
        mService.listGroups(mMemberId).enqueue(new Callback<List<SocialGroup>>() {
            @Override
            public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                List<SocialGroup> groups = response.body();
                if (groups != null) {
                    filterGroups(groups);
                }

                mService.listInvites(mMemberId).enqueue(new Callback<List<SocialGroup>>() {
                    @Override
                    public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                        stopProgressIndicators();
                        List<SocialGroup> invites = response.body();
                        if (invites != null && invites.size() > 0) {
                            // The title string becomes a header row above the invites, giving for
                            // example [..., "Pending Invites", inviteA, inviteB]. Nothing is added
                            // when the invite list is null or empty.
                            mFilteredGroups.add("Pending Invites");
                            mFilteredGroups.addAll(invites);
                        }

                        updateRecyclerView();
                    }

                    @Override
                    public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                        stopProgressIndicators();
                        // On an invite failure the groups already loaded are still shown before
                        // the error toast.
                        updateRecyclerView();
                        Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                // Only the indicators are stopped here and the list is not refreshed, so the rows
                // from the last successful load stay on screen.
                stopProgressIndicators();
                Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Builds the list with section headers: regular groups first, then direct (ad hoc) messages.
    public void filterGroups(List<SocialGroup> groups) {
        // Each bucket gets its header only when its first group arrives, so an empty bucket has no
        // title. For example, [A regular, B ad hoc, C regular] gives ["Group Messages", A, C,
        // "Direct Messages", B].
        ArrayList<Object> tempFilteredGroups = new ArrayList<>();
        ArrayList<Object> adHocGroups = new ArrayList<>();

        for(SocialGroup group :groups) {
            if (group.isAdHoc()) {
                if (adHocGroups.size() == 0) {
                    adHocGroups.add("Direct Messages");
                }
                adHocGroups.add(group);
            } else {
                if (tempFilteredGroups.size() == 0) {
                    tempFilteredGroups.add("Group Messages");
                }
                tempFilteredGroups.add(group);
            }
        }

        // mFilteredGroups is replaced by a new list rather than cleared. The adapter keeps showing
        // its old list until refresh is called.
        mFilteredGroups = new ArrayList<>(tempFilteredGroups);
        mFilteredGroups.addAll(adHocGroups);
    }

    public void updateRecyclerView() {
        mGroupListAdapter.refresh(mFilteredGroups);

        // Header strings count as rows. Any group or invite brings at least a header and one row,
        // so the empty text shows only when there are neither groups nor invites.
        if (mFilteredGroups.size() > 0) {
            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgressIndicators() {
        // Stops whichever indicator loadData started: the pull spinner if it is showing, otherwise
        // the progress dialog.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            endProgress();
        }
    }

    public void onRightToolbarButtonClicked(View view) {
        Intent intent = new Intent(this, GroupCreateActivity.class);
        intent.putExtra("member_group_id", mMemberGroupId);
        startActivityForResult(intent, CREATE_GROUP_REQUEST, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }

    public void onBackButtonClicked(View view) {
        super.onBackPressed();
    }

    @Override
    public void onGroupClicked(SocialGroup group, int position) {
        // Invite rows open the answer dialog. Other rows open the chat, with the group serialized
        // to JSON by Gson plus the pass-through extras.
        if (group.isInvite()) {
            showInviteDialog(group);
        } else {
            Intent intent = new Intent(this, GroupChatActivity.class);
            intent.putExtra("group", new Gson().toJson(group));
            intent.putExtra("member_group_id", mMemberGroupId);
            intent.putExtra("perPage", mPerPage);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    private void showInviteDialog(SocialGroup group) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through its buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.social_group_invite_dialog);

        CircleImageView groupAvatarImageView = dialog.findViewById(R.id.sg_invite_dialog_group_avatar);
        TextView groupInitialTextView = dialog.findViewById(R.id.sg_invite_dialog_group_initial);

        // A non-empty avatar URL wins over initials. With no avatar and an empty name, the avatar
        // is hidden and the initial view keeps its layout visibility and text.
        if (group.avatarUrl != null && group.avatarUrl.length() > 0) {
            Picasso.get().load(group.avatarUrl).into(groupAvatarImageView);
            groupInitialTextView.setVisibility(View.GONE);
        } else {
            groupAvatarImageView.setVisibility(View.GONE);
            if (group.groupName != null && group.groupName.length() > 0) {
                // Initials from at most the first two words of the group name
                String[] groupNameArray = group.groupName.trim().split(" +");
                StringBuilder initialBuilder = new StringBuilder();
                // Example: "  Sunday  Morning Club " trims and splits on runs of spaces into three
                // words, giving "SM", and a one-word name gives one letter. The length check
                // guards an all-space name: trim leaves "", split returns a single empty string,
                // and charAt(0) would throw.
                for (int i = 0; i < (groupNameArray.length > 2 ? 2 : groupNameArray.length); i++) {
                    if (groupNameArray[i].length() > 0) {
                        initialBuilder.append(groupNameArray[i].charAt(0));
                    }
                }
                // mutate gives this view its own drawable state, so tinting the background does
                // not recolor other views that share the same drawable.
                groupInitialTextView.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
                groupInitialTextView.setAllCaps(true);
                groupInitialTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                groupInitialTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                groupInitialTextView.setVisibility(View.VISIBLE);
                groupInitialTextView.setText(initialBuilder.toString());
            }
        }

        TextView nameTextView = dialog.findViewById(R.id.sg_invite_dialog_group_name);
        nameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        nameTextView.setText(group.groupName);

        TextView descTextView = dialog.findViewById(R.id.sg_invite_dialog_desc);
        descTextView.setText(getString(R.string.sg_invite_dialog_desc, group.ownerFirstName, group.ownerLastName, group.invitedAtLocal));
        descTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        Button ignoreButton = dialog.findViewById(R.id.sg_invite_ignore_button);
        ignoreButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // Ignore does not decline at once. It hides the avatar and answer buttons, shows a
        // confirmation bar, and reuses the name and description views for the confirmation header
        // and text.
        ignoreButton.setOnClickListener(button -> {
            dialog.findViewById(R.id.sg_invite_dialog_avatar_container).setVisibility(View.GONE);
            dialog.findViewById(R.id.sg_invite_button_container).setVisibility(View.GONE);

            dialog.findViewById(R.id.sg_invite_ignore_button_container).setVisibility(View.VISIBLE);

            Button cancelIgnoreButton = dialog.findViewById(R.id.sg_invite_ignore_cancel_button);
            cancelIgnoreButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            // Cancelling only dismisses, so the invite stays pending and still shows in the list.
            cancelIgnoreButton.setOnClickListener(cancelIgnoreClickedButton -> dialog.dismiss());

            Button confirmIgnoreButton = dialog.findViewById(R.id.sg_invite_ignore_confirm_button);
            confirmIgnoreButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            confirmIgnoreButton.setOnClickListener(confirmIgnoreClickedButton -> {
                dialog.dismiss();
                // Declining is sent as an invite response with accept set to false.
                joinGroup(group, false);
            });

            nameTextView.setText(getString(R.string.sg_invite_ignore_header));
            descTextView.setText(getString(R.string.sg_invite_ignore_desc, group.groupName));
        });

        Button acceptButton = dialog.findViewById(R.id.sg_invite_accept_button);
        acceptButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        acceptButton.setOnClickListener(button -> {
            dialog.dismiss();
            joinGroup(group, true);
        });

        // The current window attributes are copied so only the size changes. Width is 95% of the
        // screen, for example 1080 px becomes 1026 px, and the height wraps the content. The
        // parameters are applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sends the member's answer to the invite. An accepted invite that succeeds opens the chat for
     * that group, passing perPage but not member_group_id, unlike onGroupClicked. A decline
     * reloads the list whatever the status code, so the invite drops out once the server stops
     * returning it.
     */
    private void joinGroup(SocialGroup socialGroup, boolean accepted) {
        SocialGroupInviteResponse inviteResponse = new SocialGroupInviteResponse();
        inviteResponse.accept = accepted;

        startProgress("Updating...");
        mService.respondToInvite(mMemberId, socialGroup.socialGroupId, inviteResponse).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                // A rejected accept shows an error instead of opening the chat.
                if (accepted && !response.isSuccessful()) {
                    Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (accepted) {
                    Intent intent = new Intent(GroupListActivity.this, GroupChatActivity.class);
                    intent.putExtra("group", new Gson().toJson(socialGroup));
                    intent.putExtra("perPage", mPerPage);
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(GroupListActivity.this).toBundle());
                } else {
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Any HTTP response, including an error status, closes the dialog and reloads the list. Only a
     * transport failure shows the toast.
     */
    private void deleteGroup(SocialGroup group) {
        startProgress("Leaving group...");
        mService.leaveGroup(mMemberId, group.socialGroupId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                loadData();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Swiping left asks to leave the group; swiping right toggles mute.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Casts the row to SocialGroup, so the swiped position must hold a group and not a header
        // string.
        SocialGroup group = (SocialGroup) mFilteredGroups.get(viewHolder.getAdapterPosition());
        // Redraw the swiped row at once so it comes back if the prompt is cancelled.
        mGroupListAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
        if (group.isInvite()) {
            showInviteDialog(group);
        } else {
            // A left swipe leaves the group only through the dialog's OK action. Cancel does
            // nothing, and the row is already redrawn.
            if (direction == ItemTouchHelper.LEFT) {
                Common.showAlertDialog(this, "Please Confirm",
                        "Are you sure you would like to leave this group?",
                        getString(R.string.ok), "Cancel", () -> deleteGroup(group), null, null);
            } else {
                startProgress("Muting...");
                // The flag is flipped before the request because the whole group object is sent as
                // the body. Each failure path flips it back, so the local value matches what the
                // server last accepted.
                group.isMuted = !group.isMuted;
                mService.putGroupOptions(mMemberId,
                        group.socialGroupId,
                        group).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        endProgress();

                        if (response.isSuccessful()) {
                            // Redraws the row after success so it shows the new mute state.
                            mGroupListAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        } else {
                            group.isMuted = !group.isMuted;
                            Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        endProgress();
                        group.isMuted = !group.isMuted;
                        Toast.makeText(GroupListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
