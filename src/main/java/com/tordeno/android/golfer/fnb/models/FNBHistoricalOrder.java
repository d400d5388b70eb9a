/*
 * Models a past order as returned by the server, with Gson mapping each JSON key named in
 * @SerializedName onto a field. Money amounts, dates and ids stay as the strings received, and
 * nothing here computes with them. Each order holds FNBHistoricalOrderItem entries, and each of
 * those holds FNBHistoricalOrderItemModifier entries that name a modifier and the option names
 * chosen. FNBItem.copyFromHistoricalItem reads these to rebuild a cart item from the current menu.
 * All three levels implement Parcelable: each writes and reads its own fields in one fixed order
 * and nests the lower level as a typed list.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FNBHistoricalOrder implements Parcelable
{
    @SerializedName("placedAtFormatted")
    public String placedAtFormatted;

    /**
     * One line of a past order. FNBItem.copyFromHistoricalItem uses name to find the menu item,
     * then copies specialInstructions and quantity, and copies the image URL and size when the URL
     * is valid.
     */
    public static class FNBHistoricalOrderItem implements Parcelable
    {
        @SerializedName("specialInstructions")
        public String specialInstructions;

        @SerializedName("price")
        public String price;

        @SerializedName("name")
        public String name;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("orderItemId")
        public String orderItemId;

        @SerializedName("itemImageUrl")
        public String itemImageUrl;

        @SerializedName("itemImageHeightPixels")
        public int itemImageHeightPixels;

        @SerializedName("itemImageWidthPixels")
        public int itemImageWidthPixels;

        @SerializedName("options")
        public List<FNBHistoricalOrderItemModifier> options;

        /**
         * Not written to the Parcel and not set by the Parcel constructor, so an unparcelled item
         * always has it false.
         */
        public boolean isLastOption;

        /**
         * isLastOption is not parcelled; options are parcelled after the image size.
         */
        protected FNBHistoricalOrderItem(Parcel in)
        {
            specialInstructions = in.readString();
            price = in.readString();
            name = in.readString();
            quantity = in.readInt();
            orderItemId = in.readString();
            itemImageUrl = in.readString();
            itemImageHeightPixels = in.readInt();
            itemImageWidthPixels = in.readInt();
            // Needs FNBHistoricalOrderItemModifier.CREATOR to read back exactly what
            // writeTypedList(options) wrote.
            options = in.createTypedArrayList(FNBHistoricalOrderItemModifier.CREATOR);
        }

        public static final Creator<FNBHistoricalOrderItem> CREATOR = new Creator<FNBHistoricalOrderItem>()
        {
            @Override
            public FNBHistoricalOrderItem createFromParcel(Parcel in)
            {
                return new FNBHistoricalOrderItem(in);
            }

            @Override
            public FNBHistoricalOrderItem[] newArray(int size)
            {
                return new FNBHistoricalOrderItem[size];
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
            dest.writeString(specialInstructions);
            dest.writeString(price);
            dest.writeString(name);
            dest.writeInt(quantity);
            dest.writeString(orderItemId);
            dest.writeString(itemImageUrl);
            dest.writeInt(itemImageHeightPixels);
            dest.writeInt(itemImageWidthPixels);
            // Written last so it lines up with the createTypedArrayList read at the end of the
            // Parcel constructor.
            dest.writeTypedList(options);
        }
    }

    //---------------------------------------------

    public static class FNBHistoricalOrderItemModifier implements Parcelable
    {

        @SerializedName("name")
        public String name;

        /**
         * Option names as chosen. copyFromHistoricalItem tests each menu option name against this
         * list with contains, which compares case-sensitively.
         */
        @SerializedName("selections")
        public ArrayList<String> selections;

        /**
         * Reads selections before name, the reverse of the declaration order, because
         * writeToParcel writes them that way. Swapping the order on one side alone would mix up
         * the string list and the name.
         */
        protected FNBHistoricalOrderItemModifier(Parcel in)
        {
            selections = in.createStringArrayList();
            name = in.readString();
        }

        public static final Creator<FNBHistoricalOrderItemModifier> CREATOR = new Creator<FNBHistoricalOrderItemModifier>() {
            @Override
            public FNBHistoricalOrderItemModifier createFromParcel(Parcel in) {
                return new FNBHistoricalOrderItemModifier(in);
            }

            @Override
            public FNBHistoricalOrderItemModifier[] newArray(int size) {
                return new FNBHistoricalOrderItemModifier[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(selections);
            dest.writeString(name);
        }
    }

    //---------------------------------------------

    @SerializedName("deliveryOption") public String deliveryOption;
    /**
     * Amounts arrive from the server as text and stay as text; parse them before doing any
     * arithmetic.
     */
    @SerializedName("total") public String total;
    @SerializedName("gratuity") public String gratuity;
    @SerializedName("service") public String service;
    @SerializedName("tax") public String tax;
    @SerializedName("subtotal") public String subtotal;
    @SerializedName("placedAt") public String placedAt;
    @SerializedName("clientMenuId") public String clientMenuId;
    /**
     * Null when the JSON has no items; writeTypedList and createTypedArrayList carry a null list
     * through as null.
     */
    @SerializedName("items") public List<FNBHistoricalOrderItem> items;
    @SerializedName("clientId") public String clientId;
    @SerializedName("orderId") public String orderId;
    @SerializedName("specialInstructions") public String specialInstructions;

    /**
     * The items list is parcelled after the string fields; the read order matches
     * writeToParcel.
     */
    protected FNBHistoricalOrder(Parcel in)
    {
        // Reads the twelve strings in the same order writeToParcel writes them. placedAtFormatted
        // comes first even though it is declared apart from the other fields.
        placedAtFormatted = in.readString();
        specialInstructions = in.readString();
        deliveryOption = in.readString();
        total = in.readString();
        gratuity = in.readString();
        service = in.readString();
        tax = in.readString();
        subtotal = in.readString();
        placedAt = in.readString();
        clientMenuId = in.readString();
        clientId = in.readString();
        orderId = in.readString();
        items = in.createTypedArrayList(FNBHistoricalOrderItem.CREATOR);
    }

    public static final Creator<FNBHistoricalOrder> CREATOR = new Creator<FNBHistoricalOrder>()
    {
        @Override
        public FNBHistoricalOrder createFromParcel(Parcel in)
        {
            return new FNBHistoricalOrder(in);
        }

        @Override
        public FNBHistoricalOrder[] newArray(int size)
        {
            return new FNBHistoricalOrder[size];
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
        dest.writeString(placedAtFormatted);
        dest.writeString(specialInstructions);
        dest.writeString(deliveryOption);
        dest.writeString(total);
        dest.writeString(gratuity);
        dest.writeString(service);
        dest.writeString(tax);
        dest.writeString(subtotal);
        dest.writeString(placedAt);
        dest.writeString(clientMenuId);
        dest.writeString(clientId);
        dest.writeString(orderId);
        // Any change to this order needs the same change in the Parcel constructor, since Parcel
        // data carries no field names.
        dest.writeTypedList(items);
    }
}
