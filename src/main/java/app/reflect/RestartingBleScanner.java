/*
 * Adds a 60-second ScanScheduler to the platform scanner. The scheduler starts whenever
 * onBluetoothReady runs and stops whenever the scan stops. evict, the Evictable callback handed to
 * it, restarts the scan only while isBleEnabled() and checkRunning() both hold. Mode-built scans
 * also match aggressively and report every match.
 */
package app.reflect;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestartingBleScanner extends PlatformBleScanner implements Evictable<Object> {
    private static final Logger LOG = LoggerFactory.getLogger(RestartingBleScanner.class);

    private final ScanScheduler<Object> timeoutWatcher;
    private static final int SCAN_TIMEOUT_MS = 60000;

    @SuppressLint("InlinedApi")
    @Override
    public ScanSettings.Builder createSettingsBuilder(int scanMode) {
        // Used only when the configuration supplies no ScanSettings of its own.
        return super.createSettingsBuilder(scanMode).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    }

    public RestartingBleScanner(Context context, BleContext le, ScanStateListener l, ScanConfig scanConfig) {
        super(context, le, l, scanConfig);

        timeoutWatcher = new ScanScheduler<>(le, this, SCAN_TIMEOUT_MS);
    }

    @Override
    public void evict(Object e) {
        if (!isBleEnabled()) {
            return;
        }
        if (!checkRunning()) {
            return;
        }
        restart();
    }

    @Override
    public boolean onBluetoothReady() {
        // Started before the scan, even when super returns false.
        timeoutWatcher.start();
        return super.onBluetoothReady();
    }

    @Override
    public void onStopping() {
        timeoutWatcher.stop();
        // super.onStopping calls doStop, which stops the watcher a second time.
        super.onStopping();
    }

    @Override
    public boolean doStop() throws SecurityException {
        timeoutWatcher.stop();
        return super.doStop();

    }
}
