/*
 * Checks NFC support on this device through the package manager's feature flags and the default
 * NFC adapter. The checks are kept separate, so a device can support card emulation while its NFC
 * is switched off.
 */
package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

/**
 * Whether this device has NFC, can emulate a card, and has NFC switched on.
 */
public final class NfcSupportHelper {
    private NfcSupportHelper() {
    }

    public static boolean supportsNfc(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean supportsHce(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    public static boolean isNfcEnabled(Context context) {
        // The adapter is null on a device without NFC, which counts as not enabled.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNfcHceEnabled(Context context) {
        // Needs both the card emulation feature and NFC switched on. supportsHce alone does not
        // look at the switch.
        return supportsHce(context) && isNfcEnabled(context);
    }
}
