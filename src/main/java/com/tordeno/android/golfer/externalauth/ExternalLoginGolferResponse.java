/*
 * Gson-mapped golfer record returned after an external login, with all three fields kept as
 * strings.
 */
package com.tordeno.android.golfer.externalauth;

import com.google.gson.annotations.SerializedName;

public class ExternalLoginGolferResponse {
  @SerializedName("golfer_id")
  public String golferId;

  @SerializedName("salt")
  public String salt;

  @SerializedName("group_list")
  public String groupList;

}
