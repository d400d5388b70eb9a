/*
 * Gson-mapped concierge event holding a name, description, banner URL, a start timestamp and an
 * optional end timestamp. It implements Parcelable so that it can travel in fragment arguments.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, and both
 * sides must change together.
 */
package com.tordeno.android.golfer.myreservations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConciergeEvent implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("bannerImageUrl")
    public String bannerImageUrl;
    @SerializedName("startsAtTimestamp")
    public long startsAtTimestamp;
    /**
     * A boxed Long, so an event with no end time keeps null here instead of zero.
     */
    @SerializedName("endsAtTimestamp")
    public Long endsAtTimestamp;

    public ConciergeEvent() {

    }

    protected ConciergeEvent(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.bannerImageUrl = in.readString();
        this.startsAtTimestamp = in.readLong();
        // A one-byte flag comes before the end time: 0 means no end time was written, and any
        // other value means a long follows.
        if (in.readByte() == 0) {
            this.endsAtTimestamp = null;
        } else {
            this.endsAtTimestamp = in.readLong();
        }
    }

    public static final Creator<ConciergeEvent> CREATOR = new Creator<ConciergeEvent>() {
        @Override
        public ConciergeEvent createFromParcel(Parcel in) {
            return new ConciergeEvent(in);
        }

        @Override
        public ConciergeEvent[] newArray(int size) {
            return new ConciergeEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.bannerImageUrl);
        dest.writeLong(this.startsAtTimestamp);
        // This mirrors the flag read in the Parcel constructor. Writing the long without the flag
        // would shift every read that follows.
        if (this.endsAtTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.endsAtTimestamp);
        }
    }
}
