/*
 * Holds the Gson-mapped reply to member creation. The new member's id arrives under the key id and
 * lands in memberId.
 */
package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileSaveResponse {
	public String status;

	public String message ;

	@SerializedName ("group_list")
	public String  groupList ;

	public String salt ;

	@SerializedName ("id")
	public String  memberId ;
}
