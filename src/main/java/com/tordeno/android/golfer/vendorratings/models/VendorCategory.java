package com.tordeno.android.golfer.vendorratings.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Encapsulates a vendor category from the web API
 */

public class VendorCategory {
    @SerializedName("id")
    public int categoryId;
    @SerializedName("category_name")
    public String categoryName;

    /**
     * Filled from the nested "vendors" array of the response; it stays null when the key is
     * absent.
     */
    @SerializedName("vendors")
    public ArrayList<Vendor> vendors;

}
