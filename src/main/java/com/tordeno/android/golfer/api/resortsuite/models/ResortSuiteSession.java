/*
 * Carries the session identifiers returned with a reply, and can pass between Android components
 * through a Parcel. The system flag travels as one byte and the three ids as strings. They are
 * always written as flag, session id, web folio id, customer id, and the Parcel constructor reads
 * them back in that order.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Class for storing ResortSuite authentication details */
public class ResortSuiteSession implements Parcelable {

    @SerializedName("is_system_active")
    public Boolean isSystemActive;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("web_folio_id")
    public String webFolioId;

    @SerializedName("customer_id")
    public String customerId;

    protected ResortSuiteSession(Parcel in) {
        // Any non-zero byte reads back as true, matching the 1 that writeToParcel writes for true.
        this.isSystemActive = in.readByte() != 0;
        this.sessionId = in.readString();
        this.webFolioId = in.readString();
        this.customerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isSystemActive is unboxed here, so the flag must be set before the session is parcelled.
        dest.writeByte((byte) (this.isSystemActive ? 1 : 0));
        dest.writeString(this.sessionId);
        dest.writeString(this.webFolioId);
        dest.writeString(this.customerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResortSuiteSession> CREATOR = new Parcelable.Creator<ResortSuiteSession>() {
        @Override
        public ResortSuiteSession createFromParcel(Parcel source) {
            return new ResortSuiteSession(source);
        }

        @Override
        public ResortSuiteSession[] newArray(int size) {
            return new ResortSuiteSession[size];
        }
    };
}
