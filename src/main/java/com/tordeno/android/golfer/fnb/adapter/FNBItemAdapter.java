/*
 * Shows a mixed list of Objects as a menu, where each element's runtime class picks its row type
 * in getItemViewType. A String or FNBCategory becomes a section header, FNBHistoricalOrderItem a
 * past-order item, FNBHistoricalOrder an "order again" row, and anything else is treated as an
 * FNBItem. onCreateViewHolder inflates a layout for each type, and onBindViewHolder switches on
 * the holder's view type to fill it. Prices follow the menu's hide-prices flag, checked on every
 * bind. They are formatted with the currency formatter taken from the menu at construction. Taps
 * on item and reorder rows go to MenuItemClickListener as adapter positions.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBCategory;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FNBItemAdapter extends RecyclerView.Adapter<FNBItemAdapter.ViewHolder> {
    /**
     * Row type codes. getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so all three must agree.
     */
    private final int SECTION = 0;
    private final int ITEM = 1;
    private final int HISTORICAL_ITEM = 2;
    private final int REORDER_ITEM = 3;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds elements of several classes. Their order is the display order, and a position indexes
     * this same list for binding, for view types and for clicks.
     */
    private ArrayList<Object> mItems;
    private NumberFormat mNumberFormatter;

    private FNBMenu mMenu;

    private MenuItemClickListener mItemClickListener;

    public FNBItemAdapter(Context context, ArrayList<Object> items, FNBMenu menu, MenuItemClickListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = items;
        mMenu = menu;
        mItemClickListener = listener;

        // Captured once, unlike the hide-prices flag, which is read from mMenu on each bind.
        mNumberFormatter = mMenu.getCurrencyNumberFormatter();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SECTION:
                View view = mLayoutInflater.inflate(R.layout.header_item, parent, false);
                return new ViewHolder(view, SECTION);

            case ITEM:
            // Historical items reuse the menu-item layout. The holder is built with ITEM, which
            // finds the same views. The adapter still reports HISTORICAL_ITEM through
            // getItemViewType at bind time, so the historical branch runs.
            case HISTORICAL_ITEM:
                View view3 = mLayoutInflater.inflate(R.layout.fnb_main_menu_item, parent, false);
                return new ViewHolder(view3, ITEM);

            case REORDER_ITEM:
                View view4 = mLayoutInflater.inflate(R.layout.fnb_reorder_item, parent, false);
                return new ViewHolder(view4, REORDER_ITEM);

            default:
                // getItemViewType only returns the four constants, so this branch is not reached.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SECTION: {
                // A header can be a plain String or an FNBCategory, matching the two classes that
                // getItemViewType maps to SECTION.
                if (mItems.get(position) instanceof String) {
                    String sectionName = (String) mItems.get(position);
                    holder.categoryName.setText(sectionName);
                } else if (mItems.get(position) instanceof FNBCategory) {
                    FNBCategory category = (FNBCategory) mItems.get(position);
                    holder.categoryName.setText(category.categoryName);
                }

                break;
            }

            case ITEM: {
                // This branch gets every element that none of the other instanceof checks matched,
                // so those elements must be FNBItem for the cast to succeed.
                FNBItem fnbItem = (FNBItem) mItems.get(position);
                holder.name.setText(fnbItem.itemName);

                if (!mMenu.isHidePrices()) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(mNumberFormatter.format(fnbItem.price));
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                if (fnbItem.itemDescription != null && fnbItem.itemDescription.length() > 0) {
                    holder.description.setText(fnbItem.itemDescription);
                    holder.description.setVisibility(View.VISIBLE);
                } else {
                    holder.description.setVisibility(View.GONE);
                }

                // The picture is hidden first and shown only for a usable URL, so a recycled
                // holder does not keep an earlier item's picture visible. Picasso loads the image
                // into the view asynchronously.
                holder.itemPicture.setVisibility(View.GONE);
                if (Common.isStringValid(fnbItem.itemImageUrl)) {
                    Picasso.get().load(fnbItem.itemImageUrl).into(holder.itemPicture);
                    holder.itemPicture.setVisibility(View.VISIBLE);
                }

                // Shown whenever comments is non-null. The icon and the text are toggled together.
                if (fnbItem.comments != null) {
                    holder.extraInfo.setVisibility(View.VISIBLE);
                    holder.extraInfoIcon.setVisibility(View.VISIBLE);
                    holder.extraInfo.setText(fnbItem.comments);
                } else {
                    holder.extraInfo.setVisibility(View.GONE);
                    holder.extraInfoIcon.setVisibility(View.GONE);
                }

                // Rebuilds or hides the dietary icon row for this item.
                setDietaryIcons(holder.dietaryContainer, fnbItem.dietariesRestrictions);

                break;
            }

            case HISTORICAL_ITEM: {
                // These rows use the menu-item holder's views but fill them from past-order data.
                FNBHistoricalOrder.FNBHistoricalOrderItem fnbItem = (FNBHistoricalOrder.FNBHistoricalOrderItem) mItems.get(position);
                if (fnbItem.name != null) {
                    holder.name.setText(fnbItem.name);
                }

                // The historical item is converted to an FNBItem with copyFromHistoricalItem, and
                // that copy's getTotalPriceAdjustment result is shown as the price.
                if (!mMenu.isHidePrices() && fnbItem.price != null) {
                    FNBItem item = FNBItem.copyFromHistoricalItem(fnbItem, mMenu);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(mNumberFormatter.format(item.getTotalPriceAdjustment()));
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                // Only a positive quantity is shown. Zero or less hides the view.
                if (fnbItem.quantity > 0) {
                    holder.quantity.setVisibility(View.VISIBLE);
                    holder.quantity.setText(String.valueOf(fnbItem.quantity));
                } else {
                    holder.quantity.setVisibility(View.GONE);
                }

                // Flattens the selections of every modifier into one list, in modifier order, then
                // joins them into the description.
                if (fnbItem.options != null && fnbItem.options.size() > 0) {
                    ArrayList<String> tempModifiers = new ArrayList<>();
                    for (FNBHistoricalOrder.FNBHistoricalOrderItemModifier modifier : fnbItem.options) {
                        tempModifiers.addAll(modifier.selections);
                    }

                    StringBuilder modifiersString = new StringBuilder();
                    for (String modifier : tempModifiers) {
                        modifiersString.append(modifier);

                        // Example with [Rare, Fries]: Rare is at index 0, which is less than 1, so
                        // ", " follows it. Fries is at the last index and gets none, giving "Rare,
                        // Fries".
                        if (tempModifiers.indexOf(modifier) < tempModifiers.size() - 1) {
                            modifiersString.append(", ");
                        }
                    }

                    holder.description.setText(modifiersString.toString());
                    holder.description.setVisibility(View.VISIBLE);
                } else {
                    holder.description.setVisibility(View.GONE);
                }

                if (Common.isStringValid(fnbItem.itemImageUrl)) {
                    Picasso.get().load(fnbItem.itemImageUrl).into(holder.itemPicture);
                    holder.itemPicture.setVisibility(View.VISIBLE);
                } else {
                    holder.itemPicture.setVisibility(View.GONE);
                }

                // Special instructions reuse the extra-info text and icon, shown only when
                // non-empty.
                if (fnbItem.specialInstructions != null && fnbItem.specialInstructions.length() > 0) {
                    holder.extraInfo.setVisibility(View.VISIBLE);
                    holder.extraInfoIcon.setVisibility(View.VISIBLE);
                    holder.extraInfo.setText(fnbItem.specialInstructions);
                } else {
                    holder.extraInfo.setVisibility(View.GONE);
                    holder.extraInfoIcon.setVisibility(View.GONE);
                }

                break;
            }

            case REORDER_ITEM: {
                // The label text is fixed here, not taken from the FNBHistoricalOrder at this
                // position.
                holder.reorderLabel.setText("ORDER AGAIN");

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are tested first. Then FNBHistoricalOrderItem is checked before
        // FNBHistoricalOrder, and anything left falls through to ITEM.
        if (mItems.get(position) instanceof String || mItems.get(position) instanceof FNBCategory) {
            return SECTION;
        } else {
            if (mItems.get(position) instanceof FNBHistoricalOrder.FNBHistoricalOrderItem) {
                return HISTORICAL_ITEM;
            } else if (mItems.get(position) instanceof FNBHistoricalOrder) {
                return REORDER_ITEM;
            } else {
                return ITEM;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView name;
        CustomTextView quantity;
        CustomTextView description;
        CustomTextView price;
        ImageView itemPicture;
        ImageView extraInfoIcon;
        CustomTextView extraInfo;
        LinearLayout dietaryContainer;

        CustomTextView categoryName;
        CustomTextView reorderLabel;
        /**
         * Arrow on the reorder row. Its background and icon are tinted in the holder constructor.
         */
        ImageView arrowImage;

        public ViewHolder(View itemView, int type) {
            super(itemView);

            switch (type) {
                case SECTION: {
                    categoryName = itemView.findViewById(R.id.header_textview);
                    // The header text size comes from a dimension resource read as a float, not
                    // from a literal.
                    categoryName.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_section_header_text_size));
                    break;
                }

                case ITEM:
                case HISTORICAL_ITEM: {
                    name = itemView.findViewById(R.id.fnb_menu_item_name);
                    name.setTextSizeMultiplier(16f);

                    quantity = itemView.findViewById(R.id.fnb_menu_item_quantity);
                    quantity.setTextSizeMultiplier(15f);

                    description = itemView.findViewById(R.id.fnb_menu_item_description);
                    description.setTextSizeMultiplier(14f);

                    itemPicture = itemView.findViewById(R.id.fnb_menu_item_picture);
                    // Clips the picture to the view's outline, so the shape of its background also
                    // bounds the image.
                    itemPicture.setClipToOutline(true);

                    extraInfoIcon = itemView.findViewById(R.id.fnb_menu_item_extra_info_image);

                    extraInfo = itemView.findViewById(R.id.fnb_menu_item_extra_info);
                    extraInfo.setTextSizeMultiplier(12f);

                    price = itemView.findViewById(R.id.fnb_menu_item_price);
                    price.setTextSizeMultiplier(14f);
                    price.enableAutoSize();
                    price.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

                    dietaryContainer = itemView.findViewById(R.id.fnb_menu_item_dietary_container);

                    // Only item and reorder rows get a click listener, so header rows never reach
                    // onClick.
                    itemView.setOnClickListener(this);

                    break;
                }

                case REORDER_ITEM: {
                    reorderLabel = itemView.findViewById(R.id.fnb_reorder_item_label);
                    reorderLabel.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 17f);

                    arrowImage = itemView.findViewById(R.id.fnb_reorder_item_arrow);
                    // mutate() gives this view its own drawable, so setting the section colour on
                    // it does not change other views that share the background. The icon itself
                    // takes the section font colour.
                    arrowImage.getBackground().mutate().setColorFilter(ApplicationPS.getInstance().getMenuSectionColor(), PorterDuff.Mode.SRC);
                    arrowImage.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());

                    itemView.setOnClickListener(this);

                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onClick(View shownView) {
            // Reports the adapter position, not the item. The listener must look the item up in
            // the same list. Header rows have no click listener set on them. A tap while the list
            // is updating (NO_POSITION) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mItemClickListener.onMenuItemClicked(shownView, getAdapterPosition());
        }
    }

    /**
     * Fills the container with up to three dietary icons, plus a "+N more" note when there are
     * more. A single dietary also gets its description as text. A null or empty list hides the
     * container.
     */
    private void setDietaryIcons(LinearLayout dietaryContainer, ArrayList<FNBItem.FNBItemDietary> dietaries) {
        if (dietaries != null && dietaries.size() > 0) {
            // Old children are cleared only here. For an empty or null list the container is just
            // hidden.
            dietaryContainer.removeAllViews();
            dietaryContainer.setVisibility(View.VISIBLE);

            for (FNBItem.FNBItemDietary dietary : dietaries) {
                // Example with 5 dietaries: three icons are added, then on the fourth pass the
                // count is 3, so the text reads "+2" (5 - 3) " more" and the loop stops. With
                // exactly 3, the loop ends before this check trips, so no note is added.
                if (dietaryContainer.getChildCount() == 3) {
                    CustomTextView textView = new CustomTextView(dietaryContainer.getContext());
                    textView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 12f);
                    textView.setText("+" + (dietaries.size() - dietaryContainer.getChildCount()) + " more");

                    dietaryContainer.addView(textView);
                    break;
                }

                ImageView dietaryIcon = new ImageView(dietaryContainer.getContext());
                // These values are raw pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
                layoutParams.setMarginEnd(10);
                dietaryIcon.setLayoutParams(layoutParams);
                dietaryIcon.setScaleType(ImageView.ScaleType.FIT_XY);

                // The drawable resource is looked up from the dietary's icon name through
                // Common.getImageResource.
                dietaryIcon.setImageResource(Common.getImageResource(dietaryContainer.getContext(), dietary.iconName));
                dietaryContainer.addView(dietaryIcon);

                // If only one, then show the description as well
                if (dietaries.size() == 1) {
                    CustomTextView textView = new CustomTextView(dietaryContainer.getContext());
                    textView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 12f);
                    textView.setText(dietary.description);

                    dietaryContainer.addView(textView);
                }
            }
        } else {
            dietaryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * onClick reads this field at tap time, so the new listener also applies to holders that
     * already exist.
     */
    public void setOnItemClickListener(MenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface MenuItemClickListener {
        /**
         * The position counts every row in mItems, headers included.
         */
        void onMenuItemClicked(View shownView, int sectionPosition);
    }
}
