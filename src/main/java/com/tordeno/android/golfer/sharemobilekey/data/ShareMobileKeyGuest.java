package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

/**
 * A guest the member shares the mobile key with; the server gives it an id once shared.
 */
public class ShareMobileKeyGuest {

    /**
     * Stays 0 until the server assigns it. cancelShare takes this id.
     */
    @SerializedName("id")
    public int shareId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("contact")
    public String contact;

    /**
     * False means the contact is an email address.
     */
    @SerializedName("is_contact_phone")
    public boolean isContactPhone;

    @SerializedName("additional_invitation_allowance")
    public int additionalInvitationAllowance;
}
