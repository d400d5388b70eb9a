/*
 * Shows vendors grouped by category, with a horizontal category selector above a list that has
 * sticky headers. onCreate reads the anonymous flag and creates empty lists that the two adapters
 * hold by reference. It then builds the views and requests the categories through Retrofit. A
 * successful response refills those same lists in place, so the adapters only need to be notified.
 * Picking a category swaps the list the vendor adapter shows. Tapping a vendor fetches its full
 * record and opens the detail screen with it.
 */
package com.tordeno.android.golfer.vendorratings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.vendorratings.adapters.VendorsAdapter;
import com.tordeno.android.golfer.vendorratings.models.Vendor;
import com.tordeno.android.golfer.vendorratings.models.VendorCategory;
import com.tordeno.android.golfer.vendorratings.service.VendorService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.HorizontalOptionSelectorAdapter;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.tordeno.android.widget.ToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VendorRatingsActivity extends ToolbarActivity
        implements HorizontalOptionSelectorAdapter.HorizontalOptionItemClickListener,
        VendorsAdapter.VendorClickListener {

    /**
     * Intent extra keys that open writes and that onCreate and setupUI read back.
     */
    private static final String TITLE_KEY = "title";
    private static final String ANONYMOUS_KEY = "anonymous";
    /**
     * Raw server response, replaced on each successful fetch; the lists below are derived from it.
     */
    private ArrayList<VendorCategory> mCategories;
    /**
     * Selector labels: index 0 is "All", and index i greater than 0 maps to mFilteredVendors.get(i
     * - 1).
     */
    private ArrayList<String> mCategoryOptions;
    private HorizontalOptionSelectorAdapter mHorizontalOptionAdapter;
    /**
     * Flattened list in which each category name String is followed by that category's Vendor
     * objects; VendorsAdapter renders the Strings as headers. This same instance is handed to
     * VendorsAdapter, so refilling it in place updates the "All" view.
     */
    private ArrayList<Object> mVendors;
    /**
     * One header-plus-vendors list per category, in the same order as the labels after "All".
     */
    private ArrayList<ArrayList<Object>> mFilteredVendors;
    private VendorsAdapter mVendorAdapter;
    private VendorService mService;
    private boolean mIsAnonymous;
    private String mClientId;
    private ShimmerFrameLayout mShimmerLayout;

    /**
     * The title replaces the layout's default title only if Common.isStringValid accepts it;
     * isAnonymous is passed on to the vendor list and to the detail screen.
     */
    public static void open(Context context, String title, boolean isAnonymous) {

        Intent intent = new Intent(context, VendorRatingsActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(ANONYMOUS_KEY, isAnonymous);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_ratings);

        // Defaults to false when the extra is absent.
        mIsAnonymous = getIntent().getBooleanExtra(ANONYMOUS_KEY, false);

        // The lists are created before the adapters because each adapter keeps the list instance
        // it is given.
        mCategories = new ArrayList<>();
        mCategoryOptions = new ArrayList<>();
        mHorizontalOptionAdapter = new HorizontalOptionSelectorAdapter(this, mCategoryOptions, this);

        mVendors = new ArrayList<>();
        mFilteredVendors = new ArrayList<>();
        mVendorAdapter = new VendorsAdapter(this, mVendors, mIsAnonymous, this);

        // Cached for the vendor-detail request; fetchVendors looks the client id up again on its
        // own.
        mClientId = Common.getClientID(this);

        setupUI();

        // The fetch runs after setupUI so that mShimmerLayout is assigned before either callback
        // calls hideShimmer.
        fetchVendors();
    }

    @Override
    protected void onResume() {

        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Vendor Ratings", null);
    }

    private void setupUI() {

        Toolbar toolbar = findViewById(R.id.vr_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView titleTextView = findViewById(R.id.vr_title);

        // open always puts both extras, so getExtras is non-null when the screen is started
        // through it.
        String title = getIntent().getExtras().getString(TITLE_KEY);
        if (Common.isStringValid(title)) {
            titleTextView.setText(title);
        }

        titleTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        titleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        ImageButton backButton = findViewById(R.id.vr_back_button);
        backButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        RecyclerView vendorCategoryRecyclerView = findViewById(R.id.vr_category_recycler_view);
        vendorCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vendorCategoryRecyclerView.setAdapter(mHorizontalOptionAdapter);

        RecyclerView vendorRecyclerView = findViewById(R.id.vr_vendor_recycler_view);
        vendorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The decoration asks mVendorAdapter, through its StickyHeaderListener methods, which
        // position's header to pin and how to draw it.
        StickyHeaderItemDecoration itemDecoration = new StickyHeaderItemDecoration(vendorRecyclerView, mVendorAdapter);
        vendorRecyclerView.addItemDecoration(itemDecoration);
        vendorRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        vendorRecyclerView.setAdapter(mVendorAdapter);

        mShimmerLayout = findViewById(R.id.vr_shimmer);
    }

    private void fetchVendors() {

        // The service is built once and reused; onVendorClicked relies on this having run from
        // onCreate.
        if (mService == null) {

            Retrofit retrofit = Common.getRetrofit(this);
            mService = retrofit.create(VendorService.class);
        }

        String clientId = Common.getClientID(this);
        mService.fetchVendors(clientId).enqueue(new Callback<ArrayList<VendorCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<VendorCategory>> call, Response<ArrayList<VendorCategory>> response) {

                // A successful status with a null body is treated the same as an error.
                if (response.isSuccessful() && response.body() != null) {

                    mCategories = response.body();
                    updateVendorCategories();
                }
                else {

                    Toast.makeText(VendorRatingsActivity.this,
                                   "Sorry, something went wrong while fetching vendors",
                                   Toast.LENGTH_SHORT).show();
                }

                // The loading placeholder is hidden on every response, whether it succeeded or
                // not.
                hideShimmer();
            }

            @Override
            public void onFailure(Call<ArrayList<VendorCategory>> call, Throwable t) {

                hideShimmer();

                Toast.makeText(VendorRatingsActivity.this,
                               "Sorry, something went wrong while fetching vendors",
                               Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideShimmer() {

        // Stops the animation and makes the placeholder INVISIBLE, which keeps its layout space.
        mShimmerLayout.stopShimmer();
        mShimmerLayout.hideShimmer();
        mShimmerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the derived lists from mCategories. For example, categories A with [v1, v2] and B
     * with [] give labels ["All", "A", "B"], mVendors ["A", v1, v2, "B"], and filtered lists
     * [["A", v1, v2], ["B"]]. An empty category still gets its header.
     */
    private void updateVendorCategories() {

        // Cleared rather than reassigned, because the adapters still hold these instances.
        mCategoryOptions.clear();
        mVendors.clear();
        mFilteredVendors.clear();

        mCategoryOptions.add("All");

        for (VendorCategory category : mCategories) {

            mCategoryOptions.add(category.categoryName);
            mVendors.add(category.categoryName);
            if (category.vendors.size() > 0) {

                // The flag is set on the shared Vendor object, so it also holds in that category's
                // filtered list.
                category.vendors.get(category.vendors.size() - 1).lastVendorInCategory = true;
                mVendors.addAll(category.vendors);
            }

            ArrayList<Object> vendors = new ArrayList<>();
            vendors.add(category.categoryName);
            vendors.addAll(category.vendors);
            mFilteredVendors.add(vendors);
        }

        mHorizontalOptionAdapter.refresh(mCategoryOptions, new int[] { 0 });
        // mVendors changed in place, so the adapter that still holds it only needs to be notified.
        mVendorAdapter.notifyDataSetChanged();
    }

    /**
     * Takes a View so it can act as a click handler, then falls back to the default back
     * behaviour.
     */
    public void onBackButtonClicked(View view) {

        super.onBackPressed();
    }

    @Override
    public void onOptionClicked(View view, HashMap<Integer, String> index) {
    }

    @Override
    public void onOptionClicked(View view, int index) {

        if (index == 0) {

            mVendorAdapter.refreshList(mVendors);
        }
        else {

            mVendorAdapter.refreshList(mFilteredVendors.get(index - 1));
        }
    }

    @Override
    public void onVendorClicked(Vendor vendor) {

        // The progress indicator stays up until either callback calls endProgress.
        startProgress("Loading vendor...");
        // Uses the service that fetchVendors created and the client id cached in onCreate; the
        // numeric vendorId is sent as a string.
        mService.getVendor(mClientId, String.valueOf(vendor.vendorId)).enqueue(new Callback<Vendor>() {
            @Override
            public void onResponse(Call<Vendor> call, Response<Vendor> response) {

                endProgress();

                if (response.isSuccessful() && response.body() != null) {

                    // The detail screen receives the freshly fetched Vendor, not the list item
                    // that was tapped.
                    VendorRatingDetailActivity.open(VendorRatingsActivity.this, response.body(), mIsAnonymous);
                }
                else {

                    Toast.makeText(VendorRatingsActivity.this,
                                   "Unable to retrieve details on the selected vendor at this time. Please try again later.",
                                   Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Vendor> call, Throwable t) {

                endProgress();

                Toast.makeText(VendorRatingsActivity.this,
                               "Unable to retrieve details on the selected vendor at this time. Please try again later.",
                               Toast.LENGTH_SHORT).show();
            }
        });
    }
}
