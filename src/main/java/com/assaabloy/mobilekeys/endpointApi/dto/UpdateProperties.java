package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Map;

/** The request that updates an endpoint's properties on the server. */
public class UpdateProperties {
    private Map<EndpointApiProperty, String> properties;

    /**
     * Keeps the caller's map itself, not a copy, and returns this so calls can be chained.
     */
    public UpdateProperties withProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
        return this;
    }
}
