/*
 * Callback a host activity implements to learn the card dialog's view was destroyed.
 */
package com.tordeno.android.golfer.membershipcard

interface MembershipCardFragmentDialogListener {
    fun onDismiss(sender: MembershipCardFragmentDialog)
}
