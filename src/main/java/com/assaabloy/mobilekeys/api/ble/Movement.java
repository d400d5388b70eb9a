package com.assaabloy.mobilekeys.api.ble;

/**
 * Whether the phone is coming nearer to a reader or going away, read from the reader's signal.
 */
public enum Movement {
    APPROACHING,
    RECEDING,
    STATIONARY,
    /**
     * Used when the signal does not tell which way the phone moves.
     */
    UNKNOWN
}
