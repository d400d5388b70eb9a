/*
 * Shows a paged, searchable list of members fetched through MemberService, lets the user pick
 * members in a way that depends on a MemberListMode, and then either returns the pick to the
 * caller or sends social group or friend invitations. The static open methods pack extras into an
 * Intent, and onCreate reads them into one shared LightMembersRequest and the adapter's state. It
 * can first fetch preselected golfers by id and then calls getMembers. Scrolling, the letter
 * filter and the search box all change that same request (page, filter initial, search query) and
 * all go through getMembers. There, pageNumberInProgress allows one page in flight at a time and
 * membersRequestGeneration drops responses from loads that have been replaced.
 */
package com.tordeno.android.golfer.groups;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.directory.activities.MemberDirectoryDetailActivity;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.entities.LightMembersRequest;
import com.tordeno.android.golfer.groups.adapters.ItemListAdapter;
import com.tordeno.android.golfer.groups.adapters.MemberListAdapter;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.watc.friends.services.FriendsService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LanguageVariationUtil;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Receives member-row clicks from MemberListAdapter and letter clicks from ItemListAdapter; both
 * kinds of click lead to button updates, invitations or reloads.
 */
public class MemberListActivity extends ProgressDialogActivity implements MemberListAdapter.MemberListAdapterListener, ItemListAdapter.ListItemClickListener {

    private static final String TAG = MemberListActivity.class.getCanonicalName();
    /**
     * Request code used by start when the caller must get a result; the caller reads the returned
     * list under SELECTED_MEMBERS.
     */
    public static final int REQUEST_CODE = 198;
    public static final String SELECTED_MEMBERS = "selected_members";
    public static final String SELECTED_GOLFER_IDS = "selected_golfer_ids";
    /**
     * TITLE, HIDE_INFO, FILTER_ENABLED, MEMBER_GROUP_IDS and CUSTOM_FIELDS_CONFIG are read in
     * onCreate or getMembers, but neither static open method sets them, so a caller that needs
     * them must build the Intent itself.
     */
    public static final String TITLE = "title";
    public static final String MODE = "mode";
    public static final String LIMIT = "limit";
    public static final String HIDE_INFO = "hide_info";
    public static final String SOCIAL_GROUP_ID = "social_group_id";
    public static final String FILTER_ENABLED = "filter_enabled";
    public static final String MEMBER_GROUP_ID = "member_group_id";
    public static final String MEMBER_GROUP_IDS = "member_group_ids";
    public static final String CUSTOM_FIELDS_CONFIG = "custom_fields_config";

    private LinearLayoutManager recyclerViewLayoutManager;
    private RecyclerView recyclerView;

    private TextView emptyDataSetView;
    private RecyclerView filterRecyclerView;
    private PSButton inviteButton;
    private PSButton clearFilterButton;

    /**
     * Ids from SELECTED_GOLFER_IDS; when there are any, onCreate fetches these golfers before the
     * first paged load.
     */
    private ArrayList<Integer> golferIdsToLoad;
    private MemberService api;

    private String overrideTitle;
    private String memberId;

    private MemberListAdapter adapter;
    private ItemListAdapter filterListAdapter;
    private ArrayList<String> filterStrings;

    /**
     * Set when preselected members are passed in any mode other than SOCIAL_GROUP;
     * updateInviteButton then says "Update" instead of "Add" and in some modes keeps the button
     * visible with nothing selected.
     */
    private boolean isUpdating = false;

    private MemberListMode mode;
    /**
     * Maximum number of selections; a missing extra or 0 both become Integer.MAX_VALUE in
     * onCreate.
     */
    private int limit;

    private boolean hideInfo;
    private int socialGroupId;
    /**
     * When set, the toolbar's right icon is shown; it toggles the letter list.
     */
    private boolean isFilterEnabled;

    /**
     * The single query object for every paged load; scrolling raises its page, and performFilter
     * and searchMembers rewrite its page, initial and search query.
     */
    private final LightMembersRequest request = new LightMembersRequest();
    /**
     * 0 means no page load is in flight; otherwise it holds the page number being fetched.
     */
    private int pageNumberInProgress = 0;
    /**
     * Raised on each getMembers call that sends a request; callbacks compare their captured value
     * with it so that only the newest response updates the list.
     */
    private int membersRequestGeneration = 0;

    /**
     * Opens the member list with the given golfer ids preselected
     * @param context Context used to start the activity
     * @param selectedGolferIds List of current selected golfer ids
     * @param options Animation Options
     * @param mode Selection Mode
     * @param limit Max number of members that can be selected
     * @param socialGroupId id of current Social Group
     * @param memberGroupId id of the member group to load members from
     */
    public static void openWithSelectedGolferIds(Context context, ArrayList<Integer> selectedGolferIds, ActivityOptions options, MemberListMode mode, int limit, Integer socialGroupId, int memberGroupId) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putIntegerArrayListExtra(SELECTED_GOLFER_IDS, selectedGolferIds);
        intent.putExtra(MODE, mode);
        intent.putExtra(LIMIT, limit);
        intent.putExtra(SOCIAL_GROUP_ID, socialGroupId);
        intent.putExtra(MEMBER_GROUP_ID, memberGroupId);

        start(context, intent, options, mode);
    }

    /**
     * Opens the member list with the given members preselected
     * @param context Context used to start the activity
     * @param selectedMembers List of current selected members
     * @param options Animation Options
     * @param mode Selection Mode
     * @param limit Max number of members that can be selected
     * @param memberGroupId id of the member group to load members from
     */
    public static void openWithSelectedMembers(Context context, ArrayList<LightMember> selectedMembers, ActivityOptions options, MemberListMode mode, int limit, int memberGroupId) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_MEMBERS, selectedMembers);
        intent.putExtra(MODE, mode);
        intent.putExtra(LIMIT, limit);
        intent.putExtra(MEMBER_GROUP_ID, memberGroupId);

        start(context, intent, options, mode);
    }

    /**
     * Without animation options, the three modes that return a selection use
     * startActivityForResult, which needs an Activity context; with any other context nothing is
     * started in those modes. With options, every mode uses plain startActivity, which gives the
     * caller no onActivityResult.
     */
    private static void start(Context context, Intent intent, ActivityOptions options, MemberListMode mode) {
        if (options == null) {
            if (mode == MemberListMode.DINING_RESERVATIONS || mode == MemberListMode.ClIENT_FORM || mode == MemberListMode.CREATE_SOCIAL_GROUP) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                }
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent, options.toBundle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_group_invite);

        memberId = Common.getMemberID(this);
        Retrofit retrofit = Common.getRetrofit(this, true, true);
        api = retrofit.create(MemberService.class);

        overrideTitle = getIntent().getStringExtra(TITLE);
        overrideTitle = overrideTitle == null ? "Members" : overrideTitle;
        overrideTitle = getIntent().getStringExtra(TITLE);
        overrideTitle = overrideTitle == null ? "Members" : overrideTitle;

        overrideTitle = getIntent().getStringExtra(TITLE);
        overrideTitle = overrideTitle == null ? "Members" : overrideTitle;
        // The mode may be absent from the Intent; getLanguageFeature switches on it.
        mode = (MemberListMode)getIntent().getSerializableExtra(MODE);
        limit = getIntent().getIntExtra(LIMIT, Integer.MAX_VALUE);

        // For example, LIMIT of 0 becomes Integer.MAX_VALUE, so no cap applies; any other value,
        // such as 4, is kept.
        limit = limit != 0 ? limit : Integer.MAX_VALUE;

        hideInfo = getIntent().getBooleanExtra(HIDE_INFO, false);
        socialGroupId = getIntent().getIntExtra(SOCIAL_GROUP_ID, 0);

        // With hideInfo set, the adapter gets a null listener instead of this activity.
        adapter = new MemberListAdapter(this, new ArrayList<>(), hideInfo ? null : this, mode, limit);

        // "#" sits at position 0; performFilter treats it as clearing the initial filter rather
        // than as a letter.
        filterStrings = new ArrayList<>(Arrays.asList("#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"));
        filterListAdapter = new ItemListAdapter(this, filterStrings, this, true);

        golferIdsToLoad = getIntent().getIntegerArrayListExtra(SELECTED_GOLFER_IDS);
        ArrayList<LightMember> selectedMembers = getIntent().getParcelableArrayListExtra(SELECTED_MEMBERS);
        // In SOCIAL_GROUP mode the passed members become base members; in other modes they become
        // the current selection, which the button and the result then use.
        if (selectedMembers != null && selectedMembers.size() > 0) {
            if (mode == MemberListMode.SOCIAL_GROUP) {
                adapter.baseMembers = selectedMembers;
            } else {
                adapter.selectedMembers = selectedMembers;
                isUpdating = true;
            }
        }

        isFilterEnabled = getIntent().getBooleanExtra(FILTER_ENABLED, false);

        // 0 when absent; getMembers fills it again from the Intent if it is still 0 or null.
        request.groupId = getIntent().getIntExtra(MEMBER_GROUP_ID,0);
        request.setCustomFieldsConfig(getIntent().getStringExtra(CUSTOM_FIELDS_CONFIG));

        // The directory view asks for golfers listed in the directory, including the current
        // golfer, together with their custom and share fields.
        if(mode == MemberListMode.MEMBER_DIRECTORY) {
            request.requireInDirectory = true;
            request.includeCurrentGolfer = true;
            request.setRequireCustomFields(true);
            request.setRequireShareFields(true);
        }

        // Must run before any load, because the load callbacks touch emptyDataSetView and the
        // list, and the scroll listener needs recyclerViewLayoutManager.
        setupUI();

        // if golfer ids provided - try to load golfers per this list before making regular call
        if (golferIdsToLoad != null && golferIdsToLoad.size() > 0) {
            adapter.selectedBaseMembersId = golferIdsToLoad;
            startProgress("Loading members");

            // A separate request that holds only the preselected ids, so the shared paged request
            // stays unchanged.
            LightMembersRequest request = new LightMembersRequest(golferIdsToLoad);
            request.groupId = getIntent().getIntExtra(MEMBER_GROUP_ID,0);
            if(request.groupId > 0) {
                request.requireInDirectory = false;
            }
            api.getLightMembers(Common.getClientID(this), request.queryParameters()).enqueue(new Callback<ArrayList<LightMember>>() {
                @Override
                public void onResponse(Call<ArrayList<LightMember>> call, Response<ArrayList<LightMember>> response) {
                    endProgress();
                    // An empty or missing body leaves baseMembers as it was, for example the
                    // members set from SELECTED_MEMBERS in SOCIAL_GROUP mode.
                    if (response.body() != null && response.body().size() > 0) {
                        adapter.baseMembers = response.body();
                    }
                    // Success and failure both go on to the regular paged load, so the list
                    // appears even if the id lookup fails.
                    getMembers();
                }

                @Override
                public void onFailure(Call<ArrayList<LightMember>> call, Throwable t) {
                    getMembers();
                }
            });
        } else {
            getMembers();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.sg_member_invite_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);
        ImageView leftItem = (ImageView) findViewById(R.id.sg_member_invite_toolbar_left_item);
        leftItem.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        ImageView rightItem = (ImageView) findViewById(R.id.sg_member_invite_toolbar_right_item);
        if(isFilterEnabled) {
            rightItem.setVisibility(View.VISIBLE);
            rightItem.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        }

        TextView title = (TextView) findViewById(R.id.sg_member_invite_toolbar_title);
        title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        String appTitle = LanguageVariationUtil.get(LanguageVariationUtil.Key.MEMBER_DIRECTORY, getLanguageFeature(), overrideTitle);
        // In the two social group modes, the resolved title is placed inside the invite title
        // format string.
        appTitle = mode == MemberListMode.SOCIAL_GROUP || mode == MemberListMode.CREATE_SOCIAL_GROUP ? String.format(getString(R.string.sg_invite_toolbar_title), appTitle) : appTitle;
        title.setText(appTitle);

        final EditTextField searchFilter = (EditTextField) findViewById(R.id.addMemberFilter);
        // Any editor action from the keyboard, such as Done or Search, runs a search with the
        // current text.
        searchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                searchMembers(view.getText().toString());
                return true;
            }
        });

        recyclerViewLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        recyclerView = (RecyclerView) findViewById(R.id.addMemberListView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addOnScrollListener(createInfiniteScrollListener());

        LinearLayoutManager filterRecyclerViewLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        filterRecyclerView = (RecyclerView) findViewById(R.id.sg_member_invite_filter_recycler_view);
        filterRecyclerView.setAdapter(filterListAdapter);
        filterRecyclerView.setLayoutManager(filterRecyclerViewLayoutManager);

        inviteButton = (PSButton) findViewById(R.id.btnInviteMember);
        // Hidden here; updateInviteButton below decides whether it shows, based on the
        // preselection.
        inviteButton.setVisibility(View.GONE);

        clearFilterButton = (PSButton) findViewById(R.id.btnClearFilter);
        // The clear button's visibility is handled by performFilter and searchMembers.
        clearFilterButton.setText("Clear");

        emptyDataSetView = (TextView) findViewById(R.id.memberListEmptyDataSetView);

        updateInviteButton();
        updateEmptyDataSetViewVisibility();
    }

    private ArrayList<LightMember> getAllSelectedMembers() {
        return adapter.selectedMembers;
    }

    private InfiniteScrollListener createInfiniteScrollListener() {
        // Uses request.pageSize as the threshold; a new page is requested only when no load is in
        // flight. For example, while page 2 loads, pageNumberInProgress is 2 and scroll events are
        // ignored; after the callback resets it to 0, the next scroll asks for page 3.
        return new InfiniteScrollListener(request.pageSize, recyclerViewLayoutManager) {
            @Override
            public void onScrolledToEnd(final int firstVisibleItemPosition) {
                if (pageNumberInProgress == 0) {
                    request.page++;
                    getMembers();
                }
            }
        };
    }

    private void getMembers() {
        // endReached stops all paging until performFilter or searchMembers clears it.
        if(adapter.endReached) {
            Log.d(TAG, "No more members to load!");
            return;
        } else if (request.page == pageNumberInProgress || pageNumberInProgress > 0) {
            Log.d(TAG, "Received request to load page " + request.page.toString() + ", but already in progress so ignoring...");
            return;
        }

        // Marks the page as in flight before the request is sent, so scroll events that arrive
        // meanwhile are rejected.
        pageNumberInProgress = request.page;
        // Only a first page shows the blocking progress; it is ended by the page-1 response or by
        // any failure.
        if (request.page == 1) {
            startProgress("Loading members...");
        }

        if(request.groupId == null || request.groupId == 0) {
            request.groupId = getIntent().getIntExtra(MEMBER_GROUP_ID,0);
        }

        if(request.groupIds == null) {
            request.groupIds = getIntent().getIntegerArrayListExtra(MEMBER_GROUP_IDS);
        }

        // A group restriction turns off the directory requirement, except in MEMBER_DIRECTORY
        // mode, where onCreate set it on purpose.
        if((request.groupId > 0 || (request.groupIds != null && request.groupIds.size() > 0)) && mode != MemberListMode.MEMBER_DIRECTORY) {
            request.requireInDirectory = false;
        }

        // Captured by the callbacks below; a later filter or search raises the counter, so this
        // response is then ignored.
        final int generation = ++membersRequestGeneration;
        api.getLightMembers(Common.getClientID(this), request.queryParameters()).enqueue(new Callback<ArrayList<LightMember>>() {
            @Override
            public void onResponse(Call<ArrayList<LightMember>> call, Response<ArrayList<LightMember>> response) {
                // A stale response changes nothing; the newer load owns pageNumberInProgress and
                // resets it itself.
                if (generation != membersRequestGeneration) {
                    return;
                }
                // Copies the body so the adapter owns its own list; a null response or body counts
                // as an empty page.
                ArrayList<LightMember> members = response != null && response.body() != null ? new ArrayList<>(response.body()) : new ArrayList<>();

                // A short page ends paging. For example, with pageSize 20 and 13 results,
                // endReached is set; exactly 20 results leaves it open, and the next page then
                // returns 0 and sets it.
                if (members.size() == 0 || members.size() < request.pageSize) {
                    adapter.endReached = true;
                }

                // Page 1 replaces the list, because a new filter or search started over; later
                // pages are appended.
                if (request.page == 1) {
                    endProgress();
                    adapter.members = members;
                } else {
                    adapter.members.addAll(members);
                }

                adapter.notifyDataSetChanged();
                updateEmptyDataSetViewVisibility();
                // Cleared only after the list is updated, which lets the next scroll-to-end ask
                // for the following page.
                pageNumberInProgress = 0;
            }

            @Override
            public void onFailure(Call<ArrayList<LightMember>> call, Throwable t) {
                if (generation != membersRequestGeneration) {
                    return;
                }
                endProgress();
                pageNumberInProgress = 0;
                // Only a failed first page shows a toast; failures on later pages just clear the
                // in-flight marker.
                if (request.page == 1) {
                    Toast.makeText(MemberListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
                updateEmptyDataSetViewVisibility();
            }
        });
    }

    private void performFilter(String filter) {
        // A null or invalid string, or "#", removes the letter filter; the clear button shows only
        // while a letter is active.
        boolean clearFilter = !Common.isStringValid(filter) || filter.equalsIgnoreCase("#");
        clearFilterButton.setVisibility(clearFilter ? View.GONE : View.VISIBLE);

        request.setFilterInitial(clearFilter ? null : filter);
        request.page = 1;
        // Clears the text search, so a letter filter and a search never apply together.
        request.setSearchQuery("");
        adapter.endReached = false;
        // Resetting these lets getMembers pass both guards even while an older load is in flight;
        // the generation check then drops that older response.
        pageNumberInProgress = 0;
        getMembers();
    }

    private void searchMembers(String searchText) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus may return null when no view has focus; the resulting
            // NullPointerException is caught so the search still runs.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            Log.d(TAG, "Unable to hide keyboard");
        }

        adapter.endReached = false;
        request.setSearchQuery(searchText);
        // Search and letter filter do not combine: searching clears the initial, hides the letter
        // list and hides the clear button.
        request.setFilterInitial(null);
        request.page = 1;
        pageNumberInProgress = 0;
        clearFilterButton.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);
        getMembers();
    }

    private void updateEmptyDataSetViewVisibility() {
        // The empty-state text and the list are shown in turn, never both, based on whether the
        // adapter has any members.
        emptyDataSetView.setVisibility(adapter.members == null || adapter.members.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(emptyDataSetView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
    }

    private void updateInviteButton() {
        // Counts only the current selection; the label in the reservation modes instead shows
        // adapter.allMembers() against the limit.
        int selectedCount = adapter.selectedMembers.size();
        if (selectedCount > 0) {
            inviteButton.setVisibility(View.VISIBLE);
            if (mode == MemberListMode.SOCIAL_GROUP || mode == MemberListMode.CREATE_SOCIAL_GROUP) {
                inviteButton.setText(getString(R.string.sg_member_invite_button, adapter.selectedMembers.size()));
            } else if (mode == MemberListMode.DINING_RESERVATIONS || mode == MemberListMode.ClIENT_FORM || mode == MemberListMode.AMENITIES || mode == MemberListMode.ATTENDEES) {
                // The format arguments are the verb ("Update" when preselected, else "Add"), the
                // total member count, the limit, and "Guest" for dining or "Member" otherwise.
                inviteButton.setText(getString(R.string.dr_member_invite_button, isUpdating ? "Update" : "Add", adapter.allMembers().size(), limit, mode == MemberListMode.DINING_RESERVATIONS ? "Guest" : "Member"));
            }
        } else {
            // In the three modes that return a selection, an update with nothing selected keeps an
            // "Update" button, so an empty selection can still be sent back; ATTENDEES is not
            // among them.
            if ((mode == MemberListMode.DINING_RESERVATIONS || mode == MemberListMode.ClIENT_FORM || mode == MemberListMode.AMENITIES) && isUpdating) {
                inviteButton.setVisibility(View.VISIBLE);
                inviteButton.setText("Update");
            } else {
                inviteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null result still finishes with RESULT_OK but adds no SELECTED_MEMBERS extra; the social
     * group invite path uses this.
     */
    private void finishWithResult(ArrayList<LightMember> result) {
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtra(SELECTED_MEMBERS, result);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps the mode to the wording feature for LanguageVariationUtil; modes not listed use
     * DEFAULT.
     */
    private LanguageVariationUtil.Feature getLanguageFeature() {
        switch (mode) {
            case DINING_RESERVATIONS:
                return LanguageVariationUtil.Feature.DINING;
            case ClIENT_FORM:
                return LanguageVariationUtil.Feature.CLIENT_FORM;
            case SOCIAL_GROUP:
            case CREATE_SOCIAL_GROUP:
                return LanguageVariationUtil.Feature.SOCIAL_GROUPS;
            case AMENITIES:
                return LanguageVariationUtil.Feature.AMENITIES;
            default:
                break;
        }
        return LanguageVariationUtil.Feature.DEFAULT;
    }

    /**
     * Public with a single View parameter, the form Android requires for handlers named in a
     * layout's onClick attribute.
     */
    public void onBackButtonClicked(View sender) {
        onBackPressed();
    }

    public void onFilterButtonClicked(View sender) {
        // Each click toggles the letter list between shown and hidden.
        int visibility = filterRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        filterRecyclerView.setVisibility(visibility);
    }

    public void onClearFilterButtonClicked(View sender) {
        filterRecyclerView.setVisibility(View.GONE);
        // Passing null clears the initial and reloads from page 1.
        performFilter(null);
    }

    public void onInviteMembersClicked(View sender) {
        ArrayList<LightMember> selectedMembers = getAllSelectedMembers();
        // The five result modes return a list to the caller: ATTENDEES returns
        // adapter.allMembers(), and the others return only the current selection.
        if (mode == MemberListMode.DINING_RESERVATIONS || mode == MemberListMode.ClIENT_FORM || mode == MemberListMode.AMENITIES || mode == MemberListMode.CREATE_SOCIAL_GROUP || mode == MemberListMode.ATTENDEES) {
            if(mode == MemberListMode.ATTENDEES) {
                finishWithResult(adapter.allMembers());
            } else {
                finishWithResult(getAllSelectedMembers());
            }
        } else if (socialGroupId > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.progress_info_dialog, null);
            alertDialog.setView(dialogView);

            final ImageView icon = (ImageView) dialogView.findViewById(R.id.progress_dialog_icon);
            icon.setVisibility(View.GONE);

            final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_dialog_progress_bar);

            final TextView mainText = (TextView) dialogView.findViewById(R.id.progress_dialog_text);
            mainText.setText(getString(R.string.sg_invite_progess_text));

            final AlertDialog dialog = alertDialog.create();
            // Keeps the dialog up while the invitation request runs.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            SocialGroupService groupService = Common.getRetrofit(this).create(SocialGroupService.class);

            // One selection uses the single-invite call with that golfer id; two or more use the
            // batch call with a list of id strings.
            if (selectedMembers.size() == 1) {
                groupService.inviteMember(memberId, socialGroupId, selectedMembers.get(0).golferId.toString()).enqueue(new Callback<ApiResponse>() {
                    // Retrofit calls onResponse for any HTTP response, including error statuses,
                    // so the success view is shown whenever the server answered.
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        icon.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        mainText.setText(getString(R.string.sg_invite_progress_text_desc));
                        mainText.setGravity(Gravity.CENTER);
                        // Shows the confirmation for 2000 ms, then dismisses the dialog and
                        // finishes with RESULT_OK and no members.
                        new Handler().postDelayed(() -> {
                            dialog.dismiss();
                            finishWithResult(null);
                        }, 2000);

                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "failure inviting member to group", t);
                        Toast.makeText(MemberListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                ArrayList<String> memberIds = new ArrayList<>();
                for (LightMember member : selectedMembers) {
                    memberIds.add(member.golferId.toString());
                }
                groupService.inviteMembers(memberId, socialGroupId, memberIds).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressBar.setVisibility(View.GONE);
                        icon.setVisibility(View.VISIBLE);
                        mainText.setText(getString(R.string.sg_invite_progress_text_desc));
                        new Handler().postDelayed(() -> {
                            dialog.dismiss();
                            finishWithResult(null);
                        }, 2000);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialog.dismiss();
                         Log.e(TAG, "failure inviting member to group", t);
                        Toast.makeText(MemberListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            Log.d(TAG, "What do you want from me?");
        }
    }

    /**
     * Used in WATC mode: sends one friend request. On success it leaves through onBackPressed
     * without setting a result; on failure it removes the member from the selection and refreshes
     * the list and button.
     */
    private void inviteFriend(final LightMember member) {
        startProgress(getResources().getString(R.string.friends_invite_sending_invite));
        Retrofit retrofit = Common.getRetrofit(this);
        FriendsService service = retrofit.create(FriendsService.class);
        service.createFriendship(memberId, member.golferId.toString()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                endProgress();
                onBackPressed();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                adapter.selectedMembers.remove(member);
                adapter.notifyDataSetChanged();
                updateInviteButton();
                endProgress();
                Toast.makeText(MemberListActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onMemberItemClicked(View view, int position, LightMember member) {
        // The directory opens the member's detail page; WATC sends a friend request as soon as
        // exactly one member is selected; every other mode only refreshes the button, which reads
        // the adapter's selection.
        if(mode == MemberListMode.MEMBER_DIRECTORY) {
            MemberDirectoryDetailActivity.start(this,member);
        } else if(mode == MemberListMode.WATC) {
            ArrayList<LightMember> selectedMembers = getAllSelectedMembers();
            if (selectedMembers != null && selectedMembers.size() == 1) {
                inviteFriend(selectedMembers.get(0));
            }
        } else {
            updateInviteButton();
        }
    }

    @Override
    public void onListItemClicked(View view, int position) {
        // The position indexes filterStrings, so position 0 ("#") clears the filter and position 1
        // filters by "A".
        String filter = filterStrings.get(position);
        performFilter(filter);
    }
}
