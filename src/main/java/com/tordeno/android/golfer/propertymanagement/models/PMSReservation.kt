/*
 * Reservation identified by its number and the guest's last name, both nullable.
 */
package com.tordeno.android.golfer.propertymanagement.models

data class PMSReservation(
    val reservationNumber: String?,
    val reservationLastname: String?,
)
