/*
 * Shows one social-group invitation and sends the member's answer to it. The group arrives either
 * as JSON in the "group" extra or is fetched by the "groupId" extra. setupView runs once a group
 * is available and returns early if none was found. It fills in the name, the inviter message and
 * the avatar, then wires two buttons that both post respondToInvite for group.socialGroupId with
 * accept set to true or false. Accepting runs a launcher for the group's message screen, and
 * ignoring closes this activity.
 */
package com.tordeno.android.golfer.groups;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GroupInvitationActivity extends AppCompatActivity {
    /**
     * Created in onCreate before any request, and shared by the fetch and both button handlers.
     */
    private SocialGroupService api;
    private String memberId;
    private String TAG = GroupInvitationActivity.class.getSimpleName();
    private SocialGroup group = null;
    /**
     * The inviter's name from the "invitedByName" extra. When it is null or empty, setupView shows
     * the generic message.
     */
    private String invitedByName = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groups_invitation);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        Retrofit retrofit = Common.getRetrofit(this);

        api = retrofit.create(SocialGroupService.class);
        memberId = Common.getMemberID(this);

        Bundle extras = getIntent().getExtras();

        // With no extras at all, neither branch runs, so the layout stays empty and the buttons
        // have no handlers.
        if (extras != null) {
            invitedByName = extras.getString("invitedByName");

            // "group" holds SocialGroup JSON parsed with Gson. When that extra is present,
            // "groupId" is ignored and no request is made.
            if (extras.containsKey("group")) {
                group = new Gson().fromJson(extras.getString("group"), SocialGroup.class);
                setupView();
            }
            else {
                final String groupId = extras.getString("groupId");
                // Inside the anonymous Callback, `this` is the callback itself, so the activity is
                // captured here for the toast.
                final GroupInvitationActivity self = this;

                api.fetchGroup(memberId, groupId).enqueue(new Callback<List<SocialGroup>>() {
                    @Override
                    public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                        // Retrofit gives a null body for a non-2xx response. That case leaves
                        // group null, so setupView logs and returns without a toast.
                        if (response.body() != null && !response.body().isEmpty()) {
                            // Only the first group of the returned list is used. An empty list
                            // leaves group null.
                            group = response.body().get(0);
                        }
                        setupView();
                    }

                    @Override
                    public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                        Log.e(TAG, "failure fetching group for invite (most likely from a push notification)", t);
                        Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void setupView() {
        if (group == null) {
            Log.e(TAG, "setupView -> group null, returning early");
            return;
        }
        ((TextView)findViewById(R.id.tvGroupName)).setText(group.groupName);
        TextView invitedBy = (TextView)findViewById(R.id.tvInviteMessage);
        String inviteMessage;
        // With a name present, %s is replaced by it, giving "<name> has invited you to join the
        // group.".
        if(invitedByName != null && !invitedByName.isEmpty()) {
            inviteMessage = String.format("%s has invited you to join the group.", invitedByName);
        }
        else {
            inviteMessage = "You have been invited to join the group.";
        }
        invitedBy.setText(inviteMessage);
        ImageView avatar = findViewById(R.id.ivGroupAvatar);
        Common.loadMaskedImage(this, group.avatarUrl, avatar);

        Button acceptButton = (Button)findViewById(R.id.btnAccept);
        Button ignoreButton = (Button)findViewById(R.id.btnIgnore);
        final GroupInvitationActivity self = this;

        acceptButton.setOnClickListener((View v) -> {
            SocialGroupInviteResponse response = new SocialGroupInviteResponse();
            response.accept = true;

            api.respondToInvite(memberId, group.socialGroupId, response).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Only a non-2xx status stops here. A 2xx response goes on to the launcher
                    // even when its body is null.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "accepting an invite returned HTTP " + response.code());
                        Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The launcher receives the group id as the only element of a string array,
                    // with the group name alongside it.
                    final String[] groupParam = { Integer.toString(self.group.socialGroupId) };
                    Runnable runnable = LauncherFactory.CreateLauncher(self,
                            v,
                            true,
                            self.group.groupName,
                            "",
                            "socialgroupsnewmessage",
                            groupParam);
                    // On a successful response the accept opens the group's message screen. This
                    // activity is not finished here, unlike ignore.
                    runnable.run();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e(TAG, "failure accepting an invite", t);
                    Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
            });
        });

        ignoreButton.setOnClickListener((View v) -> {
            SocialGroupInviteResponse response = new SocialGroupInviteResponse();
            response.accept = false;

            api.respondToInvite(memberId, group.socialGroupId, response).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Any HTTP response closes the screen, whether its status is success or error.
                    // Only a transport failure keeps the screen open with a toast.
                    self.finish();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e(TAG, "failure ignoring an invite", t);
                    Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
