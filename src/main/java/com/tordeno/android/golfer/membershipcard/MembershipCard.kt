/*
 * Holds one golfer's card details plus an optional barcode whose bitmap is drawn once, when the
 * Barcode is built, from either the raw identifier or a filled-in format template. getIdentifier
 * chooses which of the three identifier fields is used, based on the configured identifier type.
 * The barcode property is set separately from construction and stays null until assigned.
 */
package com.tordeno.android.golfer.membershipcard

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.util.Common

data class MembershipCard(val golferId: Int?,
                          val firstName: String?,
                          val lastName: String?,
                          val avatarPath: String?,
                          val externalId: String?,
                          val externalId2: String?,
                          val memberNumber: String?,
                          val identifierFormat: String?,
) {
    data class Barcode(val identifier: String,
                              val identifierFormat: String?,
                              val format: BarcodeFormat,
                              val height: Int,
                              val width: Int) {
        var bitmap: Bitmap

        init {
            // Fill the identifier into the format template if it has the placeholder
            val barcodeValue = identifierFormat
                ?.takeIf{ it.contains("{MEMBER_NUMBER}") }?.replace("{MEMBER_NUMBER}",identifier)
                ?.uppercase() ?: identifier
            // The bitmap is rendered here with the application context, so building a Barcode does
            // the drawing work up front.
            bitmap = Common.createBarcodeBitmap(ApplicationPS.getInstance() as Context, barcodeValue, format, width, height)
        }
    }

    var barcode: Barcode? = null

    /**
     * A null first or last name is concatenated as the text "null".
     */
    val fullName : String
        get() = firstName + " " + lastName

    /**
     * The when covers every IdentifierType value, so a new enum value needs a branch here. The
     * result is null whenever the chosen field is null.
     */
    fun getIdentifier(identifierType: MembershipCardLauncherConfig.IdentifierType) : String? =
        when (identifierType) {
            MembershipCardLauncherConfig.IdentifierType.MEMBER_NUMBER -> memberNumber
            MembershipCardLauncherConfig.IdentifierType.EXTERNAL_ID -> externalId
            MembershipCardLauncherConfig.IdentifierType.EXTERNAL_ID_2 -> externalId2
        }
}
