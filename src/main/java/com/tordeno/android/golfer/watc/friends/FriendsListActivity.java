package com.tordeno.android.golfer.watc.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.watc.friends.adapters.FriendsListAdapter;
import com.tordeno.android.golfer.watc.friends.services.FriendsService;
import com.tordeno.android.golfer.watc.models.Friendship;
import com.tordeno.android.golfer.watc.models.FriendshipsResponse;
import com.tordeno.android.golfer.watc.services.WATCService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SwipeItemTouchCallback;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FriendsListActivity extends ProgressDialogActivity
        implements ToolbarView.ToolbarViewListener,
        FriendsListAdapter.FriendshipListListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeItemTouchCallback.SwipeItemTouchCallbackListener {
    private static final String TAG = "FriendsListActivity";
    public static final String FRIEND_ACCEPTED_KEY = "friendrequestaccepted";
    public static final String FRIEND_REQUEST_KEY = "friendrequest";
    public static final String FRIENDSHIP_ID_KEY = "friendrequestid";
    public static final String FRIEND_LIST_KEY = "friendlist";

    private String mGolferId;
    private ToolbarView mToolbarView;
    private CustomTextView mEmptyDataTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FriendsListAdapter mAdapter;

    private SocialGroupService mSocialGroupsService;
    private WATCService mWATCService;
    private FriendsService mFriendsService;

    private FriendshipsResponse mFriendships;
    private int mFriendshipRequestIdToLaunch;

    private BroadcastReceiver friendshipActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase(FRIEND_ACCEPTED_KEY)){
                loadData();
            } else if(intent.getAction().equalsIgnoreCase(FRIEND_REQUEST_KEY)){
                mFriendshipRequestIdToLaunch = intent.getIntExtra(FRIENDSHIP_ID_KEY, 0);
                loadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);

        // Setup services
        mGolferId = Common.getMemberID(this);
        Retrofit retrofit = Common.getRetrofit(this);
        mSocialGroupsService = retrofit.create (SocialGroupService.class);
        mWATCService = retrofit.create (WATCService.class);
        mFriendsService = retrofit.create(FriendsService.class);

        // Setup list adapter
        mAdapter = new FriendsListAdapter(this, null, this);

        // Check to see if we need to launch a received friend request
        mFriendshipRequestIdToLaunch = getIntent().getIntExtra(FRIENDSHIP_ID_KEY, 0);

        setupUI();
        // Register local broadcast for friendship actions
        IntentFilter friendshipActionIntentFilter = new IntentFilter();
        friendshipActionIntentFilter.addAction(FRIEND_ACCEPTED_KEY);
        friendshipActionIntentFilter.addAction(FRIEND_REQUEST_KEY);
        LocalBroadcastManager.getInstance(this).registerReceiver(friendshipActionReceiver, friendshipActionIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "loading data...");
        loadData();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Friends List", null);
    }

    private void setupUI() {
        mToolbarView = findViewById(R.id.friends_list_toolbar);
        mToolbarView.setToolbarViewListener(this);
        mToolbarView.setToolbarTitle(getResources().getString(R.string.friends_title));
        setSupportActionBar(mToolbarView);

        mSwipeRefreshLayout = findViewById(R.id.friends_list_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(ApplicationPS.sharedInstance.getMenuSectionColor());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView = findViewById(R.id.friends_list_recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Support swipe actions
        SwipeItemTouchCallback swipeItemTouchCallback = new SwipeItemTouchCallback(0,
                ItemTouchHelper.LEFT, this, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mEmptyDataTextView = findViewById(R.id.friends_list_empty_data_text_view);
        mEmptyDataTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20.0f);
    }

    private void setUpForEmptyData() {
        boolean isEmpty = mFriendships == null || mFriendships.isEmpty();

        mEmptyDataTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    private void loadData(){
        if(!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Call<FriendshipsResponse> friendshipsResponseCall =
                mWATCService.getFriendships(mGolferId);
        friendshipsResponseCall.enqueue(new Callback<FriendshipsResponse>() {
            @Override
            public void onResponse(Call<FriendshipsResponse> call, Response<FriendshipsResponse> response) {
                mSwipeRefreshLayout.setRefreshing(false);


                if(response != null && response.body() != null) {
                    mFriendships = response.body();
                    mAdapter.updateDataSource(mFriendships.flattened());
                    setUpForEmptyData();
                    if(mFriendshipRequestIdToLaunch > 0
                            && mFriendships.receivedPending != null
                            && mFriendships.receivedPending.size() > 0){
                        for(Friendship friendship : mFriendships.receivedPending){
                            if(friendship.id == mFriendshipRequestIdToLaunch){
                                mFriendshipRequestIdToLaunch = 0;
                                onFriendshipClicked(friendship);
                            }
                        }
                    }
                } else {
                    setUpForEmptyData();
                }
            }

            @Override
            public void onFailure(Call<FriendshipsResponse> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(FriendsListActivity.this, "Unable to fetch your friends at this time.",
                        Toast.LENGTH_SHORT).show();
                setUpForEmptyData();
            }
        });
    }

    private void loadMemberInviteList() {
        ArrayList<Integer> preloadedGolferIds = new ArrayList<>();
        if(mFriendships != null) {
            if(mFriendships.mutual != null) {
                for(Friendship friendship : mFriendships.mutual) {
                    preloadedGolferIds.add(friendship.golferId);
                }
            }
            if(mFriendships.sentPending != null) {
                for(Friendship friendship : mFriendships.sentPending) {
                    preloadedGolferIds.add(friendship.golferId);
                }
            }
        }
        int groupId = getIntent().getIntExtra("member_group_id", 0);
        // Present member/invite list
        MemberListActivity.openWithSelectedGolferIds(FriendsListActivity.this,
                preloadedGolferIds, null, MemberListMode.WATC, 1, null,
                groupId);
    }

    @Override
    public void leftOptionClicked(){
        finish();
    }

    @Override
    public void rightOptionClicked() {
        loadMemberInviteList();
    }

    @Override
    public void onFriendshipClicked(final Friendship friendship) {
        switch (friendship.state == null ? Friendship.State.UNKNOWN : friendship.state) {
            case MUTUAL:
                startProgress("Getting message thread...");
                mSocialGroupsService.fetchGroup(mGolferId, friendship.socialGroupId.toString())
                        .enqueue(new Callback<List<SocialGroup>>() {
                            @Override
                            public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                                endProgress();

                                // Launch the chat thread
                                Intent intent = new Intent(FriendsListActivity.this, GroupChatActivity.class);
                                if(response.body() != null) {
                                    intent.putExtra("group", new Gson().toJson(response.body().get(0)));
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                                endProgress();
                                Toast.makeText(FriendsListActivity.this, "Unable to fetch message thread.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case SENT_PENDING:
                Common.showAlertDialog(FriendsListActivity.this,
                        getResources().getString(R.string.friends_cancel_request_title),
                        String.format(getResources().getString(R.string.friends_cancel_request_body),
                                friendship.fullName()),
                        getResources().getString(R.string.yes), getResources().getString(R.string.no),
                        () -> {
                            // Cancel FriendRequest
                            startProgress(getResources().getString(R.string.friends_cancel_progress_text));
                            mFriendsService.cancelFriendship(mGolferId, friendship.id).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    endProgress();
                                    loadData();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    endProgress();
                                }
                            });
                        },
                        null,
                        () -> {
                            // Reset table view row
                            loadData();
                        });
                break;
            case RECEIVED_PENDING:
                Common.showAlertDialog(FriendsListActivity.this,
                        getResources().getString(R.string.friends_accept_request_title),
                        String.format(getResources().getString(R.string.friends_accept_request_body),
                                friendship.fullName()),
                        getResources().getString(R.string.yes), getResources().getString(R.string.no),
                        () -> {
                            // Accept FriendRequest
                            startProgress(getResources().getString(R.string.friends_accept_progress_text));
                            mFriendsService.acceptFriendship(mGolferId, friendship.id).enqueue
                                    (new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            endProgress();
                                            loadData();
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            endProgress();
                                        }
                                    });
                        },
                        () -> {
                            // Decline Friend Request
                            startProgress(getResources().getString(R.string.friends_declining_progress_text));
                            mFriendsService.declineFriendship(mGolferId, friendship.id).enqueue
                                    (new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            endProgress();
                                            loadData();
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            endProgress();
                                        }
                                    });
                        },
                        () -> {
                            // Reset table view row
                            loadData();
                        });
                break;
            default:
                break;
        }


    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if(viewHolder instanceof FriendsListAdapter.ViewHolder) {
            final Friendship friendship = ((FriendsListAdapter.ViewHolder) viewHolder).getFriendship();
            if(friendship != null && friendship.state == Friendship.State.MUTUAL) {
                Common.showAlertDialog(FriendsListActivity.this,
                    getResources().getString(R.string.friends_remove_mutual_request_title),
                    String.format(getResources().getString(R.string.friends_remove_mutual_request_body),
                            friendship.fullName()),
                    getResources().getString(R.string.yes),
                    getResources().getString(R.string.cancel),
                    () -> {
                        startProgress(getResources().getString(R.string.friends_removing_mutual_progress_text));
                        mFriendsService.removeMutualFriendship(mGolferId, friendship.id)
                                .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                endProgress();
                                loadData();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                endProgress();
                            }
                        });
                    },
                    null,
                    null);
            }
        }
    }
}
