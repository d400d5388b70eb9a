package app.reflect;

/**
 * The lifecycle of BLE scanning as the parts below the controller report it: scanning started,
 * paused, resumed and stopped, and the scan rate that the readers in range call for.
 */
public interface ScanControl {

    default void onMonitorStarted() {
    }

    default void onMonitorPaused() {
    }

    default void onMonitorResumed() {
    }

    default void onMonitorStopped() {
    }

    /** Readers have come into range. */
    default void startScanning() {
        // Readers coming into range count as a resume; onMonitorStarted is never called from here.
        onMonitorResumed();
    }

    /** No reader is in range any more. */
    default void stopScanning() {
        // Losing all readers pauses scanning rather than stopping it, so startScanning can resume
        // it.
        onMonitorPaused();
    }

    /** A reader in range is active: scan at the fast rate. */
    default void startActiveScan() {
    }

    /** Only idle readers are in range: scan at the slow rate. */
    default void startIdleScan() {
    }

    /** The central controller has stopped. */
    default void onCentralStop() {
    }
}
