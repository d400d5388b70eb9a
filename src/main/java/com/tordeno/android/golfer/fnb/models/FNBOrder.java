/*
 * Builds the request body for submitting a food and beverage order from a cart. It copies totals,
 * delivery choices, items with their chosen options, and the menu's custom fields into
 * Gson-annotated fields. The outer constructor does all the conversion. It creates one
 * FNBOrderItem per cart item, each of which creates one FNBOrderItemModifier per item modifier,
 * plus one FNBOrderCustomField per menu custom field. Once the order is built,
 * saveCustomFieldsEntries can remember or forget each custom field's entry in shared preferences,
 * keyed by the field id.
 */
package com.tordeno.android.golfer.fnb.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FNBOrder {

    /**
     * Snapshot of one cart item as sent to the server. Its modifiers list is never null: it holds
     * an empty list when the item has no modifiers.
     */
    public class FNBOrderItem {
        @SerializedName("name")
        public String itemName;

        @SerializedName("clientMenuItemId")
        public int itemId;

        @SerializedName("price")
        public double price;

        @SerializedName("specialInstructions")
        public String comments;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("options")
        public ArrayList<FNBOrderItemModifier> modifiers;

        public FNBOrderItem(FNBItem item)
        {
            itemId = item.itemId;
            itemName = item.itemName;
            price = item.price;
            comments = item.comments;
            quantity = item.quantity;

            // The list is created before the check below, so an item without modifiers is sent
            // with an empty options array rather than a null one.
            modifiers = new ArrayList<>();
            if(item.modifiers != null && item.modifiers.size() > 0) {
                for (FNBItemModifier modifier : item.modifiers) {
                    modifiers.add(new FNBOrderItemModifier(modifier));
                }
            }
        }
    }

    /**
     * One option group on an item, reduced to the names of its selected choices and the sum of
     * their price adjustments.
     */
    public class FNBOrderItemModifier {
        @SerializedName("name")
        public String optionName;

        @SerializedName("selections")
        public ArrayList<String> selections;

        @SerializedName("selectionsTotal")
        public double selectionTotal;

        public FNBOrderItemModifier(FNBItemModifier modifier)
        {
            optionName = modifier.itemName;
            // The total is summed in BigDecimal and converted back once. Adjustments of 0.5 and
            // 1.25 give a selectionTotal of 1.75, and with no selected options it stays 0.
            BigDecimal total = BigDecimal.ZERO;
            selections = new ArrayList<>();
            for (FNBItemModifierOption selection : modifier.getSelectedModifierOptions())
            {
                selections.add(selection.optionName);
                total = total.add(new BigDecimal(selection.priceAdjustment));
            }
            selectionTotal = total.doubleValue();
        }
    }

    /**
     * The custom field value to send. saveValue is read only by saveCustomFieldsEntries to decide
     * whether the entry is remembered.
     */
    public class FNBOrderCustomField {
        @SerializedName("id")
        public Integer id;

        @SerializedName("value")
        public String value;

        public boolean saveValue;

        public FNBOrderCustomField(FNBMenuCustomField customField)
        {
            id = customField.id;
            value = customField.value;
            saveValue = customField.savesEntry;
        }
    }

    @SerializedName("menuId")
    public String menuId;

    @SerializedName("roundId")
    public int roundId;

    @SerializedName("tax")
    public BigDecimal tax;

    @SerializedName("gratuity")
    public BigDecimal gratuity;

    @SerializedName("percentageTip")
    public BigDecimal percentageTip;

    @SerializedName("specialInstructions")
    public String specialInstructions;

    @SerializedName("deliveryOption")
    public String deliveryOption;

    @SerializedName("deliveryDay")
    public String deliveryDay;

    @SerializedName("deliveryTime")
    public String deliveryTime;

    @SerializedName("service")
    public BigDecimal service;

    @SerializedName("deliverToLocation")
    public Boolean deliverToLocation;

    @SerializedName("groupDiscounts")
    public ArrayList<FNBGroupDiscounts> groupDiscounts;

    @SerializedName("placedFor")
    public String placedFor;

    @SerializedName("items")
    public ArrayList<FNBOrderItem> items;

    @SerializedName("customFields")
    public ArrayList<FNBOrderCustomField> customFields;

    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int orderId;

    public FNBOrder(FNBCart cart)
    {
        this.menuId = cart.menu.menuId;
        this.roundId = cart.roundId;
        this.tax = cart.tax;
        this.gratuity = cart.gratuity;
        // The cart's gratuityPercentage is multiplied by 100 for percentageTip, so 0.15 becomes
        // 15.00.
        this.percentageTip = cart.gratuityPercentage.multiply(new BigDecimal(100));
        this.specialInstructions = cart.comments;
        this.deliveryOption = cart.deliverySelection;
        this.deliveryDay = cart.deliveryDaySelection;
        this.deliveryTime = cart.deliveryTimeSelection;
        this.service = cart.totalServiceCharge;
        this.deliverToLocation = cart.deliverToLocation;

        this.groupDiscounts = cart.discounts;

        // placedFor is set only when both a pre-order date and a pre-order time exist; otherwise
        // it stays null.
        if(cart.preOrderDate != null && cart.preOrderTime != null)
        {
            Calendar dateCal = Calendar.getInstance();
            Calendar timeCal = Calendar.getInstance();

            dateCal.setTime(cart.preOrderDate);
            timeCal.setTime(cart.preOrderTime);

            // Starts from the current moment, then takes year, month and day from the date value
            // and the 12-hour clock fields from the time value. HOUR and AM_PM must be copied
            // together: 2:30 PM arrives as HOUR 2 with AM_PM set to PM and formats as 14:30.
            Calendar compositeCal = Calendar.getInstance();
            compositeCal.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
            compositeCal.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
            compositeCal.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));

            compositeCal.set(Calendar.HOUR, timeCal.get(Calendar.HOUR));
            compositeCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
            compositeCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
            compositeCal.set(Calendar.AM_PM, timeCal.get(Calendar.AM_PM));

            // Uses a 24-hour pattern with milliseconds and a numeric offset such as +0000 from the
            // default time zone, in the locale supplied by DateUtil.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtil.getLocale());
            this.placedFor = sdf.format(compositeCal.getTime());
        }

        this.items = new ArrayList<>();
        for(FNBItem item : cart.items)
        {
            this.items.add(new FNBOrderItem(item));
        }

        // customFields stays null when the menu has none, and saveCustomFieldsEntries treats that
        // as nothing to do.
        if(cart.menu.customFields != null && cart.menu.customFields.size() > 0)
        {
            this.customFields = new ArrayList<>();
            for(FNBMenuCustomField customField : cart.menu.customFields)
            {
                this.customFields.add(new FNBOrderCustomField(customField));
            }
        }
    }

    /**
     * Stores each field's value under its id when saveValue is set and the value is non-empty, and
     * removes that key otherwise, so a cleared or unsaved field forgets any earlier entry. Each id
     * must be non-null for toString. All changes are committed together by the single apply, which
     * writes asynchronously.
     */
    public void saveCustomFieldsEntries(Context context)
    {
        if(this.customFields != null && this.customFields.size() > 0) {
            SharedPreferences preferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for (FNBOrderCustomField field : this.customFields) {
                if (field.saveValue && field.value != null && field.value.length() > 0) {
                    editor.putString(field.id.toString(), field.value);
                } else {
                    editor.remove(field.id.toString());
                }
            }

            editor.apply();
        }
    }
}
