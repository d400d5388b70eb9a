/*
 * Fragment for a member list screen: onCreateView inflates the fragment_member_list layout and
 * hands the view back to the fragment manager. The public string constants and the request code
 * are declared for other classes to reference. The private fields hold list, paging and selection
 * state, and they start at their defaults here.
 */
package com.tordeno.android.golfer.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.LightMembersRequest;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.adapters.MemberListAdapter;
import com.tordeno.android.golfer.groups.enums.MemberListMode;

import java.util.ArrayList;

public class MemberListFragment extends Fragment {
    private static final String TAG = MemberListActivity.class.getName();
    public static final String LIMIT = "limit";
    public static final String MODE = "mode";
    public static final String MEMBER_GROUP_ID = "member_group_id";
    public static final String SOCIAL_GROUP_ID = "social_group_id";
    public static final String SELECTED_MEMBERS = "selected_members";
    public static final String SELECTED_GOLFER_IDS = "selected_golfer_ids";

    public static final int REQUEST_CODE = 198;
    private int limit;
    private String memberId;
    private MemberService api;
    private MemberListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager recyclerViewLayoutManager;
    private TextView emptyDataSetView;
    private Button inviteButton;
    private MemberListMode mode;
    private int socialGroupId;
    /**
     * Final and created once for each fragment instance, so the same request object is kept for
     * the fragment's whole lifetime.
     */
    private final LightMembersRequest request = new LightMembersRequest();
    private ArrayList<Integer> golferIdsToLoad;
    private boolean isUpdating = false;
    private int pageNumberInProgress = 0;

    /**
     * Returns a new fragment with an empty Bundle already set as its arguments, so getArguments()
     * on it returns that Bundle rather than null.
     */
    public static MemberListFragment newInstance(String param1, String param2) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Passing false for attachToRoot is required because the fragment manager adds the returned
     * view to the container itself; attaching it here as well would give the view a parent twice
     * and fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_member_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
