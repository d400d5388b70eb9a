/*
 * Shows a scrollable list of menu entries in one of three modes chosen at creation. In menu mode
 * the categories are flattened into one list, with a header row before each category's items, and
 * shown beside a horizontal category bar. Tapping a category scrolls the items to its header, and
 * scrolling the items moves the bar's highlight; mCategoryClicked keeps the two from fighting
 * while a tap-driven scroll runs. In favorites and previous-orders modes the bar is hidden and
 * mItems is filled from an activity-scoped FNBViewModel once the view exists. Taps on rows are
 * passed by row type to the host activity through FNBMenuListener.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBCategoryAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBItemAdapter;
import com.tordeno.android.golfer.fnb.models.FNBCategory;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.widget.DividerItemDecoration;

import java.util.ArrayList;

public class FNBMenuFragment
        extends Fragment implements FNBItemAdapter.MenuItemClickListener, FNBCategoryAdapter.CategoryItemClickListener {

    /**
     * Display modes passed to newInstance. Any value other than MODE_MENU takes the view-model
     * path in onCreate, and MODE_FAVORITES or MODE_PREVIOUS picks which loader onViewCreated
     * starts.
     */
    public final static int MODE_MENU = 1;
    public final static int MODE_FAVORITES = 2;
    public final static int MODE_PREVIOUS = 3;

    private static final String MENU = "fnbmenu";
    private static final String MODE = "mode";

    /**
     * Keeps MODE_MENU only when no arguments bundle was set; a bundle without the key yields 0
     * from getInt.
     */
    private int mCurrentMode = MODE_MENU;
    private FNBMenu mMenu;
    private FNBCategoryAdapter mCategoryAdapter;
    private FNBItemAdapter mItemAdapter;

    /**
     * keep track of which category is selected. Default is always 0.
     */
    private int currentCategorySelected = 0;

    /**
     * Host activity callback, set in onAttach only when the activity implements the interface, and
     * cleared on detach; while it is null, row taps are dropped.
     */
    private FNBMenuListener mListener;

    /**
     * In menu mode this is the menu's own category list, so the selected flags are changed on the
     * shared objects.
     */
    private ArrayList<FNBCategory> mCategories;
    /**
     * Mixed rows shown by the item adapter. In menu mode these are FNBCategory headers followed by
     * their FNBItems. In previous mode they are time strings, order items and FNBHistoricalOrder
     * rows. In favorites mode they are whatever the view model returns. The adapter holds this
     * same list instance, so loaders clear and refill it rather than replacing it.
     */
    private ArrayList<Object> mItems;
    /**
     * One scroller serves both the category bar and the item list; its target is set just before
     * each start.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    private Vibrator mVibrator;
    private LinearLayoutManager mItemLayoutManager;

    private LinearLayoutManager mCategoryLayoutManager;
    /**
     * True from a category tap until the item list goes idle; while set, the scroll listener
     * leaves the highlight alone.
     */
    private boolean mCategoryClicked = false;
    private FNBViewModel mFNBViewModel;
    private ProgressBar mProgressBar;
    private LinearLayout mEmptyFavoriteContainer;

    public FNBMenuFragment() {
        // Required empty public constructor
    }

    /**
     * The mode and menu are read back in onCreate; the menu must be Parcelable to fit in the
     * arguments bundle.
     */
    public static FNBMenuFragment newInstance(int mode, FNBMenu fnbMenu) {
        FNBMenuFragment fragment = new FNBMenuFragment();
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        args.putParcelable(MENU, fnbMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentMode = getArguments().getInt(MODE);
            mMenu = getArguments().getParcelable(MENU);
        }

        // With no context the adapters are not built, so the later setAdapter calls receive null.
        if (getContext() == null) {
            return;
        }

        if (mCurrentMode == MODE_MENU) {
            mCategories = mMenu.categories;

            // Highlights the first category to match currentCategorySelected starting at 0.
            if (mCategories.size() > 0) {
                mCategories.get(0).selected = true;
            }
            mCategoryAdapter = new FNBCategoryAdapter(getContext(), mCategories, this);
            // Flattening also assigns mItems and fills each category's header and category
            // positions, which the scroll code relies on.
            mItemAdapter = new FNBItemAdapter(getContext(), menuItemsFlattenList(), mMenu, this);
        } else {
            mItems = new ArrayList<>();
            mItemAdapter = new FNBItemAdapter(getContext(), mItems, mMenu, this);
            // Scoped to the activity, so the same view model instance is shared with other
            // fragments of that activity.
            mFNBViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Used for a short tick when scrolling changes the highlighted category.
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        RecyclerView menuCategoryRecyclerView = view.findViewById(R.id.fnb_menu_category_recycler_view);

        if (mCurrentMode == MODE_MENU) {
            mCategoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            menuCategoryRecyclerView.setLayoutManager(mCategoryLayoutManager);
            menuCategoryRecyclerView.setAdapter(mCategoryAdapter);
            menuCategoryRecyclerView.setNestedScrollingEnabled(true);
        } else {
            // Outside menu mode there are no categories, so the bar is hidden.
            menuCategoryRecyclerView.setVisibility(View.GONE);
        }

        // init list of items
        RecyclerView recyclerView = view.findViewById(R.id.fnb_menu_item_list_view);
        mItemLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mItemLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        // set adapter
        recyclerView.setAdapter(mItemAdapter);
        // set divider for items
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        // add scroll listener for the item recycler view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clearing the flag on idle lets the next user scroll sync the bar again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mCategoryClicked = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mCategoryClicked && mItems.size() > 0) {
                    int visiblePosition = mItemLayoutManager.findFirstVisibleItemPosition();

                    // Acts only when the first visible row is a header of another category. For
                    // example, with rows [A, a1, a2, B, b1], scrolling until row 3 is at the top
                    // finds B with categoryPosition 1, which is not 0, so the highlight moves to
                    // B.
                    if (mItems.get(visiblePosition) instanceof FNBCategory
                            && ((FNBCategory) mItems.get(visiblePosition)).categoryPosition != currentCategorySelected) {
                        FNBCategory category = ((FNBCategory) mItems.get(visiblePosition));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A one-shot vibration of 3 ms at the default amplitude; older APIs
                            // take the duration alone.
                            mVibrator.vibrate(VibrationEffect.createOneShot(3, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            mVibrator.vibrate(3);
                        }

                        mCategories.get(currentCategorySelected).selected = false;
                        mCategories.get(category.categoryPosition).selected = true;
                        mCategoryAdapter.notifyDataSetChanged();

                        currentCategorySelected = category.categoryPosition;
                        // In the bar, the target is the category index, not the header's row
                        // position.
                        mSmoothScroller.setTargetPosition(category.categoryPosition);
                        mCategoryLayoutManager.startSmoothScroll(mSmoothScroller);
                    }
                }
            }
        });

        mEmptyFavoriteContainer = view.findViewById(R.id.fnb_empty_favorites_container);
        mEmptyFavoriteContainer.setVisibility(View.GONE);

        // smooth scrolling
        mSmoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_ANY;
            }
        };

        mProgressBar = view.findViewById(R.id.fnb_menu_progressbar);
        //  prepare the progress bar
        mProgressBar.setVisibility(View.GONE);

        // Loaders start last because their callbacks use the progress bar and empty container
        // found above.
        if (mCurrentMode == MODE_FAVORITES) {
            getFavorites();
        } else if (mCurrentMode == MODE_PREVIOUS) {
            getHistoricalOrders();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FNBMenuListener) {
            mListener = (FNBMenuListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds one row per header plus one per item. Each category records its own row
     * (headerPosition) and its index (categoryPosition), and the last item in each category is
     * flagged isLastItem. For example, A with two items and B with one gives A=0, a1=1, a2=2
     * (last), B=3, b1=4 (last), so A.headerPosition=0 and B.headerPosition=3.
     */
    private ArrayList<Object> menuItemsFlattenList() {
        ArrayList<Object> objects = new ArrayList<>();
        for (int j = 0; j < mCategories.size(); j++) {
            FNBCategory category = mCategories.get(j);
            category.headerPosition = objects.size();
            category.categoryPosition = j;
            objects.add(category);

            for (int i = 0; i < category.items.size(); i++) {
                FNBItem item = category.items.get(i);
                if ((i + 1) == category.items.size()) {
                    item.isLastItem = true;
                }
                objects.add(item);
            }
        }
        mItems = objects;
        return objects;
    }

    /**
     * Gets a list of items that have been marked as favorite. On failure, display an error.
     */
    private void getFavorites() {
        mProgressBar.setVisibility(View.VISIBLE);

        // The observer is tied to the view lifecycle. A null list is treated as a failure. An
        // empty list shows the empty-favorites container.
        mFNBViewModel.getFavorites().observe(getViewLifecycleOwner(), favoriteItems -> {

            if (favoriteItems != null) {
                mItems.clear();
                if (favoriteItems.size() > 0) {
                    mItems.addAll(favoriteItems);
                    mEmptyFavoriteContainer.setVisibility(View.GONE);
                } else {
                    mEmptyFavoriteContainer.setVisibility(View.VISIBLE);
                }
                mItemAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            } else {
                // problem retrieving the favorites
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Sorry, we could not retrieve your favorites at this time.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gets a list of historical orders.
     */
    private void getHistoricalOrders() {
        mProgressBar.setVisibility(View.VISIBLE);

        // Each order becomes its formatted time, then its items (the last flagged isLastOption),
        // then the order itself as the reorder row. For example, orders with two items and one
        // item give 4 + 3 = 7 rows. An empty result leaves an empty list with no message.
        mFNBViewModel.getHistoricalOrders().observe(getViewLifecycleOwner(), fnbHistoricalOrders -> {

            if (fnbHistoricalOrders != null) {
                mItems.clear();
                if (fnbHistoricalOrders.size() > 0) {
                    // add all the items to list of objects
                    for (FNBHistoricalOrder order : fnbHistoricalOrders) {
                        // add order time
                        mItems.add(order.placedAtFormatted);
                        // add previous order item
                        for (int i = 0; i < order.items.size(); i++) {
                            FNBHistoricalOrder.FNBHistoricalOrderItem historicalOrderItem = order.items.get(i);
                            if ((i + 1) == order.items.size()) {
                                historicalOrderItem.isLastOption = true;
                            }
                            mItems.add(historicalOrderItem);
                        }
                        // add re-order button
                        mItems.add(order);
                    }
                }
                mItemAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            } else {
                // problem retrieving the previous orders
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Sorry, we could not retrieve your previous items at this time.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag is set first so headers passed during the smooth scroll do not move the highlight.
     * Only the old and new bar cells are redrawn. The bar jumps at once, and the items scroll
     * smoothly.
     */
    @Override
    public void onCategoryClicked(View view, int position) {
        mCategoryClicked = true;
        mCategories.get(currentCategorySelected).selected = false;
        mCategories.get(position).selected = true;
        mCategoryAdapter.notifyItemChanged(currentCategorySelected);
        mCategoryAdapter.notifyItemChanged(position);
        currentCategorySelected = position;
        mCategoryLayoutManager.scrollToPositionWithOffset(position, 0);
        // Items are targeted by the header's row in the flat list, not by the category index.
        mSmoothScroller.setTargetPosition(mCategories.get(position).headerPosition);
        mItemLayoutManager.startSmoothScroll(mSmoothScroller);
    }

    @Override
    public void onMenuItemClicked(View view, int position) {
        if (mListener == null) {
            return;
        }
        // In previous mode the row type picks the callback: an FNBHistoricalOrder row is the
        // reorder button, and other rows are handled as order items.
        if (mCurrentMode == MODE_PREVIOUS) {
            if (mItems.get(position) instanceof FNBHistoricalOrder) {
                mListener.onReorderItemClicked(((FNBHistoricalOrder) mItems.get(position)));
            } else {
                mListener.onPreviousItemClicked(((FNBHistoricalOrder.FNBHistoricalOrderItem) mItems.get(position)));
            }
        } else {
            // In menu and favorites modes the tapped row is handed on as an FNBItem.
            mListener.onMenuItemClicked(((FNBItem) mItems.get(position)));
        }
    }

    /**
     * Implemented by the host activity; FNBSearchFragment also uses it for its item taps.
     */
    public interface FNBMenuListener {

        void onMenuItemClicked(FNBItem item);

        void onPreviousItemClicked(FNBHistoricalOrder.FNBHistoricalOrderItem item);

        void onReorderItemClicked(FNBHistoricalOrder item);
    }
}
