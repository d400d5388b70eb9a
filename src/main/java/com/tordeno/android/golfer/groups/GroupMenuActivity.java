/*
 * Shows one social group's details and member strip, and lets the user leave or disband it, mute
 * it, and (for the owner) edit members and the avatar. The group arrives as JSON in the launching
 * intent, and every request uses the current member id with the group id through
 * SocialGroupService. onCreate starts the asynchronous member download before setupUI builds the
 * views, list and adapter, so the response lands in a list that already exists. The right toolbar
 * button toggles an edit mode that puts a placeholder member at index 0; removeMember reads index
 * 0 as "invite someone" and any other index as "kick this member". A photo picked in edit mode
 * comes back through onActivityResult and is uploaded together with the group's name and
 * description.
 */
package com.tordeno.android.golfer.groups;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.PhotoSelectorActivity;
import com.tordeno.android.golfer.PhotoSelectorOptions;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.adapters.GroupMembersAdapter;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered as the members adapter's click listener, so taps on member cells arrive in
 * removeMember.
 */
public class GroupMenuActivity extends ProgressDialogActivity
        implements GroupMembersAdapter.GroupMembersOnClickListener {

    private static final String TAG = GroupMenuActivity.class.getCanonicalName();

    /**
     * Result code handed back to the launching screen after a leave or disband request gets any
     * HTTP response.
     */
    private static final int MENU_RESULT_LEFT_GROUP = 4;

    private SocialGroupService mService;
    private SocialGroup mGroup;
    /**
     * Current user's id; the first argument of every service call and the value the owner check
     * compares against.
     */
    private String mMemberId;
    /**
     * Flipped only by onRightToolbarButtonClicked; while true, mMembers holds the "Add A New
     * Member" placeholder at index 0.
     */
    private boolean mInEditMode = false;
    /**
     * The same list object is given to the adapter, so changes here become visible after the
     * matching notify call; it is created in setupUI.
     */
    private ArrayList<SocialGroupMember> mMembers;
    private GroupMembersAdapter   mMembersAdapter;
    CircleImageView mGroupAvatar;
    RelativeLayout  mGroupAvatarContainer;
    ImageView       mEditGroupAvatar;
    /**
     * Name of the last avatar file the server accepted; leaving edit mode reads it to decide
     * whether the avatar area stays visible.
     */
    private String mSelectedAvatar;

    // Toolbar related UI elements
    TextView mEditTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_groups_menu);
        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);
        // The group is passed as a Gson JSON string under "group"; if the extra is missing the
        // parsed group is null and the screen shows only the bare layout.
        String group = getIntent().getStringExtra("group");
        mGroup = new Gson().fromJson(group, SocialGroup.class);

        if (mGroup != null) {
            // Only enqueues the request; its callback runs after onCreate returns, by which point
            // setupUI has created mMembers and mMembersAdapter.
            loadMemberList();
            setupUI();
        }
    }

    private void setupUI() {
        Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
        Toolbar toolbar = (Toolbar) findViewById(R.id.sg_groups_menu_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView title = findViewById(R.id.sg_groups_menu_toolbar_title);
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        title.setText(getString(R.string.sg_menu_toolbar_title));
        title.setTypeface(customFont);

        ImageView backIcon = findViewById(R.id.sg_groups_menu_toolbar_left_icon);
        backIcon.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mEditTextView = findViewById(R.id.sg_groups_menu_toolbar_right_text);
        mEditTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mEditTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mEditTextView.setTypeface(customFont);

        // Only the owner gets the Edit/Done button; INVISIBLE rather than GONE keeps the toolbar
        // layout the same for everyone.
        if (!mGroup.isOwner(this)) {
            mEditTextView.setVisibility(View.INVISIBLE);
        }

        mGroupAvatarContainer = findViewById(R.id.sg_menu_group_avatar_container);
        mGroupAvatar = findViewById(R.id.ivGroupAvatar);
        // Without an avatar URL the whole avatar area is hidden; entering edit mode shows it again
        // so the owner can upload one.
        if (mGroup.avatarUrl != null) {
            Picasso.get().load(mGroup.avatarUrl).into(mGroupAvatar);
        } else {
            mGroupAvatarContainer.setVisibility(View.GONE);
            mGroupAvatar.setImageResource(R.drawable.user_profile_icon);
            mGroupAvatar.setVisibility(View.GONE);
        }

        mEditGroupAvatar = findViewById(R.id.sg_menu_add_avatar);
        mEditGroupAvatar.setVisibility(View.GONE);
        // Requests a 360x360 image from the photo selector; the chosen file comes back through
        // onActivityResult under PHOTO_SELECTOR_REQUEST.
        mEditGroupAvatar.setOnClickListener(v -> {
            PhotoSelectorOptions phOpts = new PhotoSelectorOptions();
            phOpts.targetHeight = 360;
            phOpts.targetWidth =  360;
            PhotoSelectorActivity.open(this, phOpts);
        });

        TextView name = findViewById(R.id.tvGroupName);
        if (Common.isStringValid(mGroup.groupName)) {
            name.setText(mGroup.groupName);
            name.setTypeface(customFont);
        }

        TextView memberCountTextView = findViewById(R.id.sg_group_menu_members_count);
        // The count comes from the group model passed in, not from the member list downloaded in
        // loadMemberList.
        memberCountTextView.setText(getString(R.string.sg_group_menu_member_count, mGroup.memberCount));
        memberCountTextView.setTypeface(customFont);

        TextView desc = findViewById(R.id.tvGroupDescription);
        if (!Common.isStringValid(mGroup.groupDescription)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(mGroup.groupDescription);
            desc.setTypeface(customFont);
        }

        mMembers = new ArrayList<>();
        // The adapter gets the current member id and this activity as its click listener, so cell
        // taps call removeMember with the tapped position.
        mMembersAdapter = new GroupMembersAdapter(this, mMemberId, mMembers, this);

        RecyclerView rv = findViewById(R.id.sg_groups_menu_members_recyclerview);
        // Horizontal strip of member cells, not a vertical list.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(mMembersAdapter);

        setupGroupDetails();
    }

    /**
     * Appends the server's members to mMembers; an error status leaves the body null, so the list
     * stays empty with no message, while a network failure shows a toast.
     */
    private void loadMemberList() {
        Context self = this;
        Callback<List<SocialGroupMember>> cb = new Callback<List<SocialGroupMember>>() {
            @Override
            public void onResponse(Call<List<SocialGroupMember>> call, Response<List<SocialGroupMember>> response) {
                List<SocialGroupMember> members = response.body();
                if (members != null) {
                    mMembers.addAll(members);
                    mMembersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<SocialGroupMember>> call, Throwable t) {
                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        };

        mService.listMembers(mMemberId, mGroup.socialGroupId).enqueue(cb);
    }

    private void setupGroupDetails() {
        // Ownership is decided by a case-insensitive match of the owner's member id with the
        // current user, and it selects both the Leave/Disband label and the dialog wording.
        boolean isOwner = mGroup.owner.memberId.equalsIgnoreCase(mMemberId);
        Button mute = (Button)findViewById(R.id.btnMute);
        Button leave = (Button)findViewById(R.id.btnLeave);
        leave.setText(isOwner ? "Disband" : "Leave");

        if (mGroup.isMuted) {
            mute.setText("Unmute");
        }
        else {
            mute.setText("Mute");
        }

        GroupMenuActivity self = this;
        leave.setOnClickListener(v -> {

            String menuTitle = isOwner ? "Disband group?" : "Leave group?";
            String prompt = isOwner ? "Are you sure you want to disband this group?" : "Are you sure you want to leave this group?";
            String action = isOwner ? "Disband" : "Leave";
            // Only the dialog's confirm action sends the request; the same leaveGroup call serves
            // both leaving and disbanding.
            Common.showAlertDialog(self, menuTitle, prompt, action, "Cancel", () -> {
                Callback<ApiResponse> cb = new Callback<ApiResponse>() {

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Runs whenever the server answers, whatever the status, so the screen
                        // closes and tells the caller the group was left.
                        setResult(MENU_RESULT_LEFT_GROUP);
                        GroupMenuActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e(TAG, "failure leaving group", t);
                        Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                };

                mService.leaveGroup(mMemberId, mGroup.socialGroupId).enqueue(cb);
            }, null, null);
        });

        mute.setOnClickListener( v -> {
            // The flag is flipped on the model first because the whole mGroup is sent as the new
            // options; the button label changes only once the server answers.
            mGroup.isMuted = !mGroup.isMuted;

            Callback<ApiResponse> cb = new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (mGroup.isMuted) {
                        mute.setText("Unmute");
                    }
                    else {
                        mute.setText("Mute");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e(TAG, "failure setting group options (mute/un-mute, etc)", t);
                    Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
            };

            mService.putGroupOptions(mMemberId, mGroup.socialGroupId, mGroup).enqueue(cb);

        });
    }

    /**
     * Target for the toolbar back icon; same as pressing the system back button.
     */
    public void onBackButtonClicked(View view) {
        super.onBackPressed();
    }

    /**
     * Entering edit mode shows the avatar controls and inserts a placeholder member at index 0;
     * leaving removes index 0 again, so the two branches must stay paired or a real member would
     * be removed.
     */
    public void onRightToolbarButtonClicked(View view) {
        if (!mInEditMode) {
            mEditTextView.setText(getString(R.string.sg_menu_done));
            mInEditMode = true;

            mGroupAvatarContainer.setVisibility(View.VISIBLE);
            mGroupAvatar.setVisibility(View.VISIBLE);
            mEditGroupAvatar.setVisibility(View.VISIBLE);

            // The placeholder is not a real member; removeMember recognises it only by its
            // position 0.
            SocialGroupMember addNewMember = new SocialGroupMember();
            addNewMember.firstName = "Add A New";
            addNewMember.lastName = "Member";
            addNewMember.memberId = "";

            mMembers.add(0, addNewMember);
            mMembersAdapter.notifyItemInserted(0);
        } else {
            mEditTextView.setText(getString(R.string.sg_menu_edit));
            mInEditMode = false;

            mMembers.remove(0);
            mMembersAdapter.notifyItemRemoved(0);
            mEditGroupAvatar.setVisibility(View.GONE);

            // With no server avatar and nothing uploaded this session, the avatar area is hidden
            // again, matching how setupUI started.
            if (mGroup.avatarUrl == null) {
                if (mSelectedAvatar == null) {
                    mGroupAvatarContainer.setVisibility(View.GONE);
                } else {
                    mEditGroupAvatar.setVisibility(View.GONE);
                }
            }
        }
        // Called after the list change in both branches so the adapter binds cells for the new
        // mode.
        mMembersAdapter.setEditMode(mInEditMode);
    }

    @Override
    public void removeMember(int inPosition) {
        if (mInEditMode) {
            if (inPosition == 0) {
                loadMemberInviteList();
            } else {
                final SocialGroupMember member = mMembers.get(inPosition);
                GroupMenuActivity self = this;
                String prompt = String.format("Are you sure you want to kick %s from the group?", member.firstName);
                Common.showAlertDialog(self, "Kick Member?", prompt, "Kick", "Cancel", () -> {
                    Callback<ApiResponse> cb = new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // Removes by object rather than index because the list may have
                            // changed while the request was in flight.
                            mMembers.remove(member);
                            mMembersAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Log.e(TAG, "failure kicking group member", t);
                            Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    };

                    mService.kickMember(mMemberId, mGroup.socialGroupId, member.memberId).enqueue(cb);
                }, null, null);
            }
        }
    }

    /**
     * Collects the ids of the members now shown so the picker can mark them as already selected;
     * memberId must be numeric, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void loadMemberInviteList() {
        ArrayList<Integer> selected = new ArrayList<>();
        for(SocialGroupMember member: mMembers) {
            if (Common.isStringValid(member.memberId)) {
                selected.add(Integer.parseInt(member.memberId));
            }
        }

        // Optional filter taken from this activity's own intent; 0 when the caller did not supply
        // one.
        int groupFilter = getIntent().getIntExtra("member_group_id", 0);
        MemberListActivity.openWithSelectedGolferIds(this,
                selected,
                ActivityOptions.makeSceneTransitionAnimation(this),
                MemberListMode.SOCIAL_GROUP, 0, mGroup.socialGroupId, groupFilter);
    }


    /**
     * Sends the picked image as a multipart "picture" part together with the group's current name
     * and description, with a progress dialog shown until the call finishes.
     */
    private void updateGroupAvatar(Intent data) {
        startProgress("Uploading Image...");

        // "filePath" is the extra the photo selector's result carries; the file is read from local
        // storage for the upload.
        File ipFile = new File(data.getStringExtra("filePath"));
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), ipFile);
        MultipartBody.Part group_avatar = MultipartBody.Part.createFormData("picture", ipFile.getName(), fileBody);

        Retrofit r = Common.getRetrofit(this, false);
        SocialGroupService adapter = r.create(SocialGroupService.class);
        Callback<ApiResponse> cb = new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                if (response.isSuccessful()) {
                    // The local state and the avatar shown are updated only after a successful
                    // status, so a rejected upload leaves the old image in place.
                    mSelectedAvatar = ipFile.getName();
                    mGroupAvatar.setImageBitmap(BitmapFactory.decodeFile(ipFile.getAbsolutePath()));
                    mEditGroupAvatar.setVisibility(View.GONE);
                } else {
                    Toast.makeText(GroupMenuActivity.this, "Unable to update image at this time.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(GroupMenuActivity.this, "Unable to update image at this time.", Toast.LENGTH_LONG).show();
            }
        };
        // Name and description are sent again alongside the avatar; a null description is passed
        // as a null part.
        adapter.updateGroup(mMemberId, mGroup.socialGroupId,
                RequestBody.create(MediaType.parse("text"), mGroup.groupName),
                mGroup.groupDescription == null ? null : RequestBody.create(MediaType.parse("text"), mGroup.groupDescription),
                group_avatar).enqueue(cb);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo selector's request code is handled; a cancelled pick or any other request
        // code is ignored.
        switch (requestCode) {
            case PhotoSelectorActivity.PHOTO_SELECTOR_REQUEST:
                if (resultCode == PhotoSelectorActivity.RESULT_PHOTO_ERROR) {
                    Toast.makeText(this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_OK) {
                    updateGroupAvatar(data);
                }
        }
    }
}
