/*
 * Maps custom-field location strings to constants, matching case-insensitively; any string that
 * matches none of them gives UNKNOWN.
 */
package com.tordeno.android.golfer.groups.enums;

public enum CustomFieldLocation {
    BOTH("both"), DETAIL("detail"), LIST("list"), UNKNOWN("unknown");

    private String locationString;

    CustomFieldLocation(String locationString) {
        this.locationString = locationString;
    }

    public String stringValue() {
        return this.locationString;
    }

    public static CustomFieldLocation valueFromString(String value) {
        for (CustomFieldLocation location : CustomFieldLocation.values()) {
            // equalsIgnoreCase returns false for null, so a null value also gives UNKNOWN.
            if (location.stringValue().equalsIgnoreCase(value))
                return location;
        }
        return UNKNOWN;
    }
}
