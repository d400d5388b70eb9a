/*
 * Lets a member create a social group with a name, a description and an optional avatar photo,
 * then invite members to it. Activity results drive the flow. Tapping the avatar opens the photo
 * selector, and its result stores the chosen file in mSelectedImage. The toolbar's right button
 * checks the name and opens the member list, and that list's result starts createGroup. When the
 * server returns the new group's id, addMembersToGroup sends the invitations and closes the
 * screen, with one progress dialog shown from creation until the last call ends or fails.
 */
package com.tordeno.android.golfer.groups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.PhotoSelectorActivity;
import com.tordeno.android.golfer.PhotoSelectorOptions;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.IdResponse;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GroupCreateActivity extends ProgressDialogActivity {

    private static final String TAG = GroupCreateActivity.class.getCanonicalName();
    /**
     * Photo chosen through the selector. It stays null until a pick succeeds, and createGroup uses
     * it to choose between a plain body request and a multipart upload.
     */
    private File mSelectedImage;
    private EditTextField mGroupNameEditText;
    private EditTextField mGroupDescriptionEditText;
    /**
     * Read once in onCreate and sent as the creating member's id in both forms of the create
     * request.
     */
    private String mMemberId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groups_new);
        mMemberId = Common.getMemberID(this);
        setupUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        final ImageView groupImageView = findViewById(R.id.ivGroupAvatar);
        final TextView instructionTextView = findViewById(R.id.tvGroupAvatar);

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the photo selector
            case PhotoSelectorActivity.PHOTO_SELECTOR_REQUEST: {
                // -2 signals a photo selector error
                if (resultCode == PhotoSelectorActivity.RESULT_PHOTO_ERROR) {
                    Toast.makeText(GroupCreateActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    instructionTextView.setVisibility(View.VISIBLE);
                }
                else if (resultCode == Activity.RESULT_OK) {
                    // The "filePath" extra of the selector result names the image file. The
                    // decoded bitmap is only a preview, because the file itself is uploaded later.
                    final File file = new File(data.getStringExtra("filePath"));
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    groupImageView.setImageBitmap(bitmap);
                    instructionTextView.setVisibility(View.GONE);

                    // createGroup sends this file as it is, so a later successful pick replaces
                    // the earlier one.
                    mSelectedImage = file;
                }
                break;
            }
            // result of the member invite list
            case MemberListActivity.REQUEST_CODE:
                // The group is created only from here, after members are chosen. If the list
                // returns no data or an empty selection, nothing is sent and the form keeps its
                // contents.
                if (data != null) {
                    final ArrayList<LightMember> members = data
                            .getParcelableArrayListExtra("selected_members");

                    if (members != null && members.size() > 0) {
                        createGroup(members);
                    }
                }
                break;


        }
    }

    private void setupUI() {
        Toolbar toolbar = findViewById(R.id.sg_new_group_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView title = findViewById(R.id.sg_new_group_toolbar_title);
        title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        title.setText(getString(R.string.sg_create_toolbar_title));

        ImageView leftItem = toolbar.findViewById(R.id.sg_new_group_toolbar_left_item);
        leftItem.setImageResource(R.drawable.icons8_left_96);
        leftItem.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        TextView rightItem = toolbar.findViewById(R.id.sg_new_group_toolbar_right_item);
        rightItem.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        rightItem.setText(getString(R.string.sg_create_toolbar_create));
        rightItem.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        CircleImageView groupImageView = findViewById(R.id.ivGroupAvatar);
        TextView instructionTextView = findViewById(R.id.tvGroupAvatar);
        instructionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        // The avatar and its caption share one listener, so tapping either opens the selector
        // asking for a 360 by 360 image.
        View.OnClickListener onClickListener = v -> {
            PhotoSelectorOptions options = new PhotoSelectorOptions();
            options.targetHeight = 360;
            options.targetWidth = 360;
            PhotoSelectorActivity.open(this, options);
        };

        groupImageView.setOnClickListener(onClickListener);
        instructionTextView.setOnClickListener(onClickListener);
        // Draws a black shadow with radius 4 and no offset behind the caption text.
        instructionTextView.setShadowLayer(4, 0, 0, 0xff000000);

        mGroupNameEditText = findViewById(R.id.txtGroupName);
        mGroupDescriptionEditText = findViewById(R.id.txtGroupDescription);
    }

    private void loadMemberInviteList() {
        // The group id comes from the launching intent's "member_group_id" extra and is 0 when
        // that extra is absent. The member list opens with an empty preselection and the
        // create-group mode.
        final int groupId = getIntent().getIntExtra("member_group_id", 0);

        MemberListActivity.openWithSelectedMembers(this, new ArrayList<>(),
                null,
                MemberListMode.CREATE_SOCIAL_GROUP,
                0,
                groupId);
    }

    /**
     * The name is checked here, before any member is picked, so the invite list opens only when
     * Common.isStringValid accepts the name. The description is never checked.
     */
    public void onRightToolbarButtonClicked(View view) {

        String name = mGroupNameEditText.getText().toString();

        if (Common.isStringValid(name)) {
            loadMemberInviteList();
        } else {
            Toast.makeText(this, "A group name is required", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackButtonClicked(View view) {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;

        try {
            final String[] projection = { MediaStore.Files.FileColumns.DATA };

            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            // getColumnIndexOrThrow throws IllegalArgumentException when the result has no DATA
            // column.
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

            cursor.moveToFirst();

            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Without a photo, this sends a SocialGroup body through the default Retrofit instance. With a
     * photo, it uses Common.getRetrofit(this, false) and sends the name and description as text
     * parts and the image as a "picture" part. Either way one Call is built and enqueued once.
     */
    private void createGroup(ArrayList<LightMember> groupMembers) {
        String name = mGroupNameEditText.getText().toString();
        String description = mGroupDescriptionEditText.getText().toString();
        startProgress("Creating group...");

        Call<IdResponse> createGroupRequest;

        if (mSelectedImage == null) {
            Retrofit retrofit = Common.getRetrofit(this);
            SocialGroupService service = retrofit.create(SocialGroupService.class);

            SocialGroup group = new SocialGroup();

            group.groupName = name;
            group.groupDescription = description;

            createGroupRequest = service.createGroup(mMemberId, group);
        } else {
            Retrofit retrofit = Common.getRetrofit(this, false);
            SocialGroupService service = retrofit.create(SocialGroupService.class);

            // The part is always typed image/jpeg, whatever the file's real format.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mSelectedImage);
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture",  mSelectedImage.getName(), requestBody);

            createGroupRequest = service.createGroup(mMemberId,
                RequestBody.create(MediaType.parse("text"), name),
                RequestBody.create(MediaType.parse("text"), description),
                body);
        }

        createGroupRequest.enqueue(new Callback<IdResponse>() {
            @Override
            public void onResponse(Call<IdResponse> call, Response<IdResponse> response) {
                // The new id is read from the body, so this needs both a 2xx status and a body.
                // The progress dialog stays up while the invitations are sent.
                if (response.isSuccessful() && response.body() != null) {
                    int groupId = response.body().id;

                    addMembersToGroup(groupId, groupMembers);
                } else {
                    endProgress();
                    Toast.makeText(GroupCreateActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<IdResponse> call, Throwable t) {
                endProgress();
                Log.e(TAG, "failure creating a new group", t);
                Toast.makeText(GroupCreateActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void addMembersToGroup(int groupId, ArrayList<LightMember> groupMembers) {
        Retrofit retrofit = Common.getRetrofit(this);
        SocialGroupService service = retrofit.create(SocialGroupService.class);
        String memberId = Common.getMemberID(this);
        ArrayList<String> invitedMembers = new ArrayList<>();

        for (LightMember groupMember : groupMembers) {
            // Each selected member is sent as the string form of its golferId, in selection order,
            // and duplicates pass through unchanged.
            invitedMembers.add(groupMember.golferId.toString());
        }
        Call<ResponseBody> request = service.inviteMembers(memberId, groupId, invitedMembers);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP response ends progress and closes the screen, including an error
                // status.
                endProgress();
                GroupCreateActivity.this.finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The group already exists on the server when this runs. Only a transport failure
                // keeps the screen open with a toast.
                endProgress();
                Log.e(TAG, "failure inviting member to group", t);
                Toast.makeText(GroupCreateActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
