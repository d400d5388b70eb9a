/*
 * Describes one bookable spa service from JSON, with its price, duration and the staff able to
 * perform it, and builds display strings for it. The staff list is filled by Gson or a Parcel.
 * populateCapableStaffMap must then be called to index the staff by id before getStaffDisplayName
 * can find anyone. The header string joins the name with the duration and a currency-formatted
 * price, leaving out any part that is missing.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/** Class for storing service details */
public class ResortSuiteSpaService implements Parcelable {

    @SerializedName("spa_item_id")
    public String spaItemId;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("item_description")
    public String itemDescription;

    /**
     * Shown as minutes, with the "mins" suffix added by getServiceTimeDisplayString.
     */
    @SerializedName("service_time")
    public Integer serviceTime;

    @SerializedName("item_category")
    public String itemCategory;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("price_with_surcharge")
    public BigDecimal priceWithSurcharge;

    @SerializedName("item_image_url")
    public String itemImageUrl;

    @SerializedName("capable_staff")
    public ArrayList<ResortSuiteSpaStaff> capableStaff;

    /**
     * Built only by populateCapableStaffMap and not written to a Parcel, so it is null after
     * unparcelling until that method runs again.
     */
    private HashMap<String, ResortSuiteSpaStaff> capableStaffMap;


    /**
     * Uses the currency locale from Common.getCurrencyLocale; a null price gives an empty string.
     */
    private String getPriceDisplayString() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());
        return price == null ? "" : format.format(price);
    }

    private String getServiceTimeDisplayString() {
        // For example, 60 gives "60mins" with no space, and null gives an empty string.
        return serviceTime == null ? "" : String.format("%dmins", serviceTime);
    }

    /**
     * Returns early on a null or empty list and leaves the map null. Later calls reuse the
     * existing map and overwrite entries by id, and when two staff share an id the later one in
     * the list wins.
     */
    public void populateCapableStaffMap() {
        if (capableStaff == null || capableStaff.size() == 0)
            return;

        if (capableStaffMap == null)
            capableStaffMap = new HashMap<>();

        for (ResortSuiteSpaStaff staff : capableStaff)
            capableStaffMap.put(staff.id, staff);
    }

    /**
     * For example, a name with 60 minutes and a price gives "Name (60mins, <formatted price>)", a
     * name with only the time gives "Name (60mins)", and with neither it gives just the name. The
     * comma separator appears only when both parts exist.
     */
    public String getDisplayHeaderString() {
        String separator = price != null && serviceTime != null ? ", " : "";
        String serviceString = price != null || serviceTime != null ? String.format(" (%s%s%s)", getServiceTimeDisplayString(), separator, getPriceDisplayString()) : "";

        return String.format("%s%s", itemName, serviceString);
    }

    /**
     * Returns text meant to be appended after other text, with a leading space, as in " with
     * <staff name>". An id not in the map gives an empty string.
     */
    public String getStaffDisplayName(String staffId) {
        // The map stays unset when there is no capable staff
        if (capableStaffMap == null)
            return "";

        ResortSuiteSpaStaff staff = capableStaffMap.getOrDefault(staffId, null);

        return staff == null ? "" : String.format(" with %s", staff.name);
    }

    protected ResortSuiteSpaService(Parcel in) {
        this.spaItemId = in.readString();
        this.itemName = in.readString();
        this.itemDescription = in.readString();
        // readValue pairs with writeValue and brings a null duration back as null, which a plain
        // int read could not do.
        this.serviceTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemCategory = in.readString();
        this.price = (BigDecimal) in.readSerializable();
        this.priceWithSurcharge = (BigDecimal) in.readSerializable();
        this.itemImageUrl = in.readString();
        // The staff list is restored but the id map is not; call populateCapableStaffMap again
        // after unparcelling.
        this.capableStaff = in.createTypedArrayList(ResortSuiteSpaStaff.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaItemId);
        dest.writeString(this.itemName);
        dest.writeString(this.itemDescription);
        dest.writeValue(this.serviceTime);
        dest.writeString(this.itemCategory);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.priceWithSurcharge);
        dest.writeString(this.itemImageUrl);
        dest.writeTypedList(this.capableStaff);
    }

    public static final Parcelable.Creator<ResortSuiteSpaService> CREATOR = new Parcelable.Creator<ResortSuiteSpaService>() {
        @Override
        public ResortSuiteSpaService createFromParcel(Parcel source) {
            return new ResortSuiteSpaService(source);
        }

        @Override
        public ResortSuiteSpaService[] newArray(int size) {
            return new ResortSuiteSpaService[size];
        }
    };
}
