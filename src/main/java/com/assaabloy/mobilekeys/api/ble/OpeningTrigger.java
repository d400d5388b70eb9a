package com.assaabloy.mobilekeys.api.ble;

import java.util.Collections;
import java.util.List;

/**
 * Decides when a reader in range is opened. The scan tells each trigger when it starts and stops,
 * when readers are in range and when a session ends; the trigger opens readers through its
 * mediator.
 */
public abstract class OpeningTrigger {
    public enum ConnectionMode {
        BLE_ONLY,
        NETWORK_PREFERRED,
        NETWORK_ONLY
    }

    /** Whether a reader that supports it is opened over the network. */
    public interface NetworkCondition {
        /**
         * Asked for each reader that may be opened over the network.
         */
        boolean shoudlUseNetwork(Reader reader);
    }

    /**
     * Defaults: BLE only, no network condition, and fallback to BLE when a network opening fails.
     */
    private ConnectionMode connectionMode = ConnectionMode.BLE_ONLY;
    private NetworkCondition networkCondition;
    private boolean fallbackToBle = true;
    private OpeningTriggerMediator mediator;

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(ConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    public NetworkCondition getNetworkCondition() {
        return networkCondition;
    }

    public void setNetworkCondition(NetworkCondition networkCondition) {
        this.networkCondition = networkCondition;
    }

    public boolean failedNetworkShouldFallbackToBle() {
        return fallbackToBle;
    }

    public void setFailedNetworkShouldFallbackToBle(boolean fallbackToBle) {
        this.fallbackToBle = fallbackToBle;
    }

    void attach(OpeningTriggerMediator mediator) {
        // Package-private, so only code in this package attaches the mediator. Until then,
        // listReaders is empty and openReader does nothing.
        this.mediator = mediator;
    }

    /** The readers in range, nearest first; empty while no scan runs. */
    protected List<Reader> listReaders() {
        return mediator != null ? mediator.listReaders() : Collections.<Reader>emptyList();
    }

    /** Opens the reader, over the network where this trigger's connection mode asks for it. */
    protected void openReader(Reader reader, OpeningType openingType) {
        // Without a mediator the opening is dropped silently, not queued.
        if (mediator != null) {
            mediator.openReader(this, reader, openingType);
        }
    }

    /** The opening that a scanned reader calls for with this trigger, or null for none. */
    protected OpeningTriggerAction onScanReceived(android.content.Context context, Reader reader) {
        // The default returns null, so a trigger that does not override this never acts on a scan.
        return null;
    }

    protected void onScanStarted() {

    }

    protected void onScanStopped() {
    }

    protected void onReadersInRange() {
    }

    protected void onNoReadersInRange() {
    }

    /**
     * Gives the reader's address, how the session ended and the opening type, for triggers that
     * track outcomes.
     */
    protected void onSessionFinished(String readerAddress, OpeningStatus openingStatus, OpeningType openingType) {
    }
}
