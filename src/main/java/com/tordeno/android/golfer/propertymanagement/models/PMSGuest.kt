package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName

/**
 * A reservation claim: sent with the reservation and the guest's details; answered with the
 * signed-in golfer (the same sign-in fields as Golfer), or with the next claim fields to fill in.
 */
data class PMSGuest(
    var reservationNumber: String? = null,
    var reservationLastName: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var password: String? = null,
    var other: String? = null,
    @SerializedName("golfer_id") var golferID: String? = null,
    @SerializedName("client_id") var clientID: String? = null,
    @SerializedName("salt") var salt: String? = null,
    @SerializedName("group_list") var groupList: String? = null,
    @SerializedName("invitationCode") var invitationCode: String? = null,
    @SerializedName("organization_code") var organizationCode: String? = null,
    var reservationClaimFields: PMSReservationClaimFields? = null,
)
