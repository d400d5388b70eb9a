/*
 * Gson target for a guest, with name, contact details, avatar URL and golferId mapped to id.
 * firstName and lastName have no SerializedName, so Gson matches them by their field names.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AmenityGuest {

    @SerializedName("name")
    public String name;

    public String firstName;

    public String lastName;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("avatarPath")
    public URL avatarURL;

    @SerializedName("golferId")
    public int id;

}
