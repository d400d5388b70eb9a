package com.assaabloy.mobilekeys.api.util;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;

/**
 * What this device can do for opening doors over BLE and NFC, whether it may, and whether it is
 * ready to.
 */
public class DeviceStatus {
    private final Context context;

    public DeviceStatus(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public boolean supportsBle() {
        return BleSupportHelper.supportsBle(context);
    }

    /**
     * Uses the context argument, not the stored application context; the other bluetooth and NFC
     * checks taking a context do the same.
     */
    public boolean bluetoothPermitted(Context context) {
        return BleSupportHelper.hasBlePermission(context);
    }

    public boolean bluetoothEnabled(Context context) {
        return BleSupportHelper.isBleEnabled(context);
    }

    public boolean bluetoothReadyToGo(Context context) {
        // Short-circuits: permission and state are checked only on devices with BLE.
        return supportsBle() && bluetoothPermitted(context) && bluetoothEnabled(context);
    }

    public boolean supportsNfc() {
        return NfcSupportHelper.supportsNfc(context);
    }

    /** Card emulation is allowed while the SDK's emulation service is enabled. */
    public boolean nfcPermitted(Context context) {
        return NfcSupportHelper.supportsHce(context) && AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    public boolean nfcEnabled(Context context) {
        return NfcSupportHelper.isNfcEnabled(context);
    }

    public boolean nfcReadyToGo(Context context) {
        // Needs NFC hardware, card emulation with the service enabled, and NFC switched on.
        return supportsNfc() && nfcPermitted(context) && nfcEnabled(context);
    }
}
