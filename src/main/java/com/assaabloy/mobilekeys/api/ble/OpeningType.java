package com.assaabloy.mobilekeys.api.ble;

/**
 * How an opening was started.
 */
public enum OpeningType {
    /** The phone was held to the reader. */
    PROXIMITY,
    /** A tap on a reader that found the phone first. */
    PROXIMITY_ENHANCED,
    /** The phone came within range with the application allowed to open on its own. */
    SEAMLESS,
    /** The phone was twisted near the reader. */
    MOTION,
    /** The application asked for it. */
    APPLICATION_SPECIFIC
}
