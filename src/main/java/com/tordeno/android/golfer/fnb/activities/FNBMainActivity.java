/*
 * Shows one menu from the intent's "menu" extra as tabbed pages, with item details and checkout
 * stacked over them in a separate container. A single FNBViewModel, keyed on the member and the
 * menu, holds the cart that the pages, the cart button and checkout share. The cart button fetches
 * checkout info before checkout opens. Checkout calls back into submitOrder, which sends the order
 * through the view model. On success it saves the custom field entries, empties the cart, may
 * start location tracking, opens the order complete screen and finishes.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBMenuViewPagerAdapter;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;
import com.tordeno.android.golfer.fnb.fragments.FNBCheckoutFragment;
import com.tordeno.android.golfer.fnb.fragments.FNBItemDetailFragment;
import com.tordeno.android.golfer.fnb.fragments.FNBMenuFragment;
import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationStatus;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;
import com.tordeno.android.golfer.fnb.services.FNBOrderLocationService;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One menu: its menu, favourites, previous orders and search pages, item details and checkout over
 * them, and the order submission. A placed order opens the order complete screen and answers
 * RESULT_OK, which closes the menu list too.
 */
public class FNBMainActivity extends ProgressDialogActivity implements FNBMenuFragment.FNBMenuListener, FNBCheckoutFragment.FNBCheckoutListener {

    /**
     * Read from the intent before anything else, and used throughout without a null check, so the
     * "menu" extra is required.
     */
    private FNBMenu mMenu;
    private FNBViewModel mViewModel;
    /**
     * Shown only while the back stack holds item details or checkout, and hidden again when that
     * stack empties.
     */
    private View mFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments get the view model without a factory, so it must exist before they are
        // restored.
        mMenu = getIntent().getParcelableExtra("menu");
        // The factory takes the member ID and the menu. The provider returns the same view model
        // across configuration changes, so the cart survives a rotation.
        mViewModel = new ViewModelProvider(this, FNBViewModel.getFactory(getApplication(), Common.getMemberID(this), mMenu)).get(FNBViewModel.class);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnb_main);

        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "FNB Menu Items", null);
    }

    private void setupUI() {
        // Toolbar, title and cart button all take the app-wide menu section colours and font.
        findViewById(R.id.fnb_main_toolbar).setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        TextView title = findViewById(R.id.fnb_main_toolbar_title);
        String fnbTitle = getIntent().getStringExtra("fnb_title");
        // The caller's "fnb_title" wins when it is a valid string; otherwise the menu's own name
        // is used.
        title.setText(Common.isStringValid(fnbTitle) ? fnbTitle : mMenu.menuName);
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        ImageButton backButton = findViewById(R.id.fnb_main_back_button);
        backButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        backButton.setOnClickListener(v -> onBackPressed());

        // The header takes the transition names of the tapped menu row.
        ImageView menuImage = findViewById(R.id.fnb_main_menu_image);
        // The header image takes the "transName" extra, while the name and time container use
        // fixed names. The tapped row's shared element transition can then land on these views.
        ViewCompat.setTransitionName(menuImage, getIntent().getStringExtra("transName"));
        // Without a banner URL the image view keeps whatever its layout gives it.
        if (mMenu.bannerUrl != null) {
            Picasso.get().load(mMenu.bannerUrl).into(menuImage);
        }

        TextView menuName = findViewById(R.id.fnb_main_menu_name);
        ViewCompat.setTransitionName(menuName, getString(R.string.fnb_menu_transition_name));
        menuName.setText(mMenu.menuName);

        ViewCompat.setTransitionName(findViewById(R.id.fnb_main_time_container), getString(R.string.fnb_menu_transition_container));
        ((TextView) findViewById(R.id.fnb_main_menu_time)).setText(availabilityText());

        ViewPager2 viewPager = findViewById(R.id.fnb_main_viewpager);
        // The adapter and tabTitle must agree on the page order. A view-only menu has one page
        // fewer.
        viewPager.setAdapter(new FNBMenuViewPagerAdapter(this, mMenu));
        new TabLayoutMediator((TabLayout) findViewById(R.id.fnb_main_tabs), viewPager, (tab, position) -> tab.setText(tabTitle(position))).attach();

        // Item details and checkout cover the pages while they are on the back stack.
        mFragmentContainer = findViewById(R.id.fnb_main_fragment_container);
        // Back stack entries come only from showFragment, so a count above zero means details or
        // checkout are showing.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                mFragmentContainer.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        Button cartButton = findViewById(R.id.fnb_main_cart_button);
        cartButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        cartButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        cartButton.setOnClickListener(v -> openCheckout());
        // The button label counts units, not lines. Two items with quantities 2 and 3 show 5. A
        // null cart or item list counts as 0.
        mViewModel.getCart().observe(this, cart -> {
            int count = 0;
            if (cart != null && cart.items != null) {
                for (FNBItem item : cart.items) {
                    count += item.quantity;
                }
            }
            cartButton.setText(getString(R.string.fnb_main_view_order, count));
            // A view-only menu never shows the button, and neither does an empty cart.
            cartButton.setVisibility(!mMenu.viewOnly && count > 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * View-only is checked first, so such a menu reads as view-only even when it is available.
     * Open menus show their closing time if one is known, and closed menus their opening time.
     */
    private String availabilityText() {
        if (mMenu.viewOnly) {
            return getString(R.string.fnb_view_only);
        } else if (mMenu.available) {
            return mMenu.closeDateTime != null ? getString(R.string.fnb_select_menu_location_open_until_time, mMenu.closeDateTime) : getString(R.string.fnb_menu_open_status);
        } else {
            return mMenu.openDateTime != null ? getString(R.string.fnb_select_menu_location_time, mMenu.openDateTime) : getString(R.string.fnb_closed_status);
        }
    }

    /**
     * Follows FNBMenuViewPagerAdapter: search is the third page of a view-only menu, else the
     * fourth.
     */
    private String tabTitle(int position) {
        // For a full menu, positions 0 to 3 give menu, favourites, previous and search. For a
        // view-only menu, position 2 is already search.
        switch (position) {
            case 0:
                return getString(R.string.fnb_main_tab_menu);
            case 1:
                return getString(R.string.fnb_main_tab_favorites);
            case 2:
                return getString(mMenu.viewOnly ? R.string.fnb_main_tab_search : R.string.fnb_main_tab_previous);
            default:
                return getString(R.string.fnb_main_tab_search);
        }
    }

    /**
     * Each fragment replaces the current one in the container and adds a back stack entry, so Back
     * returns to the pages. Committing while allowing state loss keeps a commit from a network
     * callback after the state is saved from throwing.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fnb_main_fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * The progress dialog stays up until the checkout info request ends either way. Only a
     * successful response with a body opens checkout.
     */
    private void openCheckout() {
        startProgress("Loading...");
        // The last argument tells the service whether the menu's order receival options mode is
        // AUTO.
        Common.getRetrofit(this).create(FNBService.class)
                .getCheckoutInfo(Common.getMemberID(this), mMenu.menuId, mMenu.orderReceivalOptionsMode == FNBMenu.OrderReceivalOptionsMode.AUTO)
                .enqueue(new Callback<FNBCheckoutInfo>() {
                    @Override
                    public void onResponse(@NonNull Call<FNBCheckoutInfo> call, @NonNull Response<FNBCheckoutInfo> response) {
                        endProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            showFragment(new FNBCheckoutFragment(response.body()));
                        } else {
                            Toast.makeText(FNBMainActivity.this, "Sorry, could not start checkout at this time.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FNBCheckoutInfo> call, @NonNull Throwable t) {
                        endProgress();
                        Toast.makeText(FNBMainActivity.this, "Sorry, could not start checkout at this time.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /********************************** FNBMenuFragment.FNBMenuListener **************************/

    @Override
    public void onMenuItemClicked(FNBItem item) {
        showFragment(new FNBItemDetailFragment().newInstance(item));
    }

    @Override
    public void onPreviousItemClicked(FNBHistoricalOrder.FNBHistoricalOrderItem item) {
        // A null copy means the current menu no longer has the item, and the user gets a toast
        // instead of details.
        FNBItem menuItem = FNBItem.copyFromHistoricalItem(item, mMenu);
        if (menuItem != null) {
            showFragment(new FNBItemDetailFragment().newInstance(menuItem));
        } else {
            Toast.makeText(this, "Sorry, this item is no longer available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts every item of the past order that the menu still has into the cart, then checks out.
     */
    @Override
    public void onReorderItemClicked(FNBHistoricalOrder order) {
        // Counts only the items the menu still has. If none of them are left, checkout does not
        // open.
        int added = 0;
        if (order.items != null) {
            for (FNBHistoricalOrder.FNBHistoricalOrderItem historicalItem : order.items) {
                FNBItem item = FNBItem.copyFromHistoricalItem(historicalItem, mMenu);
                if (item != null) {
                    // Items go into the view model's cart one by one. The cart button's observer
                    // updates the count as they arrive.
                    mViewModel.addItemToCart(new FNBItem(item));
                    added++;
                }
            }
        }

        if (added > 0) {
            openCheckout();
        } else {
            Toast.makeText(this, "Sorry, these items are no longer available.", Toast.LENGTH_SHORT).show();
        }
    }

    /********************************** FNBCheckoutFragment.FNBCheckoutListener ******************/

    @Override
    public void submitOrder(FNBOrder order) {
        // The dialog stays up until the submission ends. On failure checkout stays open with the
        // cart untouched, so the user can try again.
        startProgress("Sending order...");
        mViewModel.submitFnbOrder(order, new Callback<FNBSubmitOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<FNBSubmitOrderResponse> call, @NonNull Response<FNBSubmitOrderResponse> response) {
                endProgress();
                if (response.isSuccessful() && response.body() != null) {
                    // Boolean.TRUE.equals treats a null deliverToLocation as false. Only orders
                    // marked for delivery to the member's location are tracked.
                    if (Boolean.TRUE.equals(order.deliverToLocation)) {
                        trackOrderLocation(response.body().orderId);
                    }
                    // The entries of fields that save them fill the fields of the next order.
                    order.saveCustomFieldsEntries(FNBMainActivity.this);
                    // The cart is emptied only after a successful submission.
                    mViewModel.clearCart();

                    Intent intent = new Intent(FNBMainActivity.this, FNBOrderCompleteActivity.class);
                    intent.putExtra(FNBOrderCompleteActivity.FNB_ORDER_COMPLETE_MENU_KEY, mMenu);
                    startActivity(intent);

                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(FNBMainActivity.this, "Sorry, your order could not be placed at this time.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FNBSubmitOrderResponse> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(FNBMainActivity.this, "Sorry, your order could not be placed at this time.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void orderVoided() {
        // The cart was emptied at checkout, so checkout closes.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Adds the order to the orders whose delivery follows the member's location, and starts the
     * service that reports it.
     */
    private void trackOrderLocation(int orderId) {
        // The "fnb_order_tracking_id" preference holds a JSON list of order statuses. For example,
        // with one order already stored, placing order 42 leaves two entries, the last being 42
        // with status PENDING.
        SharedPreferences preferences = getSharedPreferences("mypreferences", MODE_PRIVATE);
        String trackedOrders = preferences.getString("fnb_order_tracking_id", null);
        ArrayList<FNBOrderLocationStatus> statuses = null;
        if (Common.isStringValid(trackedOrders)) {
            statuses = new Gson().fromJson(trackedOrders, new TypeToken<ArrayList<FNBOrderLocationStatus>>() {}.getType());
        }
        // A missing or empty preference, or JSON that parses to null, starts a new list.
        if (statuses == null) {
            statuses = new ArrayList<>();
        }
        statuses.add(new FNBOrderLocationStatus(orderId, FNBOrderStatus.PENDING));
        // The list is written back in full, and apply saves it asynchronously.
        preferences.edit().putString("fnb_order_tracking_id", new Gson().toJson(statuses)).apply();

        // The service is started in the foreground variant, which on newer Android versions
        // expects it to go to the foreground soon after starting.
        ContextCompat.startForegroundService(this, new Intent(this, FNBOrderLocationService.class));
    }
}
