package com.tordeno.android.golfer.diningreservation.enums;

/**
 * The available Dining Reservation Integration keys.
 * </p></p>
 */
public enum DiningReservationIntegration {

    /**
     * The string is the key value returned by stringValue, so renaming the constant does not
     * change what is compared or sent.
     */
    SEVEN_ROOMS ("sevenrooms");

    /** The integration. */
    private String integration;

    /**
     * Constructor.
     *
     * @param integration The integration.
     */
    DiningReservationIntegration (String integration) {
        this.integration = integration;
    }

    /**
     * String value.
     *
     * @return The integration.
     */
    public String stringValue () {
        return integration;
    }

}
