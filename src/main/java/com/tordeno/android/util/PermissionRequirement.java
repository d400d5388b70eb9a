package com.tordeno.android.util;

/**
 * A permission an action needs before it runs, named in its "[r:...]" attribute.
 */
public enum PermissionRequirement {
    PUSH, LOCATION;

    /**
     * Takes the same names as MenuItem.LaunchRequirements; an unknown name gives null.
     */
    public static PermissionRequirement fromString(String value) {
        if (value == null) {
            return null;
        }
        // Matching ignores case and surrounding spaces. For example, " Push " and
        // "PushNotifications" both give PUSH.
        switch (value.trim().toLowerCase()) {
            case "notifications":
            case "push":
            case "pushnotifications":
                return PUSH;
            case "location":
            case "locationservices":
                return LOCATION;
            default:
                return null;
        }
    }
}
