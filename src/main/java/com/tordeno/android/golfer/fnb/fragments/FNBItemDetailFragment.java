/*
 * Shows one menu item and lets the golfer configure it before adding it to the cart, or, when the
 * menu is view-only, call to order. onCreate reads the item from the arguments, copies it into
 * mCartItem through FNBItem's copy constructor, and takes the currency formatter and view-only
 * flag from the activity-scoped FNBViewModel. onViewCreated fills the header views and builds the
 * modifier list from flattenList, whose flat row layout the adapter callbacks index into. Those
 * callbacks change selections, comment and quantity on mCartItem and refresh the button price. The
 * button checks required modifiers with canCheckout before handing mCartItem to the view model.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBItemModifierAdapter;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.golfer.models.AdapterViewType;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FNBItemDetailFragment extends Fragment implements FNBItemModifierAdapter.FNBModifierListener {

    private static final String ITEM_KEY = "item";

    private FNBViewModel mFNBViewModel;

    private Button mCheckoutButton;

    /**
     * The item as passed in. The header views and the favorite toggle read it, while all edits go
     * to mCartItem.
     */
    private FNBItem mItem;
    private FNBItem mCartItem;
    private RecyclerView mModifierRecyclerView;
    private FNBItemModifierAdapter mModifierAdapter;
    /**
     * The flattened rows handed to the adapter, kept so selectModifier can look up an adapter
     * position.
     */
    private ArrayList<Object> mModifiers;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Scrolls a required modifier's header to the top of the list when canCheckout rejects the
     * order.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;

    private NumberFormat mNumberFormat;

    /**
     * Menu flag: when true, no ordering rows are built and the button offers a call instead of
     * adding to the cart.
     */
    private Boolean mViewOnly;

    /**
     * Builds a fragment that carries the item under ITEM_KEY; onCreate reads it back from the
     * arguments.
     */
    public FNBItemDetailFragment newInstance(FNBItem item){
        FNBItemDetailFragment fragment =  new FNBItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ITEM_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItem = getArguments().getParcelable(ITEM_KEY);
        }

        if (mItem != null) {
            // The copy that the modifier, comment and quantity edits change, and that is added to
            // the cart.
            mCartItem = new FNBItem(mItem);
        }

        mFNBViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        mNumberFormat = mFNBViewModel.getMenu().getCurrencyNumberFormatter();
        mViewOnly = mFNBViewModel.getMenu().viewOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_item_detail, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set the Name TextView
        final CustomTextView name = view.findViewById(R.id.fnb_item_description_name);
        name.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 30);
        // Auto-sizes from 12 sp up to the current size converted to sp, in 1 sp steps. For
        // example, a 90 px text size at a scaled density of 3 gives a 30 sp maximum.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(name, 12, (int)(name.getTextSize() / getResources().getDisplayMetrics().scaledDensity), 1, TypedValue.COMPLEX_UNIT_SP);
        name.setText(mItem.itemName);

        // Favorite Toggle
        ToggleButton favorites = view.findViewById(R.id.fnb_item_favorite_toggle);
        // The initial state is set before the listener is attached, so showing an existing
        // favorite does not call addFavoriteItem again.
        if (mItem.isFavorite) {
            favorites.setChecked(true);
        } else {
            favorites.setChecked(false);
        }

        favorites.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mFNBViewModel.addFavoriteItem(mItem);
            } else {
                mFNBViewModel.removeFavoriteItem(mItem);
            }
        });

        // ColorStateList uses the first matching state set: gray when unchecked, light orange when
        // checked.
        int[][] favoriteStates = new int[][] {
                new int[] { -android.R.attr.state_checked}, // not checked
                new int[] { android.R.attr.state_checked}  // checked
        };

        int[] favoriteColors = new int[] {
                Color.GRAY,
                getContext().getColor(R.color.orangelight)
        };

        ColorStateList favoriteTint = new ColorStateList(favoriteStates, favoriteColors);
        favorites.setBackgroundTintList(favoriteTint);

        //Set the Price TextView
        CustomTextView price = view.findViewById(R.id.fnb_item_price);
        // The price line appears only in view-only menus that show prices. When ordering, the
        // price goes on the add button instead.
        if (mViewOnly && !mFNBViewModel.getMenu().isHidePrices()) {
            price.setText(mNumberFormat.format(mItem.price));
            price.setVisibility(View.VISIBLE);
            price.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
        } else {
            price.setVisibility(View.GONE);
        }

        //Set dietary icons
        HorizontalScrollView dietaryIconsScrollView = view.findViewById(R.id.fnb_menu_item_dietary_scrollview);
        // The scroll view is always shown here; the inner container becomes visible only when
        // there are dietary entries.
        dietaryIconsScrollView.setVisibility(View.VISIBLE);
        LinearLayout dietaryIconsContainer = view.findViewById(R.id.fnb_menu_desc_item_dietary_container);
        // The image flag turns the dietary text white, matching the name, price and description
        // when an image is shown.
        setDietaryIcons(dietaryIconsContainer, mItem.dietariesRestrictions, Common.isStringValid(mItem.itemImageUrl));

        //Set the Description TextView
        final CustomTextView description = view.findViewById(R.id.fnb_item_description);
        description.setTextSizeMultiplier(16);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(description, 14, (int)(description.getTextSize() / getResources().getDisplayMetrics().scaledDensity), 1, TypedValue.COMPLEX_UNIT_SP);
        // An empty or missing description hides the view. The regular custom font is applied only
        // when text is shown.
        if(mItem.itemDescription != null && mItem.itemDescription.length() > 0) {
            description.setText(mItem.itemDescription);
            final Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
            description.setTypeface(customFont);
        } else
            description.setVisibility(View.GONE);

        //Set the Item Image
        ImageView image = view.findViewById(R.id.fnb_item_image);

        if (Common.isStringValid(mItem.itemImageUrl)) {
            // Sizes the image frame before Picasso loads the image into it.
            getDisplayHeight(view);

            Picasso.get()
                    .load(mItem.itemImageUrl)
                    .into(image);

            name.setTextColor(Color.WHITE);
            price.setTextColor(Color.WHITE);
            description.setTextColor(Color.WHITE);
        } else {
            image.setVisibility(View.GONE);
        }

        //Set Modifiers / Options
        mModifierAdapter = new FNBItemModifierAdapter(getContext(), flattenList(), mFNBViewModel.getMenu(), this, mItem);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mModifierRecyclerView = view.findViewById(R.id.fnb_item_description_list);
        mModifierRecyclerView.setLayoutManager(mLinearLayoutManager);
        mModifierRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(mModifierRecyclerView, mModifierAdapter));
        mModifierRecyclerView.setNestedScrollingEnabled(false);
        mModifierRecyclerView.setAdapter(mModifierAdapter);
        // SNAP_TO_START puts the target row, a modifier header, at the top of the list.
        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference(){
                return LinearSmoothScroller.SNAP_TO_ANY;
            }
        };

        //Set the Add To Order Button
        mCheckoutButton = view.findViewById(R.id.fnb_item_description_checkout_button);
        // This reduces to view-only with no valid phone number. Only then is the button hidden; an
        // ordering menu always gets it.
        if (mViewOnly && (!mViewOnly || !mFNBViewModel.getMenu().hasValidPhoneNumber())) {
            mCheckoutButton.setVisibility(View.GONE);
        } else {
            // The button's background must be a GradientDrawable for this cast. Its stroke takes
            // the menu section color.
            GradientDrawable outlineDrawable = (GradientDrawable) mCheckoutButton.getBackground();
            final int strokeWidth = 3;
            outlineDrawable.setStroke(strokeWidth, ApplicationPS.sharedInstance.getMenuSectionColor());

            if (getContext() != null) {
                final float textSize = ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fnb_floating_button_text_size);
                mCheckoutButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(textSize));
            }

            if (!mViewOnly) {
                // Initial label only. When prices are shown, updateCheckoutButton below replaces
                // it with the current total, or with an empty price slot if the total is not above
                // zero.
                final String addToOrderButtonText = mFNBViewModel.getMenu().isHidePrices() ?
                        getString(R.string.fnb_add_to_order_button) :
                        String.format(getString(R.string.fnb_add_to_order_button_with_price), mNumberFormat.format(mCartItem.getTotalPriceAdjustment()));
                mCheckoutButton.setText(addToOrderButtonText);
            } else {
                mCheckoutButton.setText(R.string.fnb_call_to_order);
            }

            mCheckoutButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

            mCheckoutButton.setOnClickListener(v -> {
                // Ordering adds the configured copy and goes back, but only when every required
                // modifier has a selection. View-only starts a call to the menu's contact number.
                if (!mViewOnly) {
                    if (canCheckout()) {
                        mFNBViewModel.addItemToCart(mCartItem);
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                } else {
                    if (getContext() == null) {
                        return;
                    }

                    Runnable launchCall = LauncherFactory.CreateLauncher(getContext(), null, false, "",
                            "", "call", new String[]{mFNBViewModel.getMenu().contactPhoneNumber});
                    launchCall.run();
                }
            });
            updateCheckoutButton();
        }
    }


    /**
     * Builds the adapter rows: for each modifier a header string, then either every option as its
     * own row (multi-select) or the modifier itself as one row. For example, Size (single) and
     * Toppings (multi, three options) give row 0 for the Size header and row 1 for Size. Row 2 is
     * the Toppings header and rows 3 to 5 are its options. Rows 6 and 7 hold comments and rows 8
     * and 9 hold quantity when those are shown. Null modifiers leave only the trailing rows.
     */
    private ArrayList<Object> flattenList() {
        ArrayList<Object> list = new ArrayList<>();
        if (mCartItem.modifiers != null) {
            for (int i = 0; i < mCartItem.modifiers.size(); i++) {
                FNBItemModifier m = mCartItem.modifiers.get(i);
                // Records the header's row index, which canCheckout scrolls to.
                m.headerPosition = list.size();

                String modifierDescription;
                // A positive limit adds the limit to the header through the multi-select format
                // string. A limit of zero shows only the name.
                if (m.limit > 0) {
                    modifierDescription = String.format(getString(R.string.fnb_modifier_multi_select_header), m.itemName, m.limit);
                } else {
                    modifierDescription = m.itemName;
                }

                list.add(modifierDescription);

                if (m.allowMultiSelect) {
                    for (int j = 0; j < m.getModifierOptions().size(); j++) {
                        FNBItemModifierOption mo = m.getModifierOptions().get(j);
                        // Points back to the modifier's index in mCartItem.modifiers so
                        // selectModifier can find it.
                        mo.modifierPosition = i;
                        // Marks the final option of each group for the adapter.
                        mo.isLastOption = (j + 1) == m.getModifierOptions().size();

                        list.add(mo);
                    }
                } else {
                    list.add(m);
                }
            }
        }

        // header text followed by the adapter view type (3 = comments, 4 = quantity)
        if (!mFNBViewModel.getMenu().disableItemLevelComments) {
            // Shown only when the menu allows item comments and is not view-only. The row starts
            // from the copy's current comment.
            if (!mViewOnly) {
                list.add("Comments");
                list.add(new AdapterViewType(3, mCartItem.comments));
            }
        }

        // A view-only list ends after the modifiers, with no quantity row.
        if (!mViewOnly) {
            list.add("Quantity");
            list.add(new AdapterViewType(4));
        }

        mModifiers = list;

        return list;
    }


    private void updateCheckoutButton() {
        // Runs only when ordering with visible prices. compareTo == 1 means strictly positive, so
        // a zero total leaves the price part of the label empty.
        if (!mViewOnly && !mFNBViewModel.getMenu().isHidePrices()) {
            BigDecimal totalPriceAdjustment = mCartItem.getTotalPriceAdjustment();
            String addToOrderButtonText = String.format(getString(R.string.fnb_add_to_order_button_with_price),
                    totalPriceAdjustment.compareTo(BigDecimal.ZERO) == 1 ?
                            mNumberFormat.format(totalPriceAdjustment) : "");
            mCheckoutButton.setText(addToOrderButtonText);
        }
    }

    /**
     * Stops at the first required modifier with nothing selected, shows one alert and returns
     * false; the alert's OK action scrolls that modifier's header into view. With no modifiers,
     * checkout is allowed.
     */
    private boolean canCheckout() {
        boolean canCheckout = true;
        if (mCartItem.modifiers != null && mCartItem.modifiers.size() > 0) {
            for (FNBItemModifier modifier : mCartItem.modifiers) {
                if (modifier.isRequired) {
                    if (modifier.getSelectedModifierOptions().size() == 0)  {
                        canCheckout = false;
                        Common.showAlertDialog(getContext(), "Please Correct", String.format("%s is required.", modifier.itemName), getString(android.R.string.ok), () -> {
                            mSmoothScroller.setTargetPosition(modifier.headerPosition);
                            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
                        }, null);
                        break;
                    }
                }
            }
        }

        return canCheckout;
    }

    /**
     * Toggles a multi-select option row. It acts only when the row is an option and its stored
     * state matches isSelected, the state shown before the tap. Returns the option's state
     * afterwards, or false for other rows or a mismatch.
     */
    @Override
    public boolean selectModifier(int position, boolean isSelected) {
        if (mModifiers.get(position) instanceof FNBItemModifierOption) {
            FNBItemModifierOption fnbCartItemModifierOption = (FNBItemModifierOption) mModifiers.get(position);
            if (fnbCartItemModifierOption.selected == isSelected) {
                FNBItemModifier modifier = mCartItem.modifiers.get(fnbCartItemModifierOption.modifierPosition);

                // Selecting is allowed with no limit or below the limit; deselecting is always
                // allowed. For example, with a limit of 2 and two options chosen, tapping a third
                // unchecked option changes nothing and returns false, so the row stays unchecked.
                if (modifier.limit == 0 ||
                        modifier.selectedModifierOptions.size() < modifier.limit ||
                        fnbCartItemModifierOption.selected) {
                    fnbCartItemModifierOption.selected = !isSelected;

                    if (isSelected) {
                        modifier.removeSelectedModifierOption(fnbCartItemModifierOption.optionName);
                    } else {
                        modifier.getSelectedModifierOptions().add(fnbCartItemModifierOption);
                    }
                    updateCheckoutButton();
                }
                return fnbCartItemModifierOption.selected;
            }
        }

        return false;
    }

    @Override
    public void onSingleModifierChecked(FNBItemModifier fnbCartItemModifier, FNBItemModifierOption fnbCartItemModifierOption, boolean isChecked) {
        // Acts only on a real change. Checking an option in a single-select modifier unchecks and
        // clears the earlier choices, so at most one stays selected. Unchecking removes the option
        // by name.
        if (fnbCartItemModifierOption.selected != isChecked) {
            fnbCartItemModifierOption.selected = isChecked;
            if (isChecked) {
                if (!fnbCartItemModifier.allowMultiSelect) {
                    final List<FNBItemModifierOption> options = fnbCartItemModifier.getSelectedModifierOptions();
                    for (FNBItemModifierOption option : options) {
                        option.selected = false;
                    }

                    fnbCartItemModifier.getSelectedModifierOptions().clear();
                }

                fnbCartItemModifier.getSelectedModifierOptions().add(fnbCartItemModifierOption);
            } else
                fnbCartItemModifier.removeSelectedModifierOption(fnbCartItemModifierOption.optionName);

            updateCheckoutButton();
        }
    }

    @Override
    public void onCommentAdded(String comment) {
        // Stored on the copy only; the button label is not refreshed.
        mCartItem.comments = comment;
    }

    @Override
    public void onQuantityUpdated(int quantity) {
        // Refreshes the button label after the quantity change.
        mCartItem.quantity = quantity;
        updateCheckoutButton();
    }

    /**
     * Sets the image frame height from the image's aspect ratio at full screen width. The minimum
     * is a fifth of the screen height; the maximum is a third of the height left after 60 px and
     * the status bar. For example, an 800 x 600 image on a 1080 x 2400 screen with a 72 px status
     * bar gives 810, which is capped at 756. The frame must sit in an AppBarLayout, and the image
     * width must be non-zero for the integer division.
     */
    private void getDisplayHeight(View view) {
        if (getActivity() != null) {
            FrameLayout frameLayout = view.findViewById(R.id.fnb_item_frame_layout);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) frameLayout.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // scale the image height to the screen width, keeping the aspect ratio
            final int imageHeight = (mItem.itemImageHeightPixels * displayMetrics.widthPixels) / mItem.itemImageWidthPixels;
            final int minHeight = displayMetrics.heightPixels / 5;

            // account for padding and status bar
            final int maxHeight = (displayMetrics.heightPixels - 60 - getStatusBarHeight()) / 3;

            // Raises the height to the minimum first, then lowers it to the maximum, so the cap
            // wins when the two conflict.
            layoutParams.height = Math.min(imageHeight < minHeight ? minHeight : imageHeight, maxHeight);
            frameLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the platform's status bar height dimension, or returns 0 when that resource is not
     * found.
     */
    private int getStatusBarHeight() {
        final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adds a 60 x 60 px icon and a text view for each dietary entry; nothing is added for a null
     * or empty list. The container is not cleared, so each call appends.
     */
    private void setDietaryIcons(LinearLayout container, ArrayList<FNBItem.FNBItemDietary> dietariesRestrictions, boolean isImageDisplayed) {
        if (dietariesRestrictions != null && dietariesRestrictions.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (FNBItem.FNBItemDietary dietary : dietariesRestrictions) {
                final ImageView iconView = new ImageView(container.getContext());
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                params.setMarginEnd(10);
                // Every icon after the first child gets a 20 px start margin to separate it from
                // the previous entry's text.
                if (container.getChildCount() != 0) {
                    params.setMarginStart(20);
                }
                iconView.setLayoutParams(params);
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(Common.getImageResource(container.getContext(), dietary.iconName));

                container.addView(iconView);

                CustomTextView descText = new CustomTextView(container.getContext());
                descText.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14);
                descText.setText(dietary.description);

                if (isImageDisplayed) {
                    descText.setTextColor(Color.WHITE);
                }

                container.addView(descText);
            }
        }
    }
}
