/*
 * Result of an app version check: a success flag and a URL.
 */
package com.tordeno.android.golfer.versionupdate;

import com.google.gson.annotations.SerializedName;

public class VersionUpdateResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("url")
    public String url;
}
