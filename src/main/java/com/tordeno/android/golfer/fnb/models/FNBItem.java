/*
 * Represents a menu item both as parsed from the server menu and as a cart line, where quantity is
 * kept locally and multiplies the price. getTotalPriceAdjustment adds the selected modifiers'
 * totals to the base price and multiplies by quantity; FNBCart.updateCartCalculations sums that
 * figure over its items to form the subtotal. copyFromHistoricalItem goes the other way: it finds
 * a past order line in the current menu by name and reapplies its quantity, instructions, image
 * and modifier selections. The class and its nested FNBItemDietary are Parcelable, and a copy
 * constructor builds a separate item with new modifier objects.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class FNBItem implements Parcelable, Cloneable
{
    @SerializedName("clientMenuItemId")
    public int itemId;
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("itemDescription")
    public String itemDescription;
    @SerializedName("itemPrice")
    public double price;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("isFavorite")
    public boolean isFavorite;

    @SerializedName("options")
    public ArrayList<FNBItemModifier> modifiers;
    @SerializedName("dietaryRestrictions")
    public ArrayList<FNBItemDietary> dietariesRestrictions;
    @SerializedName("specialInstructions")
    public String comments;
    @SerializedName("itemImageUrl")
    public String itemImageUrl;
    @SerializedName("itemImageHeightPixels")
    public int itemImageHeightPixels;
    @SerializedName("itemImageWidthPixels")
    public int itemImageWidthPixels;

    /**DO NOT DELETE: Local Only**/
    public int quantity = 1;
    /**
     * Not parcelled, and skipped by Gson as transient, so it is false after either path.
     */
    transient public boolean isLastItem;


    /**
     * Reads in writeToParcel's order. isFavorite comes back from a single byte, where any nonzero
     * value means true, and quantity is restored so a cart's counts survive parcelling.
     */
    protected FNBItem(Parcel in)
    {
        itemId = in.readInt();
        itemName = in.readString();
        itemDescription = in.readString();
        price = in.readDouble();
        categoryName = in.readString();
        isFavorite = in.readByte() != 0;
        modifiers = in.createTypedArrayList(FNBItemModifier.CREATOR);
        dietariesRestrictions = in.createTypedArrayList(FNBItemDietary.CREATOR);
        comments = in.readString();
        itemImageUrl = in.readString();
        itemImageHeightPixels = in.readInt();
        itemImageWidthPixels = in.readInt();
        quantity = in.readInt();
    }

    public FNBItem()
    {
    }

    /**
     * Copies id, name, description, price, category, favorite flag, comments and quantity, and
     * replaces each modifier with a distinct new FNBItemModifier(mod). Image fields and dietary
     * restrictions are not copied. modifiers stays null when the source has none.
     */
    public FNBItem(FNBItem item)
    {
        this.itemId = item.itemId;
        this.itemName = item.itemName;
        this.itemDescription = item.itemDescription;
        this.price = item.price;
        this.categoryName = item.categoryName;
        this.isFavorite = item.isFavorite;
        if (item.modifiers != null && item.modifiers.size() > 0)
        {
            this.modifiers = new ArrayList<>();
            for (FNBItemModifier mod : item.modifiers) this.modifiers.add(new FNBItemModifier(mod));
        }
        this.comments = item.comments;
        this.quantity = item.quantity;
    }

    /**
     * Returns null unless menu.searchItems yields exactly one item for the historical name.
     * Otherwise the object at index 0 of that result is changed and returned; no copy is made
     * here.
     */
    public static FNBItem copyFromHistoricalItem(FNBHistoricalOrder.FNBHistoricalOrderItem historicalItem, FNBMenu menu)
    {
        FNBItem item = null;

        ArrayList<FNBItem> items = menu.searchItems(historicalItem.name, true);

        if (items.size() == 1)
        {
            item = items.get(0);
            item.comments = historicalItem.specialInstructions;
            item.quantity = historicalItem.quantity;

            // The menu's image is kept unless the past order carries a URL that
            // Common.isStringValid accepts; width and height are then replaced along with it.
            if (Common.isStringValid(historicalItem.itemImageUrl))
            {
                item.itemImageUrl = historicalItem.itemImageUrl;
                item.itemImageWidthPixels = historicalItem.itemImageWidthPixels;
                item.itemImageHeightPixels = historicalItem.itemImageHeightPixels;
            }

            // Selections are reapplied only when the menu item has modifiers; otherwise the
            // historical options are ignored.
            if (item.modifiers != null && item.modifiers.size() > 0)
            {
                for (FNBHistoricalOrder.FNBHistoricalOrderItemModifier historicalModifier : historicalItem.options)
                {
                    FNBItemModifier modifier = null;
                    Iterator<FNBItemModifier> iterator = item.modifiers.iterator();

                    //Use the first modifier whose name matches
                    while (iterator.hasNext())
                    {
                        FNBItemModifier newModifier = iterator.next();
                        // Compares names case-insensitively and uses only the first match. A
                        // historical modifier with no match leaves the item unchanged.
                        if (newModifier.itemName.equalsIgnoreCase(historicalModifier.name))
                        {
                            modifier = newModifier;
                            break;
                        }
                    }

                    if (modifier != null)
                    {
                        for (int i = 0; i < modifier.getModifierOptions().size(); i++)
                        {
                            FNBItemModifierOption modifierOption = modifier.modifierOptions.get(i);
                            // Works by option index: each option whose name appears in the saved
                            // selections is toggled. For example, saved selections Cheese and
                            // Bacon toggle just those two indexes.
                            if (historicalModifier.selections.contains(modifierOption.optionName))
                            {
                                modifier.toggleSelectionOfOptionAtIndex(i);
                            }
                        }
                    }
                }
            }
        }

        return item;
    }

    /**
     * Get the total of the selected modifiers added up.  This is the added value of each of the item's multiplied by it's quantity.
     * Generally, this is the value added to the price of base-item.  Example is a Hamburger with a add 42 cents.
     *
     * @return BigDecimal adjustment price  based upon the quantity of this item added to the total from selected modifiers.
     */
    public BigDecimal getTotalPriceAdjustment()
    {
        // Adds each modifier's getSelectedTotal to the base price, then multiplies by quantity. An
        // 8.50 item with modifiers totalling 1.25 and quantity 2 gives 9.75 × 2 = 19.50. No
        // rounding happens here, and new BigDecimal(double) keeps the double's exact binary value.
        BigDecimal total = BigDecimal.ZERO;

        if (modifiers != null && modifiers.size() > 0)
            for (FNBItemModifier modifier : modifiers) total = total.add(modifier.getSelectedTotal());

        //Add the original price.
        total = total.add(new BigDecimal(price));

        //Just return the total
        return total.multiply(new BigDecimal(quantity));
    }

    /**
     * Uses plain double arithmetic on the base price alone, leaving out modifier totals; 8.5 with
     * quantity 3 gives 25.5.
     */
    public double getPriceWithQuantityAdjustment()
    {
        return price * quantity;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeString(itemDescription);
        dest.writeDouble(price);
        dest.writeString(categoryName);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeTypedList(modifiers);
        dest.writeTypedList(dietariesRestrictions);
        dest.writeString(comments);
        dest.writeString(itemImageUrl);
        dest.writeInt(itemImageHeightPixels);
        dest.writeInt(itemImageWidthPixels);
        dest.writeInt(quantity);
    }

    public static final Creator<FNBItem> CREATOR = new Creator<FNBItem>()
    {
        @Override
        public FNBItem createFromParcel(Parcel in)
        {
            return new FNBItem(in);
        }

        @Override
        public FNBItem[] newArray(int size)
        {
            return new FNBItem[size];
        }
    };

    /**
     * Dietary tag on an item, holding an icon name and a description; it parcels both strings in
     * declaration order.
     */
    public static class FNBItemDietary implements Parcelable
    {
        @SerializedName("iconName")
        public String iconName;
        @SerializedName("description")
        public String description;

        public FNBItemDietary(String iconName, String description)
        {
            this.iconName = iconName;
            this.description = description;
        }

        protected FNBItemDietary(Parcel in)
        {
            iconName = in.readString();
            description = in.readString();
        }

        public static final Creator<FNBItemDietary> CREATOR = new Creator<FNBItemDietary>()
        {
            @Override
            public FNBItemDietary createFromParcel(Parcel in)
            {
                return new FNBItemDietary(in);
            }

            @Override
            public FNBItemDietary[] newArray(int size)
            {
                return new FNBItemDietary[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(iconName);
            dest.writeString(description);
        }
    }
}
