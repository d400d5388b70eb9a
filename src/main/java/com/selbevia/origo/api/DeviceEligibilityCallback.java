/*
 * Supplies the event parameters the mobile-keys library asks for, with one shared instance
 * returning whatever OrigoMobileKeysApi.customEventValue gives.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventParameters;

final class DeviceEligibilityCallback implements EventParameters {
    public static final DeviceEligibilityCallback INSTANCE = new DeviceEligibilityCallback();

    public DeviceEligibilityCallback() {}

    @Override // com.assaabloy.mobilekeys.api.EventParameters
    public final Short customEventValue() {
        return OrigoMobileKeysApi.customEventValue();
    }
}
