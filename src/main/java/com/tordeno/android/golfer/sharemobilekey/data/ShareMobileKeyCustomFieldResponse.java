package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

/**
 * The club's settings for the share screen's custom field; options are one comma-separated
 * string.
 */
public class ShareMobileKeyCustomFieldResponse {

    @SerializedName("smk_custom_field_title")
    public String title;

    /**
     * One string for all options, for example "Front,Back" for two.
     */
    @SerializedName("smk_custom_field_options")
    public String options;
}
