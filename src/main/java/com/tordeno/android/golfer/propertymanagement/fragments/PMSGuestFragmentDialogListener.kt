/*
 * Receives the guest produced by the dialog, together with the dialog instance itself.
 */
package com.tordeno.android.golfer.propertymanagement.fragments

import com.tordeno.android.golfer.propertymanagement.models.PMSGuest

interface PMSGuestFragmentDialogListener {
    fun loginWithPMSGuest(dialog: PMSGuestFragmentDialog, guest: PMSGuest)
}
