/*
 * Gson-mapped account record from the Aspen service. JSON keys map onto public fields: balance and
 * spending limit as strings, the daily quota as an int, and dependents as a list of
 * AspenDependent.
 */
package com.tordeno.android.golfer.aspen.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

import java.util.ArrayList;

public class AspenAccount {

    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;

    @SerializedName("balance")
    public String balance;
    @SerializedName("daily_quota")
    public int dailyQuota;
    @SerializedName("spending_limit")
    public String spendingLimit;

    @SerializedName("card_number")
    public String cardNumber;

    @SerializedName("photo_url")
    public String avatarUrl;

    @SerializedName("dependents")
    public ArrayList<AspenDependent> dependents;

    /**
     * Formats the first_last_name string resource with firstName then lastName as arguments, so it
     * needs ApplicationPS.sharedInstance to be set.
     */
    public String getName() {
        return String.format(ApplicationPS.sharedInstance.getString(R.string.first_last_name), firstName, lastName);
    }

}
