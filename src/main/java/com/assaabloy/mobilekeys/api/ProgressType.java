package com.assaabloy.mobilekeys.api;

/**
 * What a transaction step does.
 */
public enum ProgressType {
    ENDPOINT_SETUP,
    ENDPOINT_TEARDOWN,
    ENDPOINT_UPDATE,
    MOBILE_KEY_UPDATE,
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_REVOKE,
    UNKNOWN;

    /**
     * The step that a server command stands for: installing an applet issues a key, uninstalling
     * revokes one, personalizing sets the endpoint up, a poll is part of an endpoint update.
     */
    public static ProgressType fromCommandType(Enum<?> commandType) {
        if (commandType == null) {
            return UNKNOWN;
        }
        // Matched by the constant's name, so any enum with these names maps. UPDATE gives
        // MOBILE_KEY_UPDATE, and ENDPOINT_TEARDOWN is never returned.
        switch (commandType.name()) {
            case "INSTALL":
                return MOBILE_KEY_ISSUE;
            case "UNINSTALL":
                return MOBILE_KEY_REVOKE;
            case "UPDATE":
                return MOBILE_KEY_UPDATE;
            case "PERSONALIZE":
                return ENDPOINT_SETUP;
            case "POLL":
                return ENDPOINT_UPDATE;
            default:
                return UNKNOWN;
        }
    }
}
