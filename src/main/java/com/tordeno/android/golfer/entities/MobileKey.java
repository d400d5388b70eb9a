/*
 * Describes a mobile access key sent by the server and keeps at most one copy of it as JSON in
 * secure preferences under a fixed key. saveForGolfer writes that copy, getForGolfer reads it back
 * and deletes it once it has expired, and clearSavedKey removes it. The object can also travel as
 * a Parcelable, with a presence byte written before each nullable integer.
 */
package com.tordeno.android.golfer.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.SecurePreferences;

import java.util.HashMap;
import java.util.Map;

public class MobileKey implements Parcelable {
    @SerializedName("pacesetterId") public Integer identifier;
    @SerializedName("vendor") public String vendor;
    @SerializedName("inviteCode") public String inviteCode;
    @SerializedName("keyId") public String keyId;
    @SerializedName("keyData") public String keyData;
    @SerializedName("keyUserId") public String keyUserId;
    @SerializedName("keyLastReceivedAt") public Integer keyLastReceivedAt;
    /**
     * Compared with the current time in whole seconds since the epoch, so it must hold seconds,
     * not milliseconds.
     */
    @SerializedName("keyExpiresAt") public Integer keyExpiresAt;
    @SerializedName("status") public Status keyStatus;

    //region Save / Get to/from Secure Preferences
    private static final String MOBILE_KEY_STORAGE_KEY = "mk_storage_mobile_key";
    /*
    If there isn't a mobile key ready to obtain, this will return null.  Otherwise we check to ensure the mobile key is not
    expired.  If it is, for security we will clear it.
    */
    public static MobileKey getForGolfer(Context context) {
        SecurePreferences prefs = new SecurePreferences(
                context,
                "secure-preferences",
                "PREFERENCES_PASSWORD_PLACEHOLDER",
                false
        );

        // A missing entry skips parsing and the method returns null.
        String mobileKeyString = prefs.getString(MOBILE_KEY_STORAGE_KEY);
        if (mobileKeyString != null) {  //we likely already have a mobile key
            // JSON that cannot be parsed is caught and ignored: null is returned and the stored
            // string stays in place.
            try {
                Gson gson = new Gson();
                MobileKey mobileKey = gson.fromJson(mobileKeyString, MobileKey.class);

                // A key is valid only while its expiry lies strictly in the future. With the clock
                // at 1000 seconds, an expiry of 1001 is returned and an expiry of 1000 is cleared.
                // A null result from Gson is cleared as well.
                if (mobileKey != null && mobileKey.keyExpiresAt > (System.currentTimeMillis() / 1000L)) {
                    return mobileKey;
                } else {
                    clearSavedKey(context);
                }
            } catch (JsonSyntaxException ignore) { }
        }

        return null;
    }

    /**
     * Removes the stored JSON, so later getForGolfer calls return null until saveForGolfer runs
     * again.
     */
    public static void clearSavedKey(Context context) {
        SecurePreferences prefs = new SecurePreferences(
                context,
                "secure-preferences",
                "PREFERENCES_PASSWORD_PLACEHOLDER",
                false
        );
        prefs.removeValue(MOBILE_KEY_STORAGE_KEY);
    }

    public void saveForGolfer(Context context) {
        SecurePreferences prefs = new SecurePreferences(
                context,
                "secure-preferences",
                "PREFERENCES_PASSWORD_PLACEHOLDER",
                false
        );

        Gson gson = new Gson();
        // Gson writes every field, including keyStatus under its serialized name, so getForGolfer
        // restores the status as well.
        String storageJSON = gson.toJson(this);

        // Writes only when Gson produced a string; otherwise any key saved earlier stays as it
        // was.
        if (storageJSON != null) {
            prefs.put(MOBILE_KEY_STORAGE_KEY, storageJSON);
        }
    }
    //endregion

    public enum Status {
        @SerializedName("") UNKNOWN(""),
        @SerializedName("pending") PENDING("pending"),
        @SerializedName("redeemed") REDEEMED("redeemed");

        private String value;

        private static Map map = new HashMap<>();

        Status(String value) {
            this.value = value;
        }

        static {
            // Runs once when the enum loads and maps each constant's string value to that
            // constant.
            for (Status status : Status.values()) {
                map.put(status.value, status);
            }
        }

        public String getValue() {return value;}
    }

    /**
     * Reads in the same order writeToParcel writes: the identifier, five strings, then the two
     * timestamps. Before each nullable int comes a byte that is 0 for null, and in that case no
     * int follows.
     */
    protected MobileKey(Parcel in) {
        if (in.readByte() == 0) {
            identifier = null;
        } else {
            identifier = in.readInt();
        }
        vendor = in.readString();
        inviteCode = in.readString();
        keyId = in.readString();
        keyData = in.readString();
        keyUserId = in.readString();
        if (in.readByte() == 0) {
            keyLastReceivedAt = null;
        } else {
            keyLastReceivedAt = in.readInt();
        }
        if (in.readByte() == 0) {
            keyExpiresAt = null;
        } else {
            keyExpiresAt = in.readInt();
        }
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        if (identifier == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identifier);
        }
        dest.writeString(vendor);
        dest.writeString(inviteCode);
        dest.writeString(keyId);
        dest.writeString(keyData);
        dest.writeString(keyUserId);
        if (keyLastReceivedAt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(keyLastReceivedAt);
        }
        if (keyExpiresAt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(keyExpiresAt);
        }
    }

    public static final Creator<MobileKey> CREATOR = new Creator<MobileKey>() {
        @Override public MobileKey createFromParcel(Parcel in) {
            return new MobileKey(in);
        }

        @Override public MobileKey[] newArray(int size) {
            return new MobileKey[size];
        }
    };

    @Override public int describeContents() { return 0; }
}
