/*
 * Lists the club directory without the current user, with a text filter and an action button on
 * each row whose wording and effect depend on inviteMode. GROUP and WATC confirm and then send an
 * invite request; ADHOC fetches the ad-hoc chat group for the chosen member and hands it to the
 * launcher as JSON. The open helper packs the group as JSON and the mode as a serializable extra,
 * and onCreate unpacks both; every label helper switches on inviteMode. setupAdapter must run
 * before loadMemberList, because the response callback fills the adapter it creates.
 */
package com.tordeno.android.golfer.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.enums.MemberInviteMode;
import com.tordeno.android.golfer.groups.models.Directory;
import com.tordeno.android.golfer.groups.models.DirectoryMember;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberInviteActivity extends AppCompatActivity {

    private String TAG = MemberInviteActivity.class.getSimpleName();

    /**
     * Rebuilt on each load from the directory response with the current user left out; the adapter
     * receives the copy.
     */
    private List<DirectoryMember> members;
    private String clientId;
    private String memberId;
    private ArrayAdapter<DirectoryMember> adapter;
    private SocialGroupService api;
    private SocialGroup group;
    /**
     * Read from the intent and switched on by every label helper and the click handler; it must be
     * non-null, since a switch on a null enum throws NullPointerException.
     */
    private MemberInviteMode  inviteMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_groups_member_invite);
        api = Common.getRetrofit(this).create(SocialGroupService.class);
        memberId = Common.getMemberID(this);
        clientId = Common.getClientID(this);
        String strGroup = getIntent().getStringExtra("group");
        inviteMode = (MemberInviteMode)getIntent().getSerializableExtra("inviteMode");
        group = new Gson().fromJson(strGroup, SocialGroup.class);
        // A group extra is required even in ADHOC mode; without it the title, list and download
        // are all skipped.
        if (group != null) {

            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(getWindowTitle());
            }
            setupAdapter();
            loadMemberList();
        }
    }

    /**
     * Each helper below maps inviteMode to one piece of text and returns null for any mode it does
     * not list.
     */
    private String getWindowTitle() {
        switch (inviteMode) {
            case GROUP:
                return "Add Member to Group";
            case WATC:
                return "Add Friends";
            case ADHOC:
                return "New Message";
            default:
                return null;
        }
    }

    private String getPromptTitle() {
        switch (inviteMode) {
            case GROUP:
                return "Invite Member?";
            case WATC:
                return "Add Friend?";
            case ADHOC:
                return "Start Chat?";
            default:
                return null;
        }
    }

    private String getPromptAction() {
        switch (inviteMode) {
            case GROUP:
                return "+ Invite";
            case WATC:
                return "+ Add";
            case ADHOC:
                return "+ Start";
            default:
                return null;
        }
    }

    private String getInvitePrompt(DirectoryMember member) {
        switch (inviteMode) {
            case GROUP:
                return String.format("Are you sure you want to invite %s %s to %s?", member.firstName, member.lastName, group.groupName);
            case WATC:
                return String.format("Are you sure you want to add %s %s to your list of friends? Friends can see when you are at the club.", member.firstName, member.lastName);
            case ADHOC:
                return String.format("Press 'Start' to begin your chat with %s %s.", member.firstName, member.lastName);
            default:
                return null;
        }
    }

    /**
     * Only GROUP and WATC have a success text; ADHOC never reaches this helper because its
     * callback launches a chat instead.
     */
    private String getMemberInvitedText(DirectoryMember member) {
        switch (inviteMode) {
            case GROUP:
                return String.format("Invite sent. We'll let you know if %s accepts.", member.firstName);
            case WATC:
                return String.format("Added %s. We'll let you know if he/she adds you back.", member.firstName);
            default:
                return null;
        }
    }

    private void setupAdapter() {
        ListView list = findViewById(R.id.addMemberListView);
        list.setFastScrollEnabled(true);
        list.setFastScrollAlwaysVisible(true);
        MemberInviteActivity self = this;
        // Starts with an empty backing list that loadMemberList later fills through clear and
        // addAll.
        adapter = new ArrayAdapter<DirectoryMember>(self, R.layout.social_groups_add_member_list_item, new ArrayList<DirectoryMember>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when there is no recycled view to reuse.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.social_groups_add_member_list_item, parent, false);
                }
                DirectoryMember member = getItem(position);

                if (member == null) {
                    return convertView;
                }

                TextView name = (TextView) convertView.findViewById(R.id.tvMemberName);
                ImageView avatar = (ImageView) convertView.findViewById(R.id.ivMemberAvatar);
                Button invite = (Button) convertView.findViewById(R.id.btnInviteMember);
                name.setText(String.format("%s %s", member.firstName, member.lastName));
                String avatarURL = member.getAvatarPath(clientId);
                Common.loadMaskedImage(self, avatarURL, avatar);
                invite.setText(getPromptAction());
                // A new listener is attached on every bind so a recycled row acts on the member
                // now shown, not the one it showed before.
                invite.setOnClickListener(getClickHandler(member));

                return convertView;
            }
        };

        list.setAdapter(adapter);
    }

    /**
     * Returns a listener that opens a confirmation dialog; the dialog's confirm action branches on
     * inviteMode.
     */
    final View.OnClickListener getClickHandler(final DirectoryMember member) {
        MemberInviteActivity self = this;
        return v -> Common.showAlertDialog(self, getPromptTitle(), getInvitePrompt(member), getPromptAction(), "Cancel", () -> {
            switch (inviteMode) {
                case GROUP:
                // GROUP falls through to WATC, so both send the same inviteMember request with the
                // current group's id.
                case WATC:
                    Callback<ApiResponse> cb = new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (!response.isSuccessful()) {
                                Log.e(TAG, "failure inviting member to group: HTTP " + response.code());
                                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(self, getMemberInvitedText(member), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Log.e(TAG, "failure inviting member to group", t);
                            Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    };

                    api.inviteMember(memberId, group.socialGroupId, member.memberId).enqueue(cb);
                    break;

                case ADHOC:
                    Callback<List<SocialGroup>> cbAdhoc = new Callback<List<SocialGroup>>() {
                        @Override
                        public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                            // The fetched chat group list is handed to the shell launcher as JSON;
                            // an error status or missing body shows a message instead.
                            if (!response.isSuccessful() || response.body() == null) {
                                Log.e(TAG, "failure starting ad-hoc chat: HTTP " + response.code());
                                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            LauncherFactory.CreateLauncher(self, v, false, "", "", "socialgroupsshell", new String[] {new Gson().toJson(response.body())});
                        }

                        @Override
                        public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                            Log.e(TAG, "failure starting ad-hoc chat", t);
                            Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    };

                    // Asks the server for the ad-hoc chat group between the current user and the
                    // chosen member.
                    api.fetchAdHocChatGroup(memberId, member.memberId).enqueue(cbAdhoc);
                    break;
            }
        }, null, null);
    }

    /**
     * Shows the progress bar, downloads the directory for the client id and, on a response,
     * refills the adapter, attaches the filter listener and hides the progress bar.
     */
    private void loadMemberList() {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.addMemberListProgress);
        progressBar.setVisibility(View.VISIBLE);
        members = new ArrayList<>();
        MemberInviteActivity self = this;
        Callback<Directory> cb = new Callback<Directory>() {
            @Override
            public void onResponse(Call<Directory> call, Response<Directory> response) {
                Directory directory = response.body();
                // An error status or a directory without a raw list gives null here, which leaves
                // the adapter empty.
                List<DirectoryMember> list = directory != null ? directory.raw : null;
                if (list != null) {
                    for(DirectoryMember m: list) {
                        // Filter self from the list
                        if (m.memberId.equals(memberId)) {
                            continue;
                        }

                        members.add(m);
                    }
                }

                // Clearing first keeps a repeated load from duplicating rows.
                adapter.clear();
                adapter.addAll(members);

                // The estimated list height is only logged; e.g. with 4 rows and a returned value
                // of 110.0, l is 440.
                float dpi = Common.getDPFromInt(55, self);
                Log.d(TAG, Float.toString(dpi));
                int l = Math.round(adapter.getCount() * dpi);
                Log.d(TAG, Integer.toString(l));

                EditText filter = (EditText)findViewById(R.id.addMemberFilter);
                // The listener is attached inside the response handler, so filtering starts only
                // once the directory has loaded.
                filter.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A one-character query is skipped: typing "J" leaves the list as is, "Jo"
                        // filters, and deleting back to "J" keeps the "Jo" result until the box is
                        // cleared, when the empty query shows the full list again.
                        if (s.length() != 1) adapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Directory> call, Throwable t) {
                Log.e(TAG, "failure listing group members", t);
                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        };

        api.listDirectory(clientId).enqueue(cb);
    }

    /**
     * Packs the group as JSON and the mode as a serializable extra under the keys onCreate reads.
     */
    public static void open(Context inContext, SocialGroup inGroup, MemberInviteMode inviteMode) {
        Intent intent = new Intent(inContext, MemberInviteActivity.class);
        intent.putExtra("group", new Gson().toJson(inGroup));
        intent.putExtra("inviteMode", inviteMode);
        inContext.startActivity(intent);
    }
}
