/*
 * A Gson data holder that maps the JSON keys integration and buttonTitle onto two public strings;
 * a field stays null when its key is absent.
 */
package com.tordeno.android.golfer.propertymanagement.models;

import com.google.gson.annotations.SerializedName;

public class PMSSettings
{
    @SerializedName("integration")
    public String integration;

    @SerializedName("buttonTitle")
    public String buttonTitle;
}
