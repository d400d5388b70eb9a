package com.assaabloy.mobilekeys.endpointApi.dto;

/** The kinds of command the server sends while it sets an endpoint up. */
public enum SetupCommandType {
    /**
     * values() and ordinal() follow this order, so new constants added at the end keep the
     * existing ordinals.
     */
    PERSONALIZE,
    CDM,
    POLL,
    AKE
}
