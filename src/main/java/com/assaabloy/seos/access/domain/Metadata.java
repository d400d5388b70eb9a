package com.assaabloy.seos.access.domain;

/** What the applet stores about a key besides its ADF: card number, external id and serial. */
public class Metadata {
    private final String cardNumber;
    private final String externalId;
    private final String credentialSerialNumber;

    /**
     * Read from three length-prefixed UTF-8 fields, in this order; a field missing from the answer
     * is null.
     */
    public Metadata(String cardNumber, String externalId, String credentialSerialNumber) {
        this.cardNumber = cardNumber;
        this.externalId = externalId;
        this.credentialSerialNumber = credentialSerialNumber;
    }

    public String cardNumber() {
        return cardNumber;
    }

    public String externalId() {
        return externalId;
    }

    public String credentialSerialNumber() {
        return credentialSerialNumber;
    }
}
