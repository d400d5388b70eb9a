/*
 * Shows a paged, filterable list of newsfeed items (events and announcements), loading pages from
 * NewsfeedService into NewsfeedAdapter as the user scrolls. All query state lives in one
 * NewsfeedListRequest. Tab picks, date dialogs and the filter dialog each reset it through
 * resetRequestHard and then call getNewsfeeds, which fetches page 1. A generation counter and an
 * in-progress page number keep stale or duplicate replies out of the adapter. Tapping an item
 * fetches its details, plus a roster for reservable events, before opening NewsfeedDetailActivity,
 * and a successful reservation reported back refreshes that one row.
 */
package com.tordeno.android.golfer.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DateSelectionDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.TagObject;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedAdapter;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListResponse;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsfeedActivity extends ProgressDialogActivity implements
        NewsfeedAdapter.NewsfeedAdapterOnClickListener,
        TabLayout.OnTabSelectedListener,
        ToolbarView.ToolbarViewListener,
        NewsfeedFilterDialogFragment.NewsfeedFilterDialogListener,
        DateSelectionDialogFragment.DateSelectionDialogFragmentListener {
    private static final String TAG = "NewsfeedActivity";
    /**
     * Lets the anonymous callbacks refer to the activity, for example as the context for a Toast
     * or the member id lookup.
     */
    private final NewsfeedActivity self = this;

    /**
     * Intent extra keys read in onCreate and initViews; the TAGS and REVERSE values are also kept
     * in fields so a hard reset can restore them.
     */
    public static final String TAGS = "tags";
    public static final String REVERSE = "reverse";
    public static final String PAGE_SIZE = "page_size";
    public static final String TITLE = "title";

    public static final String HIDE_FILTER = "hide_filter";
    /**
     * When true, onCreate selects the Range tab at once, which opens the range-start date dialog.
     */
    public static final String LAUNCH_FILTER_RANGE_ON_START = "range";

    /**
     * Tags and reverse flag from the intent, reapplied whenever resetRequestHard rebuilds the
     * request.
     */
    private String mTags;
    private boolean mReverse;
    private boolean mHideFilter;
    private boolean mLaunchFilterRangeOnStart;

    /**
     * Page number of the request in flight or last loaded, with 0 meaning none. getNewsfeeds
     * refuses to ask for this same page again, and a failure resets it to 0 so a retry can go
     * through.
     */
    private int mPageNumberInProgress = 0;

    /**
     * Bumped on every reset so replies to requests made before the reset are ignored.
     */
    private int mRequestGeneration = 0;

    private TextView mEmptyDataSetView;
    private TabLayout mFilterTabLayout;
    /**
     * Tab labels whose indexes match the FILTER_OPTION constants; resetTabTitles restores tab text
     * from them.
     */
    private ArrayList<String> mFilterOptions;
    private static final int FILTER_OPTION_ALL = 0;
    private static final int FILTER_OPTION_DAY = 1;
    private static final int FILTER_OPTION_RANGE = 2;

    /**
     * Shared query state: paging, tags, dates, reverse order and filter flags.
     * resetRequestHard(true) replaces it with a new object.
     */
    private NewsfeedListRequest mListRequest;

    private NewsfeedService mNewsfeedService;
    /**
     * Tags from the last response that carried any. Positions in this list are what the filter
     * dialog shows and returns as keys of its selection map.
     */
    private ArrayList<TagObject> mAvailableTags;
    /**
     * Filter dialog selection keyed by tag position, passed back to the dialog so it reopens with
     * the same picks.
     */
    private HashMap<Integer, String> mSelectedTags;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mRecyclerViewLayoutManager;
    private NewsfeedAdapter mNewsfeedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newsfeed);

        this.mNewsfeedService = Common.getRetrofit(this).create(NewsfeedService.class);
        this.mNewsfeedAdapter = new NewsfeedAdapter(this, new ArrayList<>(), this);

        this.mFilterOptions = new ArrayList<String>() {{
            this.add("All");
            this.add("Date");
            this.add("Range");
        }};

        this.mListRequest = new NewsfeedListRequest();
        // Page size defaults to 60 and must be set before initViews, because the infinite scroll
        // listener is built with it.
        this.mListRequest.pageSize = this.getIntent().getIntExtra(PAGE_SIZE, 60);
        this.mTags = this.getIntent().getStringExtra(TAGS);
        // An invalid tags string leaves the request's tags as they are.
        if(Common.isStringValid(this.mTags)) this.mListRequest.tags = this.mTags;
        this.mListRequest.reverse = this.mReverse = this.getIntent().getBooleanExtra(REVERSE, false);

        this.mHideFilter = this.getIntent().getBooleanExtra(HIDE_FILTER, false);
        this.mLaunchFilterRangeOnStart = this.getIntent().getBooleanExtra(LAUNCH_FILTER_RANGE_ON_START, false);

        // Views must exist before the branch below, which selects a tab or fills the adapter.
        this.initViews();

        // With the filter shown, the first page comes from the All tab being selected in
        // initViews. A hidden filter has no tabs, so the load is started here. Selecting Range
        // later resets the request, and the generation check then drops the All tab's reply.
        if(this.mLaunchFilterRangeOnStart) selectFilterRangeTab();
        else if(this.mHideFilter) getNewsfeeds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Newsfeed", null);
    }

    private void initViews() {
        ToolbarView toolbarView = this.findViewById(R.id.n_toolbar_view);
        toolbarView.setToolbarTitle(Common.isStringValid(this.getIntent().getStringExtra(TITLE))
            ? this.getIntent().getStringExtra(TITLE) : "Newsfeed");
        toolbarView.setToolbarViewListener(this);

        this.mFilterTabLayout = this.findViewById(R.id.newsfeed_filter_tab_layout);
        if(this.mHideFilter) {
            this.mFilterTabLayout.setVisibility(View.GONE);
        } else {
            this.mFilterTabLayout.setVisibility(View.VISIBLE);
            this.mFilterTabLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            this.mFilterTabLayout.setSelectedTabIndicatorColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            this.mFilterTabLayout.setTabTextColors(ApplicationPS.sharedInstance.getMenuSectionFontColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor());
            this.mFilterTabLayout.addOnTabSelectedListener(this);

            // The listener is attached before tabs are added, so adding the first tab selects it
            // and fires onTabSelected.
            for(String option : this.mFilterOptions) this.mFilterTabLayout.addTab(this.mFilterTabLayout.newTab().setText(option));
        }

        this.mRecyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        this.mRecyclerView = this.findViewById(R.id.newsfeed_recyclerview);
        this.mRecyclerView.setLayoutManager((this.mRecyclerViewLayoutManager));
        this.mRecyclerView.addItemDecoration(new SpacingItemDecoration(10,15,15,10));
        this.mRecyclerView.setAdapter(this.mNewsfeedAdapter);
        // The scroll listener reads the mListRequest field at scroll time, so after a hard reset
        // it advances the new request's page.
        this.mRecyclerView.addOnScrollListener(createInfiniteScrollListener());

        this.mEmptyDataSetView = this.findViewById(R.id.newsfeed_empty_list_textview);
        // The adapter starts empty, so the empty-list text shows until the first page arrives.
        this.updateEmptyDataSetViewVisibility();
    }

    /**
     * Clears the list and paging for a fresh query. With resetParams the request is rebuilt
     * carrying over only the intent's tags and reverse flag, so dates, filter flags and selected
     * tags are not kept; without it those stay. Bumping mRequestGeneration turns replies to
     * earlier calls into no-ops. Clearing mPageNumberInProgress lets page 1 be requested again
     * even if it was the last page asked for.
     */
    private void resetRequestHard(boolean resetParams) {
        if(resetParams) {
            this.mListRequest = new NewsfeedListRequest();
            this.mListRequest.tags = this.mTags;
            this.mListRequest.reverse = this.mReverse;
        }

        this.mListRequest.pageNumber = 1;
        this.mRequestGeneration++;
        this.mNewsfeedAdapter.setEndReached(false);
        this.mPageNumberInProgress = 0;
        this.mNewsfeedAdapter.setNewsfeeds(new ArrayList<>());
        this.mNewsfeedAdapter.notifyDataSetChanged();
    }

    /**
     * Shows exactly one of the empty-list text and the list, depending on whether the adapter
     * holds any items; a null list counts as empty.
     */
    private void updateEmptyDataSetViewVisibility() {
        this.mEmptyDataSetView.setVisibility(this.mNewsfeedAdapter.getNewsfeeds() == null || this.mNewsfeedAdapter.getNewsfeeds().size() == 0 ? View.VISIBLE : View.GONE);
        this.mRecyclerView.setVisibility(this.mEmptyDataSetView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the next page when the user scrolls to the end, using the page size that was set in
     * onCreate.
     */
    private InfiniteScrollListener createInfiniteScrollListener() {
        return new InfiniteScrollListener(this.mListRequest.pageSize, this.mRecyclerViewLayoutManager) {
            @Override
            public void onScrolledToEnd(int firstVisibleItemPosition) {
                mListRequest.pageNumber++;
                getNewsfeeds();
            }
        };
    }

    /**
     * Requests the page named by mListRequest.pageNumber. Page 1 replaces the adapter's list and
     * shows a progress dialog, while later pages are appended. It returns early when the adapter
     * has marked the end reached, or when this page is already in flight or was the last one
     * loaded.
     */
    private void getNewsfeeds() {
        if(this.mNewsfeedAdapter.getEndReached()) {
            Log.d(TAG, "No more newsfeeds to load!");
            return;
        }

        if(this.mListRequest.pageNumber == this.mPageNumberInProgress) {
            Log.d(TAG, "Received request to load page " + this.mListRequest.pageNumber.toString() +  ", but already in progress so ignoring...");
            return;
        }

        this.mPageNumberInProgress = this.mListRequest.pageNumber;

        if(this.mListRequest.pageNumber == 1) this.startProgress("Retrieving events...");

        // Captured so the callbacks can tell whether a reset happened while the call was out.
        final int generation = this.mRequestGeneration;

        // The organization id is sent only when it is positive; otherwise null is passed.
        this.mNewsfeedService.getNewsfeed(Common.getClientID(this), this.mListRequest.queryParameters(), ApplicationPS.sharedInstance.currentOrganizationId > 0 ? ApplicationPS.sharedInstance.currentOrganizationId : null, this.mListRequest.includeTags).enqueue(new Callback<NewsfeedListResponse>() {
            @Override
            public void onResponse(Call<NewsfeedListResponse> call, Response<NewsfeedListResponse> response) {
                if(generation != mRequestGeneration) return;
                ArrayList<NewsfeedListItem> resultNewsfeeds = response != null && response.body() != null && response.body().newsfeed != null ?
                        response.body().newsfeed : new ArrayList<NewsfeedListItem>();

                // A short page marks the end. With page size 60, a reply of 45 items stops further
                // loads, while exactly 60 leaves paging open. An empty or missing body counts as
                // zero items.
                if(resultNewsfeeds.size() == 0 || resultNewsfeeds.size() < mListRequest.pageSize) mNewsfeedAdapter.setEndReached(true);

                if(mListRequest.pageNumber == 1) {
                    endProgress();
                    mNewsfeedAdapter.setNewsfeeds(resultNewsfeeds);
                    mNewsfeedAdapter.notifyDataSetChanged();
                } else {
                    mNewsfeedAdapter.getNewsfeeds().addAll(resultNewsfeeds);
                    mNewsfeedAdapter.notifyDataSetChanged();
                }

                // Tags are replaced only by a non-empty list, so a reply without tags keeps the
                // earlier ones for the filter dialog.
                if(response != null && response.body() != null && response.body().tags != null && response.body().tags.size() > 0)
                    mAvailableTags = response.body().tags;

                updateEmptyDataSetViewVisibility();
            }

            @Override
            public void onFailure(Call<NewsfeedListResponse> call, Throwable t) {
                if(generation != mRequestGeneration) return;
                endProgress();
                // Clearing the in-progress page lets the same page be requested again.
                mPageNumberInProgress = 0;

                if(mListRequest.pageNumber == 1) Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                else mListRequest.pageNumber--;

                updateEmptyDataSetViewVisibility();
            }
        });

        // The tag list is asked for on the first call only. The flag is cleared right after
        // queueing, so later pages on this request object skip it.
        if(this.mListRequest.includeTags) this.mListRequest.includeTags = false;
    }

    @Override
    public void listItemClicked(NewsfeedListItem listItem) {
        this.startProgress("Getting " + (listItem.isAnnouncement ? "announcement" : "event") + " details...");

        // Built up front so that both failure paths of the detail call can show it.
        Toast errorToast = Toast.makeText(this, "Unable to get details at this time", Toast.LENGTH_SHORT );

        this.mNewsfeedService.getNewsfeedById(Common.getClientID(this), listItem.id, listItem.isAnnouncement).enqueue(new Callback<NewsfeedData>() {
            @Override
            public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {
                if(response == null || response.body() == null) {
                    endProgress();
                    errorToast.show();
                } else {
                    NewsfeedData newsfeedDetailsData = response.body();

                    Intent i = new Intent(getApplicationContext(), NewsfeedDetailActivity.class);
                    i.putExtra("newsfeed_details", newsfeedDetailsData);

                    // Only reservable non-announcement items fetch a roster. If the roster call
                    // fails, the details still open, just without the roster extra.
                    if(!listItem.isAnnouncement && listItem.isReservable) mNewsfeedService.getRoster(Common.getMemberID(self), newsfeedDetailsData.clientActivityId, listItem.id).enqueue(new Callback<ArrayList<RosterData>>() {
                        @Override
                        public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                            endProgress();
                            i.putParcelableArrayListExtra("newsfeed_roster", response.body());
                            startActivityForResult(i, 101);
                        }

                        @Override
                        public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                            endProgress();
                            startActivityForResult(i, 101);
                        }
                    });
                    else {
                        endProgress();
                        startActivityForResult(i, 101);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsfeedData> call, Throwable t) {
                endProgress();
                errorToast.show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code, not the request code, is compared.
        if(resultCode == NewsfeedDetailActivity.RESERVATION_SUCCESSFUL) {
            // The detail activity returns the item it showed; anything other than NewsfeedData in
            // this extra is ignored.
            Serializable serialized = data.getSerializableExtra("newsfeed_details");

            if(serialized instanceof NewsfeedData) {
                NewsfeedData receivedNewsfeed = (NewsfeedData)serialized;
                int updateIndex = -1;
                // A match needs both the id and the announcement flag to agree, and the first
                // match wins.
                for(int i = 0; i < this.mNewsfeedAdapter.getNewsfeeds().size(); i++) {
                    NewsfeedListItem listItem = this.mNewsfeedAdapter.getNewsfeeds().get(i);

                    if(listItem.id == receivedNewsfeed.newsfeedId && listItem.isAnnouncement == receivedNewsfeed.isAnnouncement) {
                        updateIndex = i;
                        break;
                    }
                }

                // An item that is not in the current list is not refreshed.
                if(updateIndex == -1) return;
                final int foundIndex = updateIndex;

                final NewsfeedListItem listItem = this.mNewsfeedAdapter.getNewsfeeds().get(foundIndex);
                // Fetches the item again and copies the fresh data into the existing row,
                // redrawing only that index. A failure only logs.
                this.mNewsfeedService.getNewsfeedById(Common.getClientID(this), receivedNewsfeed.newsfeedId, receivedNewsfeed.isAnnouncement).enqueue(new Callback<NewsfeedData>() {
                    @Override
                    public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {
                        if(response != null && response.body() != null) {
                            listItem.updateBasedOnNewsfeed(response.body());
                            mNewsfeedAdapter.notifyItemChanged(foundIndex);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsfeedData> call, Throwable t) {
                        Log.d(TAG, "Unable to update list item.");
                    }
                });

            }
        }
    }

    @Override
    public void leftOptionClicked() {
        this.finish();
    }

    @Override
    public void rightOptionClicked() {
        ArrayList<String> availableTagNames = new ArrayList<>();
        if(this.mAvailableTags != null && this.mAvailableTags.size() > 0)
            this.mAvailableTags.forEach(tag -> availableTagNames.add(tag.displayName));

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        NewsfeedFilterDialogFragment filterDialogFragment = new NewsfeedFilterDialogFragment();
        filterDialogFragment.setFilter(new NewsfeedFilter(this.mListRequest.onlyIncludeReservable, this.mListRequest.onlyIncludeGuestsAllowed, availableTagNames, this.mSelectedTags));
        filterDialogFragment.listener = this;
        filterDialogFragment.show(ft, "filter_dialog");
    }

    @Override
    public void onApplyFilter(NewsfeedFilter filter) {
        this.resetRequestHard(false);
        this.mListRequest.onlyIncludeReservable = filter.onlyIncludeReservableEvents;
        this.mListRequest.onlyIncludeGuestsAllowed = filter.onlyIncludeGuestsAllowed;

        this.mSelectedTags = filter.selectedTags;

        if(filter.selectedTags != null && filter.selectedTags.size() > 0) {
            // Selected positions are joined into a comma list with a trailing comma. For example,
            // positions 0 and 2 of tags named a, b and c give "a,c,". The HashMap's key order
            // decides the order of the names.
            StringBuilder tagFilterBuilder = new StringBuilder();
            for (int selectedIndex : filter.selectedTags.keySet()) {
                tagFilterBuilder.append(this.mAvailableTags.get(selectedIndex).tagName).append(",");
            }

            this.mListRequest.tags = tagFilterBuilder.length() > 0 ? tagFilterBuilder.toString() : null;
        } else {
            // With no tags selected, the request falls back to the intent's tags.
            this.mListRequest.tags = this.mTags;
        }

        this.getNewsfeeds();
    }

    /**
     * The request changes only in onApplyFilter, so cancelling has nothing to undo.
     */
    @Override
    public void onCancelFilter() {

    }

    /**
     * Tapping the Day or Range tab again reopens its dialog by re-running selection; reselecting
     * All does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if(tab.getPosition() == FILTER_OPTION_DAY || tab.getPosition() == FILTER_OPTION_RANGE)
            this.onTabSelected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Saved before the hard reset clears it, so the day dialog can open on the previously
        // chosen date.
        Date previousDate = this.mListRequest.startDate;
        // Every tab change starts a fresh query and restores the plain tab labels. All loads at
        // once, while Day and Range load only after a date is chosen.
        this.resetRequestHard(true);
        this.resetTabTitles();

        switch (tab.getPosition()) {
            case FILTER_OPTION_DAY:
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                DateSelectionDialogFragment dateSelectionDialogFragment = new DateSelectionDialogFragment();
                dateSelectionDialogFragment.date = previousDate;
                dateSelectionDialogFragment.listener = this;
                dateSelectionDialogFragment.show(ft, "date_selection_dialog");
                break;

            case FILTER_OPTION_RANGE:
                this.openFilterRange();
                break;

            case FILTER_OPTION_ALL:
            default:
                getNewsfeeds();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Selecting the tab runs onTabSelected, which opens the range dialog. The tab is null when the
     * filter is hidden, because no tabs were added.
     */
    private void selectFilterRangeTab() {
        TabLayout.Tab tab = this.mFilterTabLayout.getTabAt(FILTER_OPTION_RANGE);
        if(tab != null) tab.select();
    }

    /**
     * Opens the date dialog in range-start mode; the chosen range comes back through
     * onDateRangeSelected.
     */
    private void openFilterRange() {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        DateSelectionDialogFragment dateSelectionDialogFragment = new DateSelectionDialogFragment();
        dateSelectionDialogFragment.date = this.mListRequest.startDate;
        dateSelectionDialogFragment.listener = this;
        dateSelectionDialogFragment.dateSelectionMode = DateSelectionDialogFragment.DateSelectionMode.RANGE_START;
        dateSelectionDialogFragment.show(ft, "date_selection_dialog");
    }

    /**
     * Undoes the date labels written by onDateSelected and onDateRangeSelected.
     */
    private void resetTabTitles() {
        TabLayout.Tab dateTab = this.mFilterTabLayout.getTabAt(FILTER_OPTION_DAY);
        TabLayout.Tab rangeTab = this.mFilterTabLayout.getTabAt(FILTER_OPTION_RANGE);

        if(dateTab != null) dateTab.setText(this.mFilterOptions.get(FILTER_OPTION_DAY));
        if(rangeTab != null) rangeTab.setText(this.mFilterOptions.get(FILTER_OPTION_RANGE));
    }

    /**
     * Adds one calendar day, carrying into the next month or year as Calendar does.
     */
    private Date getNextDayDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, 1);

        return cal.getTime();
    }

    @Override
    public void onDateSelected(Date date) {
        this.resetRequestHard(true);
        this.mListRequest.startDate = date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, 24);
        this.mListRequest.endDate = cal.getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, MMM d, yyyy", Locale.US);
        this.mFilterTabLayout.getTabAt(FILTER_OPTION_DAY).setText(simpleDateFormat.format(date));

        this.getNewsfeeds();
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate) {
        this.resetRequestHard(true);
        // A null start or end leaves the date filter cleared by the reset and reloads the
        // unfiltered list.
        if(startDate == null || endDate == null) {
            this.getNewsfeeds();
            return;
        }

        this.mListRequest.startDate = startDate;
        // The end is moved to the following day, so items on the chosen last day fall inside the
        // range.
        this.mListRequest.endDate = this.getNextDayDate(endDate);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        String rangeTimeString = String.format("%s - %s", simpleDateFormat.format(startDate), simpleDateFormat.format(endDate));
        this.mFilterTabLayout.getTabAt(FILTER_OPTION_RANGE).setText(rangeTimeString);

        this.getNewsfeeds();
    }
}
