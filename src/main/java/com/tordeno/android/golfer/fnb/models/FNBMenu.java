/*
 * Holds one food-and-beverage menu as Gson fills it from JSON keys and as Android passes it
 * between components as a Parcelable. Most server values arrive as strings, and getters turn them
 * into booleans, BigDecimals, a currency formatter and option lists. The currency formatter and
 * the two split option arrays are cached on first use and are not rebuilt if their source strings
 * change later. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. loadCustomFieldsDefaults changes the customFields entries in place from SharedPreferences.
 */
package com.tordeno.android.golfer.fnb.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FNBMenu implements Parcelable
{
    @SerializedName("openDateTime")
    public String openDateTime;
    @SerializedName("closeTimestamp")
    public int closeTimestamp;
    @SerializedName("closeDateTime")
    public String closeDateTime;
    @SerializedName("available")
    public boolean available;
    @SerializedName("tax")
    public String tax;

    /**
     * The initializer sets OFF, but a JSON value Gson cannot match to a constant or a null read
     * from a Parcel can still leave this null, which is why getOrderReceivalOptionsMode guards
     * against null.
     */
    @SerializedName("orderReceivalOptionsMode")
    public OrderReceivalOptionsMode orderReceivalOptionsMode = OrderReceivalOptionsMode.OFF;
    @SerializedName("orderReceivalMinuteBeforeClosing")
    public String orderReceivalMinuteBeforeClosing;
    @SerializedName("orderReceivalMinuteInterval")
    public String orderReceivalMinuteInterval;
    @SerializedName("orderReceivalFirstAvailableMinuteInterval")
    public String orderReceivalFirstAvailableMinuteInterval;
    @SerializedName("orderReceivalManualDayTitle")
    public String orderReceivalManualDayTitle;
    /**
     * Comma-separated text that getManualDayOptions splits into a list; the time options field
     * below is handled the same way by getManualTimeOptions.
     */
    @SerializedName("orderReceivalManualDayOptions")
    public String orderReceivalManualDayOptions;
    @SerializedName("orderReceivalManualDayRequired")
    public boolean orderReceivalManualDayRequired;
    @SerializedName("orderReceivalManualTimeTitle")
    public String orderReceivalManualTimeTitle;
    @SerializedName("orderReceivalManualTimeOptions")
    public String orderReceivalManualTimeOptions;
    @SerializedName("orderReceivalManualTimeRequired")
    public boolean orderReceivalManualTimeRequired;
    @SerializedName("orderReceivalAutoTitle")
    public String orderReceivalAutoTitle;
    @SerializedName("orderReceivalAutoTimeRequired")
    public boolean orderReceivalAutoTimeRequired;

    @SerializedName("contactFormCode")
    public String contactFormCode;
    @SerializedName("contactPhoneNumber")
    public String contactPhoneNumber;
    @SerializedName("serviceChargeType2Id")
    public String serviceChargeType2Id;
    @SerializedName("serviceChargeName2")
    public String serviceChargeName2;
    @SerializedName("serviceCharge2")
    public String serviceCharge2;
    @SerializedName("serviceChargeTypeId")
    public String serviceChargeTypeId;
    @SerializedName("serviceChargeName")
    public String serviceChargeName;
    @SerializedName("serviceCharge")
    public String serviceCharge;
    /**
     * String flags: isHidePrices and getTippingEnabled treat only "0" as off, while
     * deliveryOptionSelectionRequired counts only as on for exactly "1".
     */
    @SerializedName("hidePrices")
    public String hidePrices;
    @SerializedName("isTippingEnabled")
    public String isTippingEnabled;
    @SerializedName("deliveryOptionSelectionRequired")
    public String deliveryOptionSelectionRequired;
    @SerializedName("deliveryOptions")
    public List<String> deliveryOptions;
    @SerializedName("deliveryOptionsLabel")
    public String deliveryOptionsLabel;
    @SerializedName("bannerUrl")
    public String bannerUrl;
    @SerializedName("ownerClientWorkerGroupId")
    public String ownerClientWorkerGroupId;
    @SerializedName("menuCode")
    public String menuCode;
    @SerializedName("menuName")
    public String menuName;
    @SerializedName("menuId")
    public String menuId;
    @SerializedName("checkoutMessage")
    public String checkoutMessage;
    /**
     * Expected as language and country joined by a hyphen, such as "en-US", which
     * getCurrencyLocaleStrings splits into Locale arguments.
     */
    @SerializedName("currencyLocale")
    public String currencyLocale;
    @SerializedName("disableItemLevelComments")
    public boolean disableItemLevelComments;
    @SerializedName("disableOrderLevelComments")
    public boolean disableOrderLevelComments;
    @SerializedName("viewOnly")
    public boolean viewOnly;
    @SerializedName("customFieldsMessage")
    public String customFieldsMessage;
    @SerializedName("customFields")
    public ArrayList<FNBMenuCustomField> customFields;
    @SerializedName("menuDetailPromptTitle")
    public String menuDetailPromptTitle;
    @SerializedName("menuDetailPromptMessage")
    public String menuDetailPromptMessage;
    @SerializedName("menuDetailPromptSnoozeCount")
    public int menuDetailPromptSnoozeCount;

    @SerializedName("customGratuityMessage")
    public String customGratuityMessage;
    @SerializedName("customGratuityPercentages")
    public ArrayList<String> customGratuityPercentages;
    /**
     * Boxed so an absent default stays null; the parcel code writes a presence byte ahead of it.
     */
    @SerializedName("customGratuityPercentageDefault")
    public Integer customGratuityPercentageDefault;

    @SerializedName("serviceChargeInTax")
    public boolean includeServiceChargeInTax;
    @SerializedName("serviceCharge2InTax")
    public boolean includeServiceCharge2InTax;
    @SerializedName("locationDeliveryEnabled")
    public boolean locationDeliveryEnabled;
    @SerializedName("locationDeliveryButtonTitle")
    public String locationDeliveryButtonTitle;
    @SerializedName("enablePreOrders")
    public boolean enablePreOrders;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself.
     */
    public ArrayList<FNBCategory> categories;
    /**
     * Lazily filled from orderReceivalManualDayOptions and orderReceivalManualTimeOptions, and
     * parceled as they are, so a restored menu keeps any split already done.
     */
    private String[] manualDayOptions;
    private String[] manualTimeOptions;

    /**
     * @return copies of the matching FNBItem objects, empty list if no match
     */
    public ArrayList<FNBItem> searchItems(String searchText, boolean exactMatch)
    {
        ArrayList<FNBItem> resultItems = new ArrayList<>();

        if (!exactMatch)
        {
            for (FNBCategory category : categories)
            {
                for (FNBItem item : category.items)
                {
                    // Example: searchText "BURG" becomes "burg", which is contained in
                    // "cheeseburger", so a "Cheeseburger" item matches.
                    if (item.itemName.toLowerCase().contains(searchText.toLowerCase()))
                    {
                        resultItems.add(new FNBItem(item));
                    }
                }
            }
        }
        else
        {
            for (FNBCategory category : categories)
            {
                for (FNBItem item : category.items)
                {
                    if (item.itemName.equalsIgnoreCase(searchText))
                    {
                        resultItems.add(new FNBItem(item));
                    }
                }
            }
        }

        return resultItems;
    }

    public BigDecimal getServiceCharge()
    {
        // Parsing goes through a double, so the result carries the double's exact binary value:
        // "0.1" gives 0.1000000000000000055511151231257827021181583404541015625, whereas getTax
        // keeps the decimal text as written. A null string throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        return new BigDecimal(Double.valueOf(serviceCharge));
    }

    public BigDecimal getServiceCharge2()
    {
        // Same double-based conversion as getServiceCharge, applied to serviceCharge2.
        return new BigDecimal(Double.valueOf(serviceCharge2));
    }

    public BigDecimal getTax()
    {
        // The String constructor keeps the text exactly, so "8.25" gives 8.25 with scale 2; null
        // or non-numeric text throws.
        return new BigDecimal(tax);
    }

    public boolean getTippingEnabled()
    {
        // Any value other than "0", including "" or "false", enables tipping; a null flag throws
        // NullPointerException.
        if (isTippingEnabled.equalsIgnoreCase("0"))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public boolean isHidePrices()
    {
        // Same rule as getTippingEnabled: only "0" shows prices, and null throws.
        if (hidePrices.equalsIgnoreCase("0"))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public String getDeliveryOptionsLabel()
    {
        // Falls back to a fixed label when the server label is rejected by Common.isStringValid,
        // then adds the required marker through getOptionsLabel.
        String label = Common.isStringValid(deliveryOptionsLabel) ? deliveryOptionsLabel : "Delivery Options";
        return getOptionsLabel(label, isDeliveryOptionSelectionRequired());
    }

    public String getOptionsLabel(String label, boolean isRequired)
    {
        String labelStr = label;
        // Example: label "Pickup" with isRequired true returns "Pickup *". A label that
        // Common.isStringValid rejects is left unmarked, and a null label comes back as "".
        if (Common.isStringValid(labelStr) && isRequired)
        {
            labelStr += " *";
        }

        return (labelStr != null) ? labelStr : "";
    }

    public boolean isDeliveryOptionSelectionRequired()
    {
        // Only the exact text "1" counts as required; "true", "2" or null all give false.
        if (deliveryOptionSelectionRequired != null && deliveryOptionSelectionRequired.length() > 0 && deliveryOptionSelectionRequired.equals("1"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    private NumberFormat mCurrencyNumberFormatter; // created once on first use

    public NumberFormat getCurrencyNumberFormatter()
    {
        if (mCurrencyNumberFormatter == null)
        {
            // Only the first two hyphen-separated parts are used: "en-US" builds Locale("en",
            // "US"), which formats 1 as "$1.00", and "zh-Hant-TW" would build Locale("zh",
            // "Hant").
            if (getCurrencyLocaleStrings() != null)
            {
                String[] currencyLocaleStrings = getCurrencyLocaleStrings();
                mCurrencyNumberFormatter = NumberFormat.getCurrencyInstance(new Locale(currencyLocaleStrings[0], currencyLocaleStrings[1]));
            }

            // When currencyLocale is missing or has no usable hyphen, the device's default locale
            // decides the currency format. Either way the formatter is cached, so a later change
            // to currencyLocale has no effect.
            if (mCurrencyNumberFormatter == null)
            {
                mCurrencyNumberFormatter = NumberFormat.getCurrencyInstance();
            }
        }

        return mCurrencyNumberFormatter;
    }

    public String[] getCurrencyLocaleStrings()
    {
        // Example: "en-US" gives ["en", "US"]. Java's split drops trailing empty strings, so "en-"
        // gives ["en"], which has length 1 and returns null. "-US" gives ["", "US"] and is
        // returned.
        if (currencyLocale != null && currencyLocale.length() > 0 && currencyLocale.contains("-"))
        {
            String[] currencyStrings = currencyLocale.split("-");
            if (currencyStrings.length > 1)
            {
                return currencyStrings;
            }
        }

        return null;
    }

    public ArrayList<String> getManualDayOptions()
    {
        // If the option string is empty and nothing was cached, the array stays null and an
        // empty list is returned.
        if (manualDayOptions == null && Common.isStringValid(orderReceivalManualDayOptions))
        {
            // Parts are not trimmed: "Today, Tomorrow" yields "Today" and " Tomorrow".
            manualDayOptions = orderReceivalManualDayOptions.split(",");
        }

        // A fresh list is returned each call, so callers can change it without affecting the
        // cached array.
        return manualDayOptions == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(manualDayOptions));
    }

    public ArrayList<String> getManualTimeOptions()
    {
        // Same caching and splitting rules as getManualDayOptions, applied to the time options
        // string.
        if (manualTimeOptions == null && Common.isStringValid(orderReceivalManualTimeOptions))
        {
            manualTimeOptions = orderReceivalManualTimeOptions.split(",");
        }

        return manualTimeOptions == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(manualTimeOptions));
    }

    public void loadCustomFieldsDefaults(Context androidContext)
    {
        if (customFields != null && customFields.size() > 0)
        {
            // Saved entries are read from the "mypreferences" file using each field's id as a
            // string key, so every field's id must be non-null here.
            SharedPreferences prefs = androidContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            for (FNBMenuCustomField field : customFields)
            {
                String savedValue = prefs.getString(field.id.toString(), null);
                // Only a non-empty saved value replaces field.value; a missing or empty entry
                // keeps the value the field already has.
                if (savedValue != null && savedValue.length() > 0)
                {
                    field.value = savedValue;
                }
            }
        }
    }

    public String getMenuDetailDialogSnoozeKey()
    {
        // Example: menuId "42" gives "fnb42"; a null menuId gives "fnbnull" by Java string
        // concatenation.
        String key = "fnb" + menuId;

        return key;
    }

    public OrderReceivalOptionsMode getOrderReceivalOptionsMode()
    {
        // Falls back to OFF so callers never need to handle a null mode.
        if(orderReceivalOptionsMode == null)
        {
            return OrderReceivalOptionsMode.OFF;
        }
        else
        {
            return orderReceivalOptionsMode;
        }
    }

    public Boolean hasValidPhoneNumber() {
        return Common.isStringValid(contactPhoneNumber);
    }

    // Parcelable implementation
    protected FNBMenu(Parcel in)
    {
        openDateTime = in.readString();
        closeTimestamp = in.readInt();
        closeDateTime = in.readString();
        available = in.readByte() != 0;
        tax = in.readString();

        // The enum carries its own Parcelable format, written by its writeToParcel and read by its
        // CREATOR.
        orderReceivalOptionsMode = in.readParcelable(OrderReceivalOptionsMode.class.getClassLoader());
        orderReceivalMinuteBeforeClosing = in.readString();
        orderReceivalMinuteInterval = in.readString();
        orderReceivalFirstAvailableMinuteInterval = in.readString();
        orderReceivalManualDayTitle = in.readString();
        orderReceivalManualDayOptions = in.readString();
        orderReceivalManualDayRequired = in.readByte() != 0;
        orderReceivalManualTimeTitle = in.readString();
        orderReceivalManualTimeOptions = in.readString();
        orderReceivalManualTimeRequired = in.readByte() != 0;
        orderReceivalAutoTitle = in.readString();
        orderReceivalAutoTimeRequired = in.readByte() != 0;

        contactFormCode = in.readString();
        contactPhoneNumber = in.readString();
        serviceChargeType2Id = in.readString();
        serviceChargeName2 = in.readString();
        serviceCharge2 = in.readString();
        serviceChargeTypeId = in.readString();
        serviceChargeName = in.readString();
        serviceCharge = in.readString();
        hidePrices = in.readString();
        isTippingEnabled = in.readString();
        deliveryOptionSelectionRequired = in.readString();
        deliveryOptions = in.createStringArrayList();
        deliveryOptionsLabel = in.readString();
        bannerUrl = in.readString();
        ownerClientWorkerGroupId = in.readString();
        menuCode = in.readString();
        menuName = in.readString();
        menuId = in.readString();
        checkoutMessage = in.readString();
        currencyLocale = in.readString();
        disableItemLevelComments = in.readByte() != 0;
        disableOrderLevelComments = in.readByte() != 0;
        viewOnly = in.readByte() != 0;
        customFieldsMessage = in.readString();
        customFields = in.createTypedArrayList(FNBMenuCustomField.CREATOR);
        menuDetailPromptTitle = in.readString();
        menuDetailPromptMessage = in.readString();
        menuDetailPromptSnoozeCount = in.readInt();
        customGratuityMessage = in.readString();
        customGratuityPercentages = in.createStringArrayList();
        // A zero presence byte stands for null; otherwise the int follows.
        if (in.readByte() == 0)
        {
            customGratuityPercentageDefault = null;
        } else
        {
            customGratuityPercentageDefault = in.readInt();
        }
        includeServiceChargeInTax = in.readByte() != 0;
        includeServiceCharge2InTax = in.readByte() != 0;
        locationDeliveryEnabled = in.readByte() != 0;
        locationDeliveryButtonTitle = in.readString();
        enablePreOrders = in.readByte() != 0;
        categories = in.createTypedArrayList(FNBCategory.CREATOR);
        // Null caches round-trip as null because writeStringArray and createStringArray both
        // encode null.
        manualDayOptions = in.createStringArray();
        manualTimeOptions = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeString(openDateTime);
        dest.writeInt(closeTimestamp);
        dest.writeString(closeDateTime);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(tax);
        dest.writeParcelable(orderReceivalOptionsMode, flags);
        dest.writeString(orderReceivalMinuteBeforeClosing);
        dest.writeString(orderReceivalMinuteInterval);
        dest.writeString(orderReceivalFirstAvailableMinuteInterval);
        dest.writeString(orderReceivalManualDayTitle);
        dest.writeString(orderReceivalManualDayOptions);
        dest.writeByte((byte) (orderReceivalManualDayRequired ? 1 : 0));
        dest.writeString(orderReceivalManualTimeTitle);
        dest.writeString(orderReceivalManualTimeOptions);
        dest.writeByte((byte) (orderReceivalManualTimeRequired ? 1 : 0));
        dest.writeString(orderReceivalAutoTitle);
        dest.writeByte((byte) (orderReceivalAutoTimeRequired ? 1 : 0));

        dest.writeString(contactFormCode);
        dest.writeString(contactPhoneNumber);
        dest.writeString(serviceChargeType2Id);
        dest.writeString(serviceChargeName2);
        dest.writeString(serviceCharge2);
        dest.writeString(serviceChargeTypeId);
        dest.writeString(serviceChargeName);
        dest.writeString(serviceCharge);
        dest.writeString(hidePrices);
        dest.writeString(isTippingEnabled);
        dest.writeString(deliveryOptionSelectionRequired);
        dest.writeStringList(deliveryOptions);
        dest.writeString(deliveryOptionsLabel);
        dest.writeString(bannerUrl);
        dest.writeString(ownerClientWorkerGroupId);
        dest.writeString(menuCode);
        dest.writeString(menuName);
        dest.writeString(menuId);
        dest.writeString(checkoutMessage);
        dest.writeString(currencyLocale);
        dest.writeByte((byte) (disableItemLevelComments ? 1 : 0));
        dest.writeByte((byte) (disableOrderLevelComments ? 1 : 0));
        dest.writeByte((byte) (viewOnly ? 1 : 0));
        dest.writeString(customFieldsMessage);
        dest.writeTypedList(customFields);
        dest.writeString(menuDetailPromptTitle);
        dest.writeString(menuDetailPromptMessage);
        dest.writeInt(menuDetailPromptSnoozeCount);
        dest.writeString(customGratuityMessage);
        dest.writeStringList(customGratuityPercentages);
        // Writes the presence byte that the Parcel constructor checks before reading an int.
        if (customGratuityPercentageDefault == null)
        {
            dest.writeByte((byte) 0);
        } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(customGratuityPercentageDefault);
        }
        dest.writeByte((byte) (includeServiceChargeInTax ? 1 : 0));
        dest.writeByte((byte) (includeServiceCharge2InTax ? 1 : 0));
        dest.writeByte((byte) (locationDeliveryEnabled ? 1 : 0));
        dest.writeString(locationDeliveryButtonTitle);
        dest.writeByte((byte) (enablePreOrders ? 1 : 0));
        // Each category is written through its own Parcelable code and read back with
        // FNBCategory.CREATOR.
        dest.writeTypedList(categories);
        dest.writeStringArray(manualDayOptions);
        dest.writeStringArray(manualTimeOptions);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final Creator<FNBMenu> CREATOR = new Creator<FNBMenu>()
    {
        @Override
        public FNBMenu createFromParcel(Parcel in)
        {
            return new FNBMenu(in);
        }

        @Override
        public FNBMenu[] newArray(int size)
        {
            return new FNBMenu[size];
        }
    };

    /**
     * Gson maps the JSON strings "off", "manual" and "auto" to constants through SerializedName;
     * in a Parcel a constant is stored as its ordinal followed by its option string.
     */
    public enum OrderReceivalOptionsMode implements Parcelable
    {
        @SerializedName("off")
        OFF("off"),
        @SerializedName("manual")
        MANUAL("manual"),
        @SerializedName("auto")
        AUTO("auto");

        /**
         * Not final: the CREATOR overwrites it when unparceling. Enum constants are single shared
         * instances, so that write changes the option seen by every user of the constant in the
         * process.
         */
        private String option;

        OrderReceivalOptionsMode(String option)
        {
            this.option = option;
        }

        public String getName()
        {
            return option;
        }

        private void setOption(String option)
        {
            this.option = option;
        }


        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Parcelable.Creator<OrderReceivalOptionsMode> CREATOR = new Parcelable.Creator<OrderReceivalOptionsMode>()
        {
            @Override
            public OrderReceivalOptionsMode createFromParcel(Parcel in)
            {
                // The ordinal indexes values(), so the parcel is read correctly only while the
                // constant order matches the order used when writing; an out-of-range ordinal
                // throws ArrayIndexOutOfBoundsException.
                OrderReceivalOptionsMode ror = OrderReceivalOptionsMode.values()[in.readInt()];
                ror.setOption(in.readString());

                return ror;
            }

            @Override
            public OrderReceivalOptionsMode[] newArray(int size)
            {
                return new OrderReceivalOptionsMode[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Ordinal first, then option, matching the read order in CREATOR.
            dest.writeInt(ordinal());
            dest.writeString(option);
        }
    }
}
