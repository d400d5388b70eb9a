/*
 * Enumerates work order integrations, each paired with the lowercase string that stringValue
 * returns.
 */
package com.tordeno.android.golfer.workorder.model;

public enum WorkOrderIntegration {
    DUDE_SOLUTIONS("dudesolutions");

    private String integration;

    WorkOrderIntegration(String integration) {
        this.integration = integration;
    }

    public String stringValue() {
        return integration;
    }
}
