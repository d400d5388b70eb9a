/*
 * Holds one roster row for a golfer: name, grid position, avatar path, creation value and party
 * size. Gson fills it from JSON, and Parcelable lets it be passed between Android components.
 */
package com.tordeno.android.golfer.newsfeed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RosterData implements Parcelable {

    @SerializedName("golfer_id")
    public int golferId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    /**
     * The row and column indexes are kept as strings, just as the JSON keys deliver them.
     */
    @SerializedName("row_index")
    public String rowIndex;

    @SerializedName("col_index")
    public String columnIndex;

    @SerializedName("cell_identifier")
    public String cellIndentifier;

    @SerializedName("created_at")
    public int createdAt;

    @SerializedName("avatar_path")
    public String avatarPath;

    @SerializedName("party_size")
    public int partySize;

    /**
     * Reads fields in the exact order writeToParcel writes them: int, five strings, int, string,
     * int. Reordering or adding a field in only one of the two methods shifts every later read.
     */
    protected RosterData(Parcel in) {
        golferId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        rowIndex = in.readString();
        columnIndex = in.readString();
        cellIndentifier = in.readString();
        createdAt = in.readInt();
        avatarPath = in.readString();
        partySize = in.readInt();
    }

    public static final Creator<RosterData> CREATOR = new Creator<RosterData>() {
        @Override
        public RosterData createFromParcel(Parcel in) {
            return new RosterData(in);
        }

        @Override
        public RosterData[] newArray(int size) {
            return new RosterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor above, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(golferId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(rowIndex);
        dest.writeString(columnIndex);
        dest.writeString(cellIndentifier);
        dest.writeInt(createdAt);
        dest.writeString(avatarPath);
        dest.writeInt(partySize);
    }
}
