/*
 * Gson target for a reservation hold: correlation and booking ids, expiration, party size bounds,
 * price, add-ons and selection flags. minPartySize, maxPartySize and pricePerPerson are boxed, so
 * an absent key stays null instead of 0. errorResponse has no SerializedName and is matched by its
 * field name.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AmenityReservationHoldResponse {

    @SerializedName("correlationId")
    public String correlationId;

    @SerializedName("minPartySize")
    public Integer minPartySize;

    @SerializedName("maxPartySize")
    public Integer maxPartySize;

    @SerializedName("bookingId")
    public int bookingId;

    @SerializedName("expirationTime")
    public int expirationTime;

    @SerializedName("pricePerPerson")
    public Double pricePerPerson;

    @SerializedName("paymentConfirmationMessage")
    public String paymentConfirmationMessage;

    @SerializedName("addOns")
    public ArrayList<AmenityAddOn> addOns;

    @SerializedName("enableGuestSelection")
    public boolean enableGuestSelection;

    @SerializedName("enableMemberSelection")
    public boolean enableMemberSelection;

    public AmenityReservationHoldErrorResponse errorResponse;

    public boolean isPaymentEnabled() {
        // A null price and a price of zero or below both mean no payment; the null check must come
        // first, as unboxing null would throw.
        return pricePerPerson != null && pricePerPerson > 0;
    }

}
