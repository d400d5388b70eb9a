/*
 * Gson model of a reservable range: its start and end, the text, image and fill color to draw, and
 * flags for showing the identifier and showing it to members.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

public class ReservableRange {
    @SerializedName("range_start")
    public String rangeStart;

    @SerializedName("range_end")
    public String rangeEnd;

    @SerializedName("range_text")
    public String rangeText;

    @SerializedName("range_image")
    public String rangeImage;

    @SerializedName("range_color")
    public String rangeColor; //cell fill color

    @SerializedName("show_identifier")
    public boolean showIdentifier;

    @SerializedName("show_to_member")
    public boolean showToMember;

}
