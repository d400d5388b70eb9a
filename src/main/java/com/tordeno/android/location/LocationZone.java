/*
 * Describes one monitored zone as received in JSON and turns it into whichever trigger its type
 * calls for. Region and on-property zones become circular Play Services geofences, beacon zones
 * become beacon Regions, and point zones become neither. Both kinds of trigger use the id
 * "locationId,code", which GeofenceBroadcastReceiver later splits back apart.
 */
package com.tordeno.android.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.google.gson.annotations.SerializedName;

import org.altbeacon.beacon.Region;

public class LocationZone implements Parcelable {

    public static final String IDENTIFIER_SEPARATOR = ",";

    @SerializedName("locationId") public String locationId;
    @SerializedName("code") public String code;
    @SerializedName("latitude") public Double latitude;
    @SerializedName("longitude") public Double longitude;
    @SerializedName("radius") public Float radius;

    //For beacons
    @SerializedName("major") public int major;
    @SerializedName("minor") public int minor;
    @SerializedName("uuid") public String uuid;

    @SerializedName("type") public LocationZoneType type;

    public enum LocationZoneType {
        @SerializedName("region") REGION,
        @SerializedName("point") POINT,
        @SerializedName("onproperty") ON_PROPERTY,
        @SerializedName("beacon") BEACON
    }

    @Nullable
    public Geofence geofence() {
        // Returns null when the type does not fit or when any of code, latitude, longitude or
        // radius is missing. For example, code "T7" with locationId "12" gives request id "12,T7",
        // monitored for entry and exit with no expiry.
        if (type == LocationZoneType.REGION || type == LocationZoneType.ON_PROPERTY) {
            if (code != null && longitude != null && latitude != null && radius != null) {
                return new Geofence.Builder()
                        .setRequestId(locationId + IDENTIFIER_SEPARATOR + code)
                        .setCircularRegion(latitude, longitude, radius)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .build();
            }
        }
        return null;
    }

    @Nullable
    public Region region() {
        // Major and minor are primitives, so a beacon zone whose JSON omits them matches
        // identifier value 0 rather than being rejected.
        if(type == LocationZoneType.BEACON && uuid != null &&
                code != null){
            return new Region(locationId + IDENTIFIER_SEPARATOR + code,
                    org.altbeacon.beacon.Identifier.parse(uuid),
                    org.altbeacon.beacon.Identifier.fromInt(major),
                    org.altbeacon.beacon.Identifier.fromInt(minor));
        }
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing only one of the two
     * orders would shift every later value. locationId and type are not carried, so a parceled
     * copy has null for both and produces neither a geofence nor a region.
     */
    protected LocationZone(Parcel in) {
        code = in.readString();
        radius = in.readFloat();
        longitude = in.readDouble();
        latitude = in.readDouble();
        major = in.readInt();
        minor = in.readInt();
        uuid = in.readString();
    }

    public static final Creator<LocationZone> CREATOR = new Creator<LocationZone>() {
        @Override
        public LocationZone createFromParcel(Parcel in) {
            return new LocationZone(in);
        }

        @Override
        public LocationZone[] newArray(int size) {
            return new LocationZone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeFloat(radius);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeString(uuid);
    }
}
