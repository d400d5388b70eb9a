/*
 * Shows the food-and-beverage cart at checkout, lets the user change items, gratuity, delivery,
 * pickup and pre-order choices, and hands a finished order to the host activity. The cart and menu
 * come from an activity-scoped view model. User choices are written straight onto the cart object,
 * while a LiveData observer redraws totals, item rows and gratuity buttons whenever the cart
 * changes. Checkout has two steps: order details, then an additional-information step when the
 * menu defines custom fields, which swaps the item list's adapter. onCheckoutClicked checks
 * required selections in a fixed order before it advances or submits, and taps from every option
 * row arrive in one callback that tells the rows apart by adapter identity. A pre-order date tap
 * fetches that date's times from the server, and the host learns of submission or an emptied cart
 * through FNBCheckoutListener when it implements it.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.NumericStepperDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutDeliveryAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutGratuityAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutItemAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBMenuCustomFieldsAdaptor;
import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBGroupDiscounts;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBMenuCustomField;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the callbacks from the adapters and dialogs: delivery, pickup and pre-order option
 * taps, gratuity button taps, custom tip confirm or cancel, and item taps. Each of them either
 * updates mCart or goes through mFNBViewModel.
 */
public class FNBCheckoutFragment extends Fragment implements FNBCheckoutDeliveryAdapter.DeliveryOptionClickListener, FNBCheckoutGratuityAdapter.FNBGratuityClickListener,
        FNBCustomTipDialogFragment.FNBCustomTipDialogListener, FNBCheckoutItemAdapter.FNBCheckoutItemAdapterListener {

    /**
     * View mode where the list shows cart items and the delivery, pickup, gratuity and totals
     * sections are visible; every new view starts in this mode.
     */
    public static final int FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS = 0;
    /**
     * Second step, reached only when the menu has custom fields; the item RecyclerView then shows
     * the custom field adaptor instead of cart items.
     */
    public static final int FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS = 1;

    /**
     * Request code passed to requestPermissions for fine location; onRequestPermissionsResult
     * reacts only to results carrying this code.
     */
    private static final int FNB_CHECKOUT_LOCATION_PERMISSION_CODE = 678;

    /**
     * Shared text size multiplier for the receipt labels and amounts in the totals block,
     * including the group discount rows built at runtime.
     */
    private final float FNB_RECEIPT_TEXT_SIZE = 16f;

    /**
     * Null only when the fragment was re-created through the no-argument constructor, which makes
     * onViewCreated pop the fragment before any view setup.
     */
    private final FNBCheckoutInfo mCheckoutInfo;
    /**
     * Current step; updateCheckoutButtonText and onCheckoutClicked read it to choose the button
     * label and whether a click validates and advances or submits.
     */
    private int mViewMode = FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS;

    private FNBCheckoutListener mListener;

    private FNBViewModel mFNBViewModel;
    /**
     * Cart read once in onCreate from the view model's LiveData; selection clicks, comments and
     * gratuity flags are written onto this object directly.
     */
    private FNBCart mCart;
    /**
     * Null until the cart observer first fires with items; the observer builds it over cart.items,
     * so list positions match indices in the cart's item list.
     */
    private FNBCheckoutItemAdapter mItemAdapter;
    /**
     * Gratuity choices by button index: 0 is no gratuity, 1 is the custom tip placeholder, and 2
     * onward are the menu's percentages in their listed order. For percentages "10", "15", "20"
     * the list is 0, 0, 10, 15, 20.
     */
    private ArrayList<BigDecimal> mGratuities;
    private RecyclerView mItemRecyclerView;
    private NestedScrollView mNestedScrollView;

    private CustomTextView mSubtotal, mServiceCharge1, mServiceCharge2, mTax, mGratuity, mTotal, mPreOrderTimesTextView;

    private Button mActionButton;

    private LinearLayout mGroupNameDiscountContainer, mGroupDiscountContainer;

    /**
     * onOptionClicked tells which row a tap came from by comparing the adapter reference against
     * these fields, so each row needs its own adapter instance; adapters for rows unused in the
     * current mode stay null.
     */
    private FNBCheckoutDeliveryAdapter mDeliveryOptionsAdapter, mManualPickupDaysAdapter, mManualPickupTimeAdapter,
            mAutoPickupTimesAdapter, mPreOrderTimesAdapter, mPreOrderDatesAdapter;
    private FNBCheckoutGratuityAdapter mGratuityAdapter;
    private RecyclerView mPreOrderTimesRecyclerView, mCustomFieldRecyclerView;
    private FNBCustomTipDialogFragment mCustomTipDialog;
    private NumericStepperDialogFragment mQuantityDialog;

    /**
     * mAutoPickupTimes comes from the checkout info, or is an empty list when it has none;
     * mPreOrderTimes holds the server's raw times for the chosen pre-order date and is null until
     * a fetch succeeds.
     */
    private ArrayList<String> mAutoPickupTimes, mPreOrderTimes;
    /**
     * Built once per fragment instance and reused if the view is created again; it is swapped into
     * the item list during the custom fields step.
     */
    private FNBMenuCustomFieldsAdaptor mCustomFieldsAdaptor;
    private AppBarLayout mAppbarLayout;

    /**
     * The fragment takes its checkout info as a constructor argument. The framework re-creates
     * fragments through the no-argument constructor, so this argument is only present when the
     * code creates the fragment itself; a re-created fragment pops itself, and checkout is opened
     * again from the cart button.
     */
    public FNBCheckoutFragment() {
        this(null);
    }

    public FNBCheckoutFragment(final FNBCheckoutInfo checkoutInfo) {
        mCheckoutInfo = checkoutInfo;
    }

    /**********************************************************************************************/
    /********************************** Lifecycle Methods *****************************************/
    /**********************************************************************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the cart and menu here are the instances that other
        // fragments of that activity get from the same provider.
        mFNBViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        mCart = mFNBViewModel.getCart().getValue();
        mGratuities = new ArrayList<>();
        mGratuities.add(BigDecimal.ZERO); // No Gratuity
        mGratuities.add(BigDecimal.ZERO); // Please Specify (zero just a placeholder)
        // Each percentage string becomes a BigDecimal appended after the two fixed slots; for
        // example, a first entry of "18" lands at index 2.
        for (String p : mFNBViewModel.getMenu().customGratuityPercentages)
            mGratuities.add(new BigDecimal(p));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fnb_checkout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pre-order dates, pickup times and group discounts all come from the checkout info, so
        // without it the fragment removes itself instead of building the screen.
        if (mCheckoutInfo == null) {
            getParentFragmentManager().popBackStack();
            return;
        }

        mAppbarLayout = view.findViewById(R.id.fnb_checkout_appbar);
        ImageView appbarImage = view.findViewById(R.id.fnb_checkout_appbar_image);
        // Picasso loads the menu's banner into the app bar image asynchronously.
        Picasso.get().load(mCart.menu.bannerUrl).into(appbarImage);

        CustomTextView menuName = view.findViewById(R.id.fnb_checkout_name);
        menuName.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 25f);
        menuName.setText(mCart.menu.menuName);
        menuName.enableAutoSize();

        CustomTextView itemsTv = view.findViewById(R.id.fnb_checkout_section_textview);
        if (getContext() != null)
            itemsTv.setTextSizeMultiplier(ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fnb_section_header_text_size));

        mNestedScrollView = view.findViewById(R.id.fnb_checkout_scroll_view);

        mItemRecyclerView = view.findViewById(R.id.fnb_checkout_item_recyclerview);
        // The list lays out in full inside the NestedScrollView and scrolls with it rather than on
        // its own.
        mItemRecyclerView.setNestedScrollingEnabled(false);
        mItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // On first creation mItemAdapter is still null; the cart observer below builds and
        // attaches it once the cart has items.
        mItemRecyclerView.setAdapter(mItemAdapter);

        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position indexes straight into mCart.items because the item adapter
                // is built over the cart's item list.
                FNBItem item = mCart.items.get(viewHolder.getAdapterPosition());
                // Confirming removes the item through the view model, and the resulting cart
                // update reaches the observer and refreshes the list. Cancelling calls
                // notifyItemChanged, so ItemTouchHelper draws the swiped-away row back in place.
                showRemoveItemConfirmDialog(item, () -> FNBCheckoutFragment.this.mFNBViewModel.removeItemFromCart(item),
                        () -> FNBCheckoutFragment.this.mItemAdapter.notifyItemChanged(viewHolder.getAdapterPosition()));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Drag reordering is off; only left swipes are handled.
                return false;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mItemRecyclerView);

        View totalsView = view.findViewById(R.id.fnb_checkout_totals_container);
        // Hiding prices removes the totals block and the comment divider from view, but the rows
        // inside are still looked up and filled below.
        if (mFNBViewModel.getMenu().isHidePrices()) {
            totalsView.setVisibility(View.GONE);
            view.findViewById(R.id.fnb_checkout_comment_divider).setVisibility(View.GONE);
        }
        final NumberFormat currencyFormat = mFNBViewModel.getMenu().getCurrencyNumberFormatter();

        CustomTextView subtotalTv = totalsView.findViewById(R.id.fnb_checkout_subtotal_tv);
        subtotalTv.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        subtotalTv.setText(getString(R.string.fnb_checkout_subtotal_header));
        mSubtotal = totalsView.findViewById(R.id.fnb_checkout_subtotal_amount_tv);
        mSubtotal.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mSubtotal.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mGroupNameDiscountContainer = totalsView.findViewById(R.id.fnb_checkout_group_name_container);
        mGroupDiscountContainer = totalsView.findViewById(R.id.fnb_checkout_group_discount_container);

        CustomTextView serviceChargeTv1 = totalsView.findViewById(R.id.fnb_checkout_service_charge_1_tv);
        serviceChargeTv1.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mServiceCharge1 = totalsView.findViewById(R.id.fnb_checkout_service_charge_1_amount_tv);
        mServiceCharge1.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        // A service charge row appears only when the menu names that charge; otherwise both its
        // label and its amount are hidden.
        if (mCart.menu.serviceChargeName != null && mCart.menu.serviceChargeName.length() > 0) {
            serviceChargeTv1.setText(mCart.menu.serviceChargeName);
            mServiceCharge1.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        } else {
            serviceChargeTv1.setVisibility(View.GONE);
            mServiceCharge1.setVisibility(View.GONE);
        }

        CustomTextView serviceChargeTv2 = totalsView.findViewById(R.id.fnb_checkout_service_charge_2_tv);
        serviceChargeTv2.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mServiceCharge2 = totalsView.findViewById(R.id.fnb_checkout_service_charge_2_amount_tv);
        mServiceCharge2.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        if (mCart.menu.serviceChargeName2 != null && mCart.menu.serviceChargeName2.length() > 0) {
            serviceChargeTv2.setText(mCart.menu.serviceChargeName2);
            mServiceCharge2.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        } else {
            serviceChargeTv2.setVisibility(View.GONE);
            mServiceCharge2.setVisibility(View.GONE);
        }

        CustomTextView taxTv = totalsView.findViewById(R.id.fnb_checkout_tax_tx);
        taxTv.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        // The tax rate is rounded to three decimals and its trailing zeros dropped for the header,
        // so 8.250 shows as 8.25 and 7.500 as 7.5.
        taxTv.setText(getContext().getString(R.string.fnb_checkout_tax_header, mCart.menu.getTax().setScale(3, RoundingMode.HALF_EVEN).stripTrailingZeros().toString()));
        mTax = totalsView.findViewById(R.id.fnb_checkout_tax_amount_tv);
        mTax.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mTax.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        CustomTextView gratuityTv = totalsView.findViewById(R.id.fnb_checkout_gratuity_tv);
        gratuityTv.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mGratuity = totalsView.findViewById(R.id.fnb_checkout_gratuity_amount_tv);
        mGratuity.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mGratuity.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        CustomTextView gratuityHeader = view.findViewById(R.id.fnb_checkout_gratuity_header);
        gratuityHeader.setTextSizeMultiplier(14f);
        RecyclerView gratuityRv = view.findViewById(R.id.fnb_checkout_gratuity_recyclerview);
        // With tipping off, the gratuity amount, its label, the header and the button row are all
        // hidden.
        if (mCart.menu.getTippingEnabled()) {

            if (Common.isStringValid(mCart.menu.customGratuityMessage)) {
                gratuityHeader.setText(mCart.menu.customGratuityMessage);
            }
            gratuityRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            gratuityRv.setNestedScrollingEnabled(true);

            gratuityTv.setText(getString(R.string.fnb_checkout_gratuity_header));
            // When no custom tip is in effect, the preset chosen by gratuityIndex goes into the
            // view model, so the totals include the default tip from the start. A declined
            // gratuity gives index 0 and therefore zero.
            if (!mCart.customGratuitySelected) mFNBViewModel.updateGratuity(mGratuities.get(gratuityIndex()));
        } else {
            mGratuity.setVisibility(View.GONE);
            gratuityTv.setVisibility(View.GONE);
            gratuityRv.setVisibility(View.GONE);
            gratuityHeader.setVisibility(View.GONE);
        }

        CustomTextView totalTv = totalsView.findViewById(R.id.fnb_checkout_total_tv);
        totalTv.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        totalTv.setText(getString(R.string.fnb_checkout_total_header));
        mTotal = totalsView.findViewById(R.id.fnb_checkout_total_amount_tv);
        mTotal.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        mTotal.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        CustomTextView deliveryOptionsHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_header);
        deliveryOptionsHeaderTv.setTextSizeMultiplier(14f);

        RecyclerView deliveryOptionsRv = view.findViewById(R.id.fnb_checkout_delivery_option_recyclerview);
        ArrayList<String> deliveryOptions = new ArrayList<>();
        // When location delivery is on, its button title leads the list, with a fixed label used
        // when the menu gives none.
        if (mCart.menu.locationDeliveryEnabled) {
            String locationTitle = mCart.menu.locationDeliveryButtonTitle != null && mCart.menu.locationDeliveryButtonTitle.length() > 0 ? mCart.menu.locationDeliveryButtonTitle : "Deliver to my Location";
            // The entry is skipped when an earlier pass already put it at index 0.
            if (mCart.menu.deliveryOptions == null || mCart.menu.deliveryOptions.isEmpty() || !locationTitle.equals(mCart.menu.deliveryOptions.get(0)))
                deliveryOptions.add(locationTitle);
        }
        if (mCart.menu.deliveryOptions != null && mCart.menu.deliveryOptions.size() > 0) deliveryOptions.addAll(mCart.menu.deliveryOptions);
        // The combined list is written back onto the menu, so onOptionClicked can look up
        // positions in mCart.menu.deliveryOptions. The menu's own options are already included
        // here, so a further pass through this code keeps the existing location entry.
        mCart.menu.deliveryOptions = deliveryOptions;
        // With no options at all, the delivery row and its header are hidden and no adapter is
        // created, so mDeliveryOptionsAdapter stays null.
        if (deliveryOptions.size() > 0) {
            deliveryOptionsRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mDeliveryOptionsAdapter = new FNBCheckoutDeliveryAdapter(getContext(), deliveryOptions, this);
            deliveryOptionsRv.setAdapter(mDeliveryOptionsAdapter);
            deliveryOptionsRv.setNestedScrollingEnabled(true);
            deliveryOptionsHeaderTv.setText(mFNBViewModel.getMenu().getDeliveryOptionsLabel());
        } else {
            deliveryOptionsRv.setVisibility(View.GONE);
            deliveryOptionsHeaderTv.setVisibility(View.GONE);
        }

        CustomTextView deliveryDaysHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_day_header);
        deliveryDaysHeaderTv.setTextSizeMultiplier(14f);
        RecyclerView deliveryDaysRv = view.findViewById(R.id.fnb_checkout_delivery_day_recyclerview);

        CustomTextView deliveryTimeHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_time_header);
        deliveryTimeHeaderTv.setTextSizeMultiplier(14f);
        RecyclerView deliveryTimeRv = view.findViewById(R.id.fnb_checkout_delivery_time_recyclerview);

        // OFF hides both the day and time rows. MANUAL shows a day row and a time row built from
        // the menu's fixed options. AUTO shows only the time row, filled with times from the
        // checkout info.
        switch (mFNBViewModel.getMenu().getOrderReceivalOptionsMode()) {
            case OFF:
                deliveryDaysHeaderTv.setVisibility(View.GONE);
                deliveryDaysRv.setVisibility(View.GONE);
                deliveryTimeHeaderTv.setVisibility(View.GONE);
                deliveryTimeRv.setVisibility(View.GONE);
                break;
            case MANUAL:
                deliveryDaysHeaderTv.setVisibility(View.VISIBLE);
                deliveryDaysRv.setVisibility(View.VISIBLE);
                deliveryTimeHeaderTv.setVisibility(View.VISIBLE);
                deliveryTimeRv.setVisibility(View.VISIBLE);

                deliveryDaysHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(mFNBViewModel.getMenu().orderReceivalManualDayTitle, mFNBViewModel.getMenu().orderReceivalManualDayRequired));
                deliveryTimeHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(mFNBViewModel.getMenu().orderReceivalManualTimeTitle, mFNBViewModel.getMenu().orderReceivalManualTimeRequired));

                deliveryDaysRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                mManualPickupDaysAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mFNBViewModel.getMenu().getManualDayOptions(), this);
                deliveryDaysRv.setAdapter(mManualPickupDaysAdapter);
                deliveryDaysRv.setNestedScrollingEnabled(false);

                deliveryTimeRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                mManualPickupTimeAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mFNBViewModel.getMenu().getManualTimeOptions(), this);
                deliveryTimeRv.setAdapter(mManualPickupTimeAdapter);
                deliveryTimeRv.setNestedScrollingEnabled(false);
                break;
            case AUTO:
                deliveryDaysHeaderTv.setVisibility(View.GONE);
                deliveryDaysRv.setVisibility(View.GONE);
                deliveryTimeHeaderTv.setVisibility(View.VISIBLE);
                deliveryTimeRv.setVisibility(View.VISIBLE);

                deliveryTimeHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(mFNBViewModel.getMenu().orderReceivalAutoTitle, mFNBViewModel.getMenu().orderReceivalAutoTimeRequired));
                deliveryTimeRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                // mAutoPickupTimes is still null on the first pass here; setupCheckoutInfo, called
                // further down, hands the real list to this adapter through updateOptions.
                mAutoPickupTimesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mAutoPickupTimes, this);
                deliveryTimeRv.setAdapter(mAutoPickupTimesAdapter);
                deliveryTimeRv.setNestedScrollingEnabled(false);
                break;
        }

        CustomTextView preOrderDatesHeaderTv = view.findViewById(R.id.fnb_checkout_pre_order_date_header);
        RecyclerView preOrderDatesRv = view.findViewById(R.id.fnb_checkout_pre_order_date_recyclerview);

        mPreOrderTimesTextView = view.findViewById(R.id.fnb_checkout_pre_order_time_header);
        mPreOrderTimesRecyclerView = view.findViewById(R.id.fnb_checkout_pre_order_time_recyclerview);
        // The date row shows the checkout info's date labels; setupPreOrderTimes hides the time
        // row unless times for a chosen date are already loaded.
        if (mCart.menu.enablePreOrders) {
            preOrderDatesHeaderTv.setTextSizeMultiplier(14f);
            preOrderDatesRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mPreOrderDatesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mCheckoutInfo.preOrderDateOptions(), this);
            preOrderDatesRv.setAdapter(mPreOrderDatesAdapter);
            preOrderDatesRv.setNestedScrollingEnabled(false);

            mPreOrderTimesTextView.setTextSizeMultiplier(14f);
            mPreOrderTimesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mPreOrderTimesRecyclerView.setNestedScrollingEnabled(false);

            setupPreOrderTimes();
        } else {
            preOrderDatesHeaderTv.setVisibility(View.GONE);
            preOrderDatesRv.setVisibility(View.GONE);
            mPreOrderTimesTextView.setVisibility(View.GONE);
            mPreOrderTimesRecyclerView.setVisibility(View.GONE);
        }

        mActionButton = view.findViewById(R.id.fnb_checkout_button);
        // The button text size applies the app-wide font multiplier to the dimen value.
        mActionButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fnb_floating_button_text_size)));
        ((GradientDrawable) mActionButton.getBackground()).setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());
        mActionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mActionButton.setOnClickListener(v -> onCheckoutClicked());
        updateCheckoutButtonText();

        if (mCustomFieldsAdaptor == null) {
            mCustomFieldsAdaptor = new FNBMenuCustomFieldsAdaptor(getContext(), mCart.menu.customFields);
        }

        // Must run after the switch above, so that the AUTO times adapter already exists to
        // receive the pickup times.
        setupCheckoutInfo();

        // Setup Observer for Cart
        mFNBViewModel.getCart().observe(getViewLifecycleOwner(), cart -> {
            // While the cart has items, each change reformats every amount with the menu's
            // currency formatter; an empty cart tells the host that the order is void instead.
            if (cart.items.size() > 0) {
                mSubtotal.setText(currencyFormat.format(cart.subtotal.doubleValue()));
                mServiceCharge1.setText(currencyFormat.format(cart.serviceCharge1.doubleValue()));
                mServiceCharge2.setText(currencyFormat.format(cart.serviceCharge2.doubleValue()));
                mTax.setText(currencyFormat.format(cart.tax.doubleValue()));
                mGratuity.setText(currencyFormat.format(cart.gratuity.doubleValue()));
                // A total of zero or below, for example when group discounts exceed the charges,
                // is shown as zero.
                if (cart.total.compareTo(BigDecimal.ZERO) == 1) mTotal.setText(currencyFormat.format(cart.total.doubleValue()));
                else mTotal.setText(currencyFormat.format(BigDecimal.ZERO.doubleValue()));
                if (mItemAdapter == null) {
                    mItemAdapter = new FNBCheckoutItemAdapter(getContext(), cart.items, mFNBViewModel.getMenu(), this);
                    mItemRecyclerView.setAdapter(mItemAdapter);
                } else {
                    // Later cart changes reuse the existing adapter and rebind every row.
                    mItemAdapter.notifyDataSetChanged();
                }
                if (mCart.menu.getTippingEnabled()) {
                    // The gratuity adapter is built once, with the current subtotal and selected
                    // index; on later changes it only receives the new subtotal and is rebound.
                    if (mGratuityAdapter == null) {
                        gratuityRv.setAdapter(mGratuityAdapter = new FNBCheckoutGratuityAdapter(getContext(), cart.subtotal,
                                mGratuities.toArray(new BigDecimal[mGratuities.size()]), this,
                                mFNBViewModel.getMenu().getCurrencyNumberFormatter(), gratuityIndex()));
                    }
                    mGratuityAdapter.updateSubtotal(cart.subtotal);
                    mGratuityAdapter.notifyDataSetChanged();
                }
            } else {
                // The void callback fires only while the fragment is attached to an activity.
                if (getActivity() != null) {
                    mListener.orderVoided();
                }
            }
        });

        // Starting in the order details step also sets up the comment field and shows the lower
        // options section.
        updateViewMode(FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FNBCheckoutListener) {
            mListener = (FNBCheckoutListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**************************************************************************************************/
    /******************* Lifecycle Helpers ************************************************************/
    /**************************************************************************************************/

    private void setupCheckoutInfo() {
        if (mCheckoutInfo != null) {

            // Missing receival times become an empty list, so the AUTO adapter is handed a list
            // rather than null.
            mAutoPickupTimes = (mCheckoutInfo.receivalTimes != null) ? mCheckoutInfo.receivalTimes : new ArrayList<>();
            if (mAutoPickupTimesAdapter != null) mAutoPickupTimesAdapter.updateOptions(mAutoPickupTimes);

            // Group discounts are applied to the cart first, and the rows are then drawn from the
            // cart's resulting discounts list.
            if (mCheckoutInfo.groupDiscounts != null && mCheckoutInfo.groupDiscounts.size() > 0) {
                mCart.updateGroupDiscounts(mCheckoutInfo.groupDiscounts);
                addGroupDiscounts(mCart.discounts);

            }
        }
    }

    /**
     * The label reads "Next" only in the details step of a menu with custom fields, because a
     * click there moves to the second step instead of sending.
     */
    private void updateCheckoutButtonText() {
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS && mCart != null && mCart.menu.customFields != null && mCart.menu.customFields.size() > 0) {
            mActionButton.setText("Next");
        } else {
            mActionButton.setText("Send Order");
        }
    }

    /**
     * The details step checks, in this order, the delivery option, manual day, manual time,
     * required time, pre-order date and pre-order time; the first missing choice shows a dialog
     * and stops. Passing all checks either moves to the custom fields step or falls through to
     * submitting.
     */
    private void onCheckoutClicked() {
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS) {
            if (mCart.menu.isDeliveryOptionSelectionRequired() && mCart.deliverySelection == null) {
                showSelectionRequiredDialog(mFNBViewModel.getMenu().getDeliveryOptionsLabel());
                return;
            }
            if (mCart.menu.orderReceivalOptionsMode == FNBMenu.OrderReceivalOptionsMode.MANUAL) {
                if (mCart.menu.orderReceivalManualDayRequired && mCart.deliveryDaySelection == null) {
                    showSelectionRequiredDialog(mFNBViewModel.getMenu().orderReceivalManualDayTitle);
                    return;
                }
                if (mCart.menu.orderReceivalManualTimeRequired && mCart.deliveryTimeSelection == null) {
                    showSelectionRequiredDialog(mFNBViewModel.getMenu().orderReceivalManualTimeTitle);
                    return;
                }
            }
            // This time check applies in both MANUAL and AUTO modes whenever the auto time flag is
            // set, and names the row by the title used in the current mode.
            if (mCart.menu.orderReceivalOptionsMode != FNBMenu.OrderReceivalOptionsMode.OFF && mCart.menu.orderReceivalAutoTimeRequired &&
                    mCart.deliveryTimeSelection == null) {
                showSelectionRequiredDialog(mCart.menu.orderReceivalOptionsMode == FNBMenu.OrderReceivalOptionsMode.AUTO ?
                        mFNBViewModel.getMenu().orderReceivalAutoTitle : mFNBViewModel.getMenu().orderReceivalManualTimeTitle);
                return;
            }
            // Pre-orders need both a date and a time; choosing a new date clears the time in
            // onOptionClicked, which is why both are checked.
            if (mCart.menu.enablePreOrders) {
                if (mCart.preOrderDate == null) {
                    showSelectionRequiredDialog("Date");
                    return;
                }
                if (mCart.preOrderTime == null) {
                    showSelectionRequiredDialog("Time");
                    return;
                }
            }
            if (mCart.menu.customFields != null && mCart.menu.customFields.size() > 0) {
                updateViewMode(FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS);
                return;
            }
        } else if (mViewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS) {
            // The index counts fields in list order and is used as the adapter position of that
            // field in the custom fields list.
            int index = 0;
            for (FNBMenuCustomField field : mCart.menu.customFields) {
                // A required field counts as empty when its value is null or has length zero; only
                // the first such field is reported.
                if (field.required && (field.value == null || field.value.length() == 0)) {

                    // A field without a name is reported by its placeholder text.
                    String fieldLabel = (field.name == null || field.name.length() == 0) ? field.placeholder : field.name;

                    Common.showAlertDialog(getContext(), null, String.format("The %s field is required. Please provide the requested information.", fieldLabel),
                            getString(android.R.string.ok), null, null);

                    // Scroll to custom fields item
                    RecyclerView.ViewHolder vh = mItemRecyclerView.findViewHolderForAdapterPosition(index);
                    // findViewHolderForAdapterPosition returns null when that row is not laid out;
                    // in that case only the alert is shown, with no scroll or focus.
                    if (vh instanceof FNBMenuCustomFieldsAdaptor.ViewHolder) {
                        int[] coordinates = new int[2];
                        mItemRecyclerView.getLocationOnScreen(coordinates);
                        mNestedScrollView.scrollTo(0, coordinates[1]);
                        ((FNBMenuCustomFieldsAdaptor.ViewHolder) vh).valueTextField.requestFocus();
                    }
                    return;
                }
                index++;
            }
        }

        // Reached when the details step passes and the menu has no custom fields, or when every
        // required custom field has a value; nothing is sent if no host listener is attached.
        if (mListener != null) mListener.submitOrder(new FNBOrder(mCart));
    }

    /**
     * Builds a new time adapter whenever the times change; with no times, the header and row are
     * hidden. A date tap calls this with mPreOrderTimes null, which hides the previous date's
     * times while the new ones are fetched.
     */
    private void setupPreOrderTimes() {
        if (mPreOrderTimes != null && mPreOrderTimes.size() != 0) {

            mPreOrderTimesTextView.setVisibility(View.VISIBLE);
            mPreOrderTimesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), formattedPreOrderTimes(), this);
            mPreOrderTimesRecyclerView.setAdapter(mPreOrderTimesAdapter);
            mPreOrderTimesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mPreOrderTimesTextView.setVisibility(View.GONE);
            mPreOrderTimesRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts server times from "hh:mm a" to "h:mm a" for display, so "09:30 AM" becomes "9:30
     * AM". Entries for which the conversion returns null are left out, and the method returns null
     * when there are no times.
     */
    private ArrayList<String> formattedPreOrderTimes() {
        if (mPreOrderTimes != null && mPreOrderTimes.size() != 0) {

            final String fromFormat = "hh:mm a";
            final String toFormat = "h:mm a";

            ArrayList<String> formattedTimes = new ArrayList<>();
            for (String time : mPreOrderTimes) {
                String formatted = DateUtil.convertStringDateTimeFormat(fromFormat, toFormat, time, null);
                if (formatted != null) formattedTimes.add(formatted);
            }

            return formattedTimes;
        }

        return null;
    }
    /**
     * On OK, collapses the app bar and scrolls to the end of the content; post queues the scroll
     * to run after pending work on the UI thread.
     */
    private void showSelectionRequiredDialog(final String selection) {
        if (getContext() != null) {
            Common.showAlertDialog(getContext(), null, String.format("Please make a selection under '%s' before sending your order.", selection),
                    getString(android.R.string.ok), () -> {
                        mAppbarLayout.setExpanded(false, true);
                        mNestedScrollView.post(() -> mNestedScrollView.fullScroll(View.FOCUS_DOWN));
                    }, null);
        }
    }

    /**
     * Callers pass the removal as onConfirm and may pass null for onCancel when nothing needs
     * undoing.
     */
    private void showRemoveItemConfirmDialog(FNBItem item, Runnable onConfirm, Runnable onCancel) {
        if (FNBCheckoutFragment.this.getContext() != null)
            Common.showAlertDialog(getContext(), "Remove Item", "Are you sure you want to remove " + item.itemName + "?", "Confirm", "Cancel",
                    onConfirm, onCancel, null);
    }

    /**
     * Shown when location permission is missing and no rationale prompt applies, or after a
     * denial. The Settings button opens this app's details screen in the system settings, in a new
     * task.
     */
    private void showLocationPermissionDialog() {
        if (getContext() != null && getContext().getPackageName() != null) {
            Common.showAlertDialog(getContext(), "Enable Location Services", "You must enable always on location services from settings before using this feature.",
                    "Settings", "Cancel", () -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getContext().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }, null, null);
        }
    }

    /**
     * Picks the gratuity button to mark as selected: 1 for a custom tip, 0 when the gratuity is
     * declined, otherwise the highest index whose percentage equals the cart's percentage. With
     * the list 0, 0, 10, 15, 20 and a cart at 15, the search from index 4 down stops at 3. A cart
     * at zero uses the menu default offset by two, so a default of 1 gives index 3, and an
     * unmatched percentage falls back to 0.
     */
    private int gratuityIndex() {
        Integer index = 0;
        if (mCart.customGratuitySelected) {
            index = 1;
        } else {
            if (!mCart.declinedGratuity) {
                if (mCart.gratuityPercentage.compareTo(BigDecimal.ZERO) != 0) {
                    index = null;
                    // The search stops at index 2, so the two zero-valued fixed slots are never
                    // matched.
                    for (int i = mGratuities.size() - 1; i >= 2; i--) {
                        if (mGratuities.get(i).compareTo(mCart.gratuityPercentage) == 0) {
                            index = i;
                            break;
                        }
                    }
                } else if (mFNBViewModel.getMenu().customGratuityPercentageDefault != null) {
                    index = 2 + mFNBViewModel.getMenu().customGratuityPercentageDefault.intValue(); // offset by two to accommodate  'declined gratuity' and 'custom' options
                }
            }
        }
        return index != null ? index : 0;
    }

    /**
     * Adds one name row and one amount row per discount to the two discount containers, in
     * matching order, each with an 8 pixel top margin.
     */
    private void addGroupDiscounts(ArrayList<FNBGroupDiscounts> discounts) {
        final float textSize = FNB_RECEIPT_TEXT_SIZE;
        final LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margins.setMargins(0, 8, 0, 0);
        final NumberFormat currencyFormat = mFNBViewModel.getMenu().getCurrencyNumberFormatter();
        for (FNBGroupDiscounts d : discounts) {
            CustomTextView groupName = new CustomTextView(getContext());
            groupName.setTextAppearance(getContext(), R.style.FNBCheckoutTotalTextStyle);
            groupName.setText(getContext().getString(R.string.fnb_checkout_group_discount_header, d.groupName,
                    d.getDiscount().setScale(3, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()));
            groupName.setLayoutParams(margins);
            groupName.setTextSizeMultiplier(textSize);
            mGroupNameDiscountContainer.addView(groupName);

            CustomTextView groupDiscount = new CustomTextView(getContext());
            groupDiscount.setTextAppearance(getContext(), R.style.FNBCheckoutTotalTextStyle);
            // The amount comes from each discount's calculatedDiscount, formatted in the menu
            // currency.
            groupDiscount.setText(getContext().getString(R.string.fnb_checkout_group_discount, currencyFormat.format(d.calculatedDiscount.doubleValue())));
            groupDiscount.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            groupDiscount.setLayoutParams(margins);
            groupDiscount.setTextSizeMultiplier(textSize);
            mGroupDiscountContainer.addView(groupDiscount);
        }
    }

    /**
     * Toggle view mode
     * @param viewMode order details or custom fields
     */
    public void updateViewMode(final int viewMode) {
        // Must be called while the view exists, since it looks views up through getView. A mode
        // change swaps the list's adapter, the section title, the comment field and the bottom
        // sections, scrolls back to the top and relabels the button.
        mViewMode = viewMode;
        View commentView = FNBCheckoutFragment.this.getView().findViewById(R.id.fnb_checkout_comment_edit_text);
        // The order comment field shows only in the details step and only when the menu allows
        // order comments; its watcher stores the trimmed text on the cart after each edit.
        if (viewMode != FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS && !mCart.menu.disableOrderLevelComments) {
            commentView.setVisibility(View.VISIBLE);
            ((EditTextField) commentView.findViewById(R.id.fnb_modifier_comment_edittext)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) { mCart.comments = s.toString().trim(); }
            });
        } else {
            commentView.setVisibility(View.GONE);
        }
        ((TextView) FNBCheckoutFragment.this.getView().findViewById(R.id.fnb_checkout_section_textview)).setText(viewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS ? "My Order Summary" :  "Additional Information");
        // The bottom section container and the bottom options container are shown in opposite
        // modes: the first only for custom fields, the second only for order details.
        FNBCheckoutFragment.this.getView().findViewById(R.id.fnb_checkout_bottom_section_container).setVisibility((viewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS) ? View.GONE : View.VISIBLE);
        if (viewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS) {
            mItemRecyclerView.setAdapter(mItemAdapter);
        } else if (viewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS) {
            mItemRecyclerView.setAdapter(mCustomFieldsAdaptor);
        }

        mNestedScrollView.scrollTo(0, 0);
        FNBCheckoutFragment.this.getView().findViewById(R.id.bottom_options_container).setVisibility(mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS ? View.VISIBLE : View.GONE);
        updateCheckoutButtonText();

        // If moving to custom fields, show alert if present
        if (viewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS && mFNBViewModel.getMenu().customFieldsMessage != null && mFNBViewModel.getMenu().customFieldsMessage.length() > 0) {
            // Each time the custom fields step is entered, the menu's custom fields message, if it
            // has one, appears in a dialog.
            Common.showAlertDialog(getContext(), "Additional Information", mFNBViewModel.getMenu().customFieldsMessage, "Continue", null, null, null, null);
        }
    }

    public int getViewMode() { return mViewMode; }

    /**********************************************************************************************/
    /********************************** FNBCheckoutDeliveryAdapter.DeliveryOptionClickListener ****/
    /**********************************************************************************************/

    @Override
    public void onOptionClicked(FNBCheckoutDeliveryAdapter adapter, int position) {
        // In the delivery, day and time rows, tapping the option that is already selected clears
        // it; otherwise the tapped value is stored on the cart.
        if (adapter == mDeliveryOptionsAdapter) {
            // Positions here index the combined list written back to mCart.menu.deliveryOptions in
            // onViewCreated, so position 0 is the location entry when location delivery is
            // enabled.
            String deliveryOption = mCart.menu.deliveryOptions.get(position);
            if (deliveryOption.equals(mCart.deliverySelection)) {
                mCart.deliverySelection = null;
                mCart.deliverToLocation = false;
            } else if (mCart.menu.locationDeliveryEnabled && position == 0) {
                final String[] locationServicesPermission = { Manifest.permission.ACCESS_FINE_LOCATION };
                if (getActivity() != null && getContext() != null) {
                    // With the permission granted, the location entry becomes the delivery
                    // selection and the deliverToLocation flag is flipped.
                    if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mCart.deliverToLocation =! mCart.deliverToLocation;
                        mCart.deliverySelection = deliveryOption;
                    } else {
                        // Without the permission, the row is cleared and the cart has no delivery
                        // choice. The system prompt is requested when a rationale should be shown;
                        // otherwise the settings dialog is shown.
                        adapter.resetSelections(); // unselect other delivery options
                        mCart.deliverySelection = null;
                        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            requestPermissions(locationServicesPermission, FNB_CHECKOUT_LOCATION_PERMISSION_CODE);
                        } else { showLocationPermissionDialog(); }
                    }
                }
            } else {
                mCart.deliverySelection = deliveryOption;
                mCart.deliverToLocation = false;
            }
        } else if (adapter == mManualPickupDaysAdapter) {
            // Manual day and time taps look up their values in the menu's option lists, the same
            // lists those adapters were built from.
            String selectedDay = mCart.menu.getManualDayOptions().get(position);
            if (selectedDay.equals(mCart.deliveryDaySelection)) mCart.deliveryDaySelection = null;
            else mCart.deliveryDaySelection = selectedDay;
        } else if (adapter == mManualPickupTimeAdapter) {
            String selectedTime = mCart.menu.getManualTimeOptions().get(position);
            if (selectedTime.equals(mCart.deliveryTimeSelection)) mCart.deliveryTimeSelection = null;
            else mCart.deliveryTimeSelection = selectedTime;
        } else if (adapter == mAutoPickupTimesAdapter) {
            // AUTO mode stores its time in the same deliveryTimeSelection field as a manual time,
            // which is the field the checkout check reads.
            String selectedTime = mAutoPickupTimes.get(position);
            if (selectedTime.equals(mCart.deliveryTimeSelection)) mCart.deliveryTimeSelection = null;
            else mCart.deliveryTimeSelection = selectedTime;
        } else if (adapter == mPreOrderDatesAdapter) {
            // The adapter displays preOrderDateOptions(), while the raw yyyy-MM-dd string for the
            // same position comes from preOrderDates and is sent unchanged in the times request.
            String selectedDate = mCheckoutInfo.preOrderDates.get(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", DateUtil.getLocale());
            try {
                Date parsedDate = format.parse(selectedDate);
                // A new date makes the old time choice and time list invalid, so both are cleared
                // and the time row is hidden before the request goes out.
                mCart.preOrderDate = parsedDate;
                mCart.preOrderTime = null;
                mPreOrderTimes = null;
                setupPreOrderTimes();

                // Fetch times for selected date
                FNBService service = Common.getRetrofit(getContext()).create(FNBService.class);
                // Retrofit's enqueue runs the request in the background and, on Android, delivers
                // onResponse or onFailure on the main thread.
                Call<ArrayList<String>> call = service.getPreOrderTimes(mCart.menu.menuId, selectedDate);
                call.enqueue(new Callback<ArrayList<String>>() {
                    @Override
                    public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                        // A missing or empty list means the date has no slots. After the user taps
                        // OK, that date is removed from the checkout info and the date row is
                        // redrawn without it.
                        if (response == null || response.body() == null || response.body().size() <= 0) {
                            Common.showAlertDialog(FNBCheckoutFragment.this.getContext(), "No Availability", "Sorry, there are no times available on the date you have selected. Please select another date.",
                                    "OK", () -> {
                                        FNBCheckoutFragment.this.mCart.preOrderDate = null;
                                        FNBCheckoutFragment.this.mCheckoutInfo.removePreOrderDateAtIndex(position);
                                        FNBCheckoutFragment.this.mPreOrderDatesAdapter.notifyDataSetChanged();
                                    }, null);
                        } else {
                            // The raw times are kept as returned; setupPreOrderTimes formats them
                            // for display.
                            mPreOrderTimes = response.body();
                            setupPreOrderTimes();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                        // A failed request only clears the date and redraws the row, leaving that
                        // date available to try again.
                        Common.showAlertDialog(FNBCheckoutFragment.this.getContext(), "Error",
                                "Sorry, we were unable to retrieve the times available on the date you have selected. Please try again momentarily or select another date.",
                                "OK", () -> {
                                    FNBCheckoutFragment.this.mCart.preOrderDate = null;
                                    FNBCheckoutFragment.this.mPreOrderDatesAdapter.notifyDataSetChanged();
                                }, null);
                    }
                });
            }  catch (ParseException e) {
                // A date string that does not parse is dropped from the list, just like a date
                // without times.
                mCart.preOrderDate = null;
                mCheckoutInfo.removePreOrderDateAtIndex(position);
                mPreOrderDatesAdapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        } else if (adapter == mPreOrderTimesAdapter) {
            // The raw time at this position is parsed as "h:mm a"; if parsing fails, preOrderTime
            // keeps whatever value it had.
            String selectedTime = mPreOrderTimes.get(position);
            SimpleDateFormat format = new SimpleDateFormat("h:mm a", DateUtil.getLocale());
            try {
                mCart.preOrderTime = format.parse(selectedTime);
            }  catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**********************************************************************************************/
    /********************************** FNBGratuityClickListener **********************************/
    /**********************************************************************************************/

    @Override
    public void onGratuityOptionClicked(int index) {
        // Index 1 opens the custom tip dialog and waits for its confirm or cancel. Index 0
        // declines, which applies a zero gratuity. Index 2 and above apply that percentage through
        // the view model.
        if (index == 1) { // custom gratuity
            mCart.customGratuitySelected = true;
            mCart.declinedGratuity = false;
            mCustomTipDialog = new FNBCustomTipDialogFragment();
            mCustomTipDialog.show(getChildFragmentManager(), "customTipDialog");
        } else {
            mCart.customGratuitySelected = false;
            mCart.declinedGratuity = index == 0;
            mFNBViewModel.updateGratuity(mGratuities.get(index));
        }
    }

    /**********************************************************************************************/
    /********************************** FNBCustomTipDialogFragment.FNBCustomTipDialogListener *********/
    /**********************************************************************************************/

    @Override
    public void onCancelCustomTipClick() {
        // Cancelling drops the custom flag and moves the button highlight back to whatever
        // gratuityIndex now derives from the cart.
        if (mCustomTipDialog != null) mCustomTipDialog.dismiss();
        mCart.customGratuitySelected = false;
        mGratuityAdapter.updateSelectedIndex(gratuityIndex());
    }

    @Override
    public void onConfirmCustomTipClick(BigDecimal tip) {
        // The confirmed amount goes to the view model; customGratuitySelected is still true from
        // the button tap, so gratuityIndex keeps pointing at the custom slot.
        if (mCustomTipDialog != null) mCustomTipDialog.dismiss();
        mFNBViewModel.updateGratuity(tip);
    }

    @Override
    public void onItemClicked(FNBItem item) {
        // Option 0 opens a quantity stepper starting at the item's current quantity; option 1 asks
        // the user to confirm removal.
        String[] options = { "Update Quantity", "Remove Item" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                mQuantityDialog = new NumericStepperDialogFragment();
                mQuantityDialog.setupDialog(item.itemName, "Quantity", item.quantity, 0, new NumericStepperDialogFragment.NumericStepperDialogListener() {
                    @Override
                    public void onConfirmClicked(int quantity) {
                        // Confirming an unchanged quantity does nothing and leaves the stepper
                        // open.
                        if (item.quantity == quantity)
                            return;
                        // Zero means removal, which needs confirmation; the stepper closes only
                        // when the user confirms.
                        if (quantity == 0) {
                            FNBCheckoutFragment.this.showRemoveItemConfirmDialog(item, () -> {
                                mQuantityDialog.dismiss();
                                mFNBViewModel.removeItemFromCart(item);
                            }, null);
                        } else {
                            mQuantityDialog.dismiss();
                            // Any other quantity closes the stepper and updates the item through
                            // the view model, and the resulting cart change refreshes the totals
                            // through the observer.
                            mFNBViewModel.updateItemQuantityFromCart(item, quantity);
                        }
                    }

                    @Override
                    public void onCancelClicked() {
                        FNBCheckoutFragment.this.mQuantityDialog.dismiss();
                    }
                });
                mQuantityDialog.show(getChildFragmentManager(), "quantityDialog");
            } else {
                showRemoveItemConfirmDialog(item, () -> mFNBViewModel.removeItemFromCart(item), null);
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request is handled, and only its first result is read; a denial leads
        // to the settings dialog.
        if (requestCode == FNB_CHECKOUT_LOCATION_PERMISSION_CODE) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) showLocationPermissionDialog();
            }
        }
    }

    /**************************************************************************************************/
    /******************************* Listener Interface ***********************************************/
    /**************************************************************************************************/

    public interface FNBCheckoutListener {
        /**
         * Called with an order built from the cart once checkout validation passes.
         */
        void submitOrder(FNBOrder order);
        /**
         * Called when the cart observer sees an empty cart, for example after the last item is
         * removed.
         */
        void orderVoided();
    }
}
