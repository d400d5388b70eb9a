/*
 * Holds a reader's answer to one opening, fixed at construction.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * The reader's answer to an opening: its status and any data it sent along.
 */
public class OpeningResult {
    private final OpeningStatus openingStatus;
    /**
     * The array given is kept as it is, not copied, and getStatusPayload returns that same array.
     */
    private final byte[] statusPayload;
    private final OpeningType openingType;

    public OpeningResult(OpeningStatus openingStatus, byte[] statusPayload, OpeningType openingType) {
        this.openingStatus = openingStatus;
        this.statusPayload = statusPayload;
        this.openingType = openingType;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public byte[] getStatusPayload() {
        return statusPayload;
    }

    public OpeningType getOpeningType() {
        return openingType;
    }

    @Override
    public String toString() {
        // The payload is left out of the text.
        return "OpeningResult{" + openingStatus + ", " + openingType + "}";
    }
}
