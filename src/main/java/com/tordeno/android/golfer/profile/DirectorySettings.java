/*
 * Gson body for saving directory choices: whether the member is listed and whether email and phone
 * are shared.
 */
package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

public class DirectorySettings {
    @SerializedName("in_directory")
    public boolean InDirectory;
    @SerializedName("share_email")
    public boolean shareEmail;
    @SerializedName("share_phone")
    public boolean sharePhone;
}
