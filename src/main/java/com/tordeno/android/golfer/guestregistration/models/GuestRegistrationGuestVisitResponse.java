/*
 * Gson target for a response that carries one guest together with one of its visits, each under
 * its own JSON key.
 */
package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

public class GuestRegistrationGuestVisitResponse {
    @SerializedName("guest")
    public GuestRegistrationGuest guest;

    @SerializedName("visit")
    public GuestRegistrationGuestVisits.GuestVisit visit;
}
