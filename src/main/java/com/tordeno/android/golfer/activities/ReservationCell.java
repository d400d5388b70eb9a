/*
 * Gson model of one grid cell: its row and column indexes, both held as strings, and its
 * identifier.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

public class ReservationCell {
    @SerializedName("row_index")
    public String rowIndex;

    @SerializedName("col_index")
    public String colIndex;

    @SerializedName("cell_identifier")
    public String cellIdentifier;
}
