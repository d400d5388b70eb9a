/*
 * Result of a reservation lookup: a reservation, its claim fields, or an error message.
 */
package com.tordeno.android.golfer.propertymanagement.models

data class PMSLookupResponse(
    val reservation: PMSReservation?,
    val reservationClaimFields: PMSReservationClaimFields?,
    val errorMessage: String?,
)
