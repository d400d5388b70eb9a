/*
 * Turns a list of FNBItem objects into checkout rows. Each row shows the quantity and the name,
 * and also the quantity-adjusted price unless the menu hides prices. Sub-rows built by
 * addPriceAdjustmentModifier follow under each row. Selected options with a positive price
 * adjustment each get a priced sub-row. All other options are joined into one unpriced sub-row,
 * and the item's comments come last. The hide-prices flag and the currency formatter are read from
 * the menu once, in the constructor. A tap on a row hands the listener the item at that row's
 * current adapter position.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.widget.CustomTextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FNBCheckoutItemAdapter extends RecyclerView.Adapter<FNBCheckoutItemAdapter.ViewHolder> {

    /**
     * Receives the FNBItem of a tapped row, looked up in mItems when the tap happens rather than
     * at bind time.
     */
    public interface FNBCheckoutItemAdapterListener {
        void onItemClicked(FNBItem item);
    }

    private Context mContext;
    /**
     * Rows are read from this list both when binding and when tapped, so any change to it needs a
     * matching notify call on the adapter.
     */
    private ArrayList<FNBItem> mItems;
    private LayoutInflater mLayoutInflater;
    private NumberFormat mNumberFormatter;
    private FNBCheckoutItemAdapterListener mListener;
    /**
     * Copied from the menu once, so later changes to the menu's setting do not reach this adapter.
     */
    private boolean mHidePrices;

    public FNBCheckoutItemAdapter(Context context, ArrayList<FNBItem> items, FNBMenu menu, FNBCheckoutItemAdapterListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mItems = items;

        mHidePrices = menu.isHidePrices();
        mNumberFormatter = menu.getCurrencyNumberFormatter();

        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.fnb_checkout_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FNBItem item = mItems.get(position);

        holder.itemQuantity.setText(String.valueOf(item.quantity));
        holder.itemName.setText(item.itemName);
        holder.itemName.setTypeface(Typeface.create("san-serif-medium", Typeface.BOLD));

        // GONE rather than INVISIBLE, so a hidden price takes no space in the row.
        if (!mHidePrices) {
            holder.itemPrice.setText(mNumberFormatter.format(item.getPriceWithQuantityAdjustment()));
            holder.itemPrice.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            holder.itemPrice.setVisibility(View.VISIBLE);
        } else {
            holder.itemPrice.setVisibility(View.GONE);
        }

        // Draw modifiers and comments
        holder.itemModifierContainer.removeAllViews();
        // Recycled holders still carry the sub-rows of their previous item, hence the clear above.
        // This builder gathers the names of options that have no positive price adjustment.
        StringBuilder modifierNoPriceAdjustment = new StringBuilder();

        if (item.modifiers != null && item.modifiers.size() > 0) {
            for (FNBItemModifier itemModifier : item.modifiers) {
                for (FNBItemModifierOption option : itemModifier.getSelectedModifierOptions()) {
                    // The option's adjustment is scaled by quantity. For example, 1.50 with
                    // quantity 3 is shown as "+ " and the formatted 4.50. Zero and negative
                    // adjustments go into the joined list, so they never show a price.
                    if (option.priceAdjustment > 0) {
                        addPriceAdjustmentModifier(option.optionName, mNumberFormatter.format(option.priceAdjustment * item.quantity), holder.itemModifierContainer);
                    } else {
                        // A separator goes only before the second and later names, giving for
                        // example "Rare, No onions".
                        if (modifierNoPriceAdjustment.toString().length() > 0) {
                            modifierNoPriceAdjustment.append(", ");
                        }

                        modifierNoPriceAdjustment.append(option.optionName);
                    }
                }
            }
        }

        // Remaining items that has no price adjustment
        if (modifierNoPriceAdjustment.length() > 0) {
            // The empty price makes addPriceAdjustmentModifier leave the price view unset. This
            // names-only sub-row is placed after every priced option.
            addPriceAdjustmentModifier(modifierNoPriceAdjustment.toString(), "", holder.itemModifierContainer);
        }

        if (item.comments != null && item.comments.length() > 0) {
            // The comment text is inserted into a string resource, so the comment sub-row always
            // comes last and never has a price.
            addPriceAdjustmentModifier(mContext.getString(R.string.fnb_checkout_comment, item.comments), "", holder.itemModifierContainer);
        }

        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView itemQuantity;
        CustomTextView itemName;

        CustomTextView itemPrice;
        LinearLayout itemModifierContainer;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            // Set once per holder. The position is read at tap time, so a tap during a layout
            // change (NO_POSITION) is dropped instead of indexing the list with -1.
            itemView.setOnClickListener(v -> {
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClicked(mItems.get(getAdapterPosition()));
                }
            });

            itemQuantity = itemView.findViewById(R.id.fnb_checkout_item_quantity);
            itemName = itemView.findViewById(R.id.fnb_checkout_item_name);
            itemName.setTextSizeMultiplier(16f);

            itemPrice = itemView.findViewById(R.id.fnb_checkout_item_price);
            itemPrice.setTextSizeMultiplier(16f);

            itemModifierContainer = itemView.findViewById(R.id.fnb_checkout_item_modifier_container);

            divider = itemView.findViewById(R.id.fnb_checkout_item_divider);
        }
    }

    /**
     * Inflates a new sub-row on each call and appends it to the container, so the container's
     * order is the order of calls. The price view is filled with "+ " and the value only when the
     * price is non-empty and prices are shown.
     */
    private void addPriceAdjustmentModifier(String modifierName, String modifierPrice, LinearLayout container) {
        View modifierItem = LayoutInflater.from(mContext).inflate(R.layout.fnb_checkout_modifer_item, container, false);

        CustomTextView itemName = modifierItem.findViewById(R.id.fnb_checkout_modifier_item_name);
        itemName.setTextSizeMultiplier(13f);
        itemName.setTextColor(Color.GRAY);
        itemName.setText(modifierName);

        if (modifierPrice != null && modifierPrice.length() > 0 && !mHidePrices) {
            CustomTextView itemPrice = modifierItem.findViewById(R.id.fnb_checkout_modifier_item_price);
            itemPrice.setTextSizeMultiplier(13f);
            itemPrice.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            itemPrice.setText("+ " + modifierPrice);
        }

        container.addView(modifierItem);
    }
}
