package com.tordeno.android.golfer.round.model;

import com.google.gson.annotations.SerializedName;

/**
 * A course's conditions: for each section a show flag (above zero shows it) and its text.
 */
public class CourseSetup {

    @SerializedName("notes")
    public String notes;

    /**
     * The show flags arrive as ints. show_n has no text field, and text_rh's suffix differs from
     * show_r's.
     */
    @SerializedName("show_cp")
    public int showCP;

    @SerializedName("show_gs")
    public int showGS;

    @SerializedName("show_n")
    public int showN;

    @SerializedName("show_pp")
    public int showPP;

    @SerializedName("show_r")
    public int showR;

    @SerializedName("text_cp")
    public String textCP;

    @SerializedName("text_gs")
    public String textGS;

    @SerializedName("text_pp")
    public String textPP;

    @SerializedName("text_rh")
    public String textRH;
}
