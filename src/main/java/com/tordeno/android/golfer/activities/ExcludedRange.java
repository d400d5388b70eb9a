/*
 * Gson model of an excluded range on a reservation grid, with its type, start and end, and the
 * text, image, border and fill styling to draw. The cell position and size fields have no explicit
 * key, so Gson maps them by field name.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

public class ExcludedRange {
    @SerializedName("exclusion_type")
    public String exclusionType;

    @SerializedName("range_start")
    public String rangeStart;

    @SerializedName("range_end")
    public String rangeEnd;

    @SerializedName("range_text")
    public String rangeText;

    @SerializedName("range_image")
    public String rangeImage;

    @SerializedName("range_border")
    public String rangeBorder; //edges

    @SerializedName("range_border_color")
    public String rangeBorderColor;

    @SerializedName("range_color")
    public String rangeColor; //cell fill color

    // UI info
    public String cellX;
    public String cellY;
    public String cellsWidth;
    public String cellsHeight;
}
