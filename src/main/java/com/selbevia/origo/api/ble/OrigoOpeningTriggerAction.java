package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;

/**
 * What a trigger asked for: open a reader in some way.
 */
public class OrigoOpeningTriggerAction {
    private final OpeningTriggerAction action;

    public OrigoOpeningTriggerAction(OpeningTriggerAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a null action rather than throwing.
        return String.valueOf(action);
    }
}
