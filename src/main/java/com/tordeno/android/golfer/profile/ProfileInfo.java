/*
 * Holds a golfer's profile as a Gson-mapped object. Each field is read from or written to the JSON
 * key named in its SerializedName annotation, and fields without one use their own name as the
 * key. The same type is the body of profile updates and of member creation, and the result of a
 * profile fetch.
 */
package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileInfo {
	@SerializedName ("client_id")
	public String clientId;
	@SerializedName ("directory_share_email")
	public boolean directoryShareEmail;
	@SerializedName ("directory_share_phone")
	public boolean directorySharePhone;
	@SerializedName ("avatar_path")
	public String avatarPath;
	@SerializedName ("membership_card_format")
	public String membershipCardFormat;
	@SerializedName ("group_list")
	public String groupList;
	/**
	 * The JSON key for this field is password, not the field name.
	 */
	@SerializedName ("password")
	public String updatedPassword;
	@SerializedName ("first_name")
	public String firstName;
	@SerializedName ("last_name")
	public String lastName;
	public String email;
	/**
	 * Primitive fields such as this one stay 0 or false when their key is absent from the JSON.
	 */
	@SerializedName ("device_type_id")
	public int deviceTypeId;
	@SerializedName ("device_identifier")
	public String deviceIdentifier;
	@SerializedName ("external_id")
	public String externalId;
	public String phone;
	public int handicap;
	@SerializedName ("member_number")
	public String memberNumber;
	@SerializedName ("organization_code")
	public String organizationCode;
	@SerializedName ("invitation_code")
	public String invitationCode;
	@SerializedName ("in_directory")
	public boolean inDirectory;
	@SerializedName ("needs_profile_save")
	public boolean needsProfileSave;

	@SerializedName ("external_id_2")
	public String externalId2;

	@SerializedName ("postal_code")
	public String postalCode;

	@SerializedName ("stripe_token")
	public String stripeToken;
}
