package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens a reader when the phone is held to it: when the reader's signal reaches tap strength.
 * A reader is opened once per tap; it must fall back below tap strength before it opens again.
 */
public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {
    /** Signal strength (dBm) of a phone held to a reader. */
    static final int TAP_RSSI = -50;
    /** How far below tap strength the signal must fall before the next tap counts. */
    static final int RELEASE_MARGIN = 10;

    private final Set<String> tapped = new HashSet<>();

    public OrigoTapOpeningTrigger(Context context) {
    }

    /**
     * Synchronized with the clears below so tapped is never changed by two callbacks at once.
     */
    @Override
    protected synchronized void onReadersInRange() {
        for (Reader reader : listReaders()) {
            int rssi = reader.rssi();
            // Example: at -45 dBm the reader opens once; it stays tapped until below -60 dBm, so
            // -60 to -51 neither opens nor releases it.
            if (rssi >= TAP_RSSI) {
                // add returns false for an address already held, so a phone kept at the reader
                // opens it only once.
                if (tapped.add(reader.address())) {
                    openReader(reader, OpeningType.PROXIMITY);
                }
            } else if (rssi < TAP_RSSI - RELEASE_MARGIN) {
                tapped.remove(reader.address());
            }
        }
    }

    @Override
    protected synchronized void onNoReadersInRange() {
        // Clearing lets every reader open again on its next tap once readers return.
        tapped.clear();
    }

    @Override
    protected synchronized void onScanStopped() {
        tapped.clear();
    }
}
