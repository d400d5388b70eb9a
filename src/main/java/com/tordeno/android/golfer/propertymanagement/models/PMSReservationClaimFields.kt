/*
 * Holds a reservation claim's title, description and list of fields, which Gson reads from the
 * JSON keys named in the annotations; each may be null.
 */
package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PMSReservationClaimFields(
    @SerializedName("reservationClaimTitle") val title: String?,
    @SerializedName("reservationClaimDescription") val description: String?,
    @SerializedName("reservationClaimFields") val fields: ArrayList<PMSField>?
)
