/*
 * Collects the record of one BLE session as its callbacks arrive: the connect status, the byte
 * counts, the opening status and a log of timed events. The mutators are synchronized, so calls
 * from different threads do not interleave in the log or the counts.
 */
package com.assaabloy.mobilekeys.api.ble;

import app.reflect.ReaderResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The record of one BLE session with a reader: the opening it was for, what happened and how it
 * ended.
 */
public class BleSessionReport {
    private final OpeningTriggerAction action;
    /**
     * Set when the report is created, and each logged event is stamped with the milliseconds since
     * then.
     */
    private final long startedAt = System.currentTimeMillis();
    private final List<String> events = new ArrayList<>();
    private OpeningStatus openingStatus;
    private int connectStatus;
    private int bytesSent;
    private int bytesReceived;


    public BleSessionReport(OpeningTriggerAction action) {
        this.action = action;
    }

    public OpeningTriggerAction getAction() {
        return action;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public synchronized void onConnect(int statusCode) {
        connectStatus = statusCode;
        logEvent("connected, status " + statusCode);
    }

    public synchronized void sendingFragment(byte[] fragment) {
        // A null fragment adds nothing, and lengths add up over the whole session.
        bytesSent += fragment != null ? fragment.length : 0;
    }

    public synchronized void fragmentReceived(byte[] fragment) {
        bytesReceived += fragment != null ? fragment.length : 0;
    }

    public synchronized void onEotReceived(ReaderResponse response) {
        // The reader's answer replaces any status already set. A timeout or a close with a status
        // only fills the status while it is still empty, so the first outcome recorded otherwise
        // stays.
        openingStatus = response.getOpeningStatus();
        logEvent("reader answered " + openingStatus);
    }

    public synchronized void onTimeout(Object timeoutEvent) {
        if (openingStatus == null) {
            openingStatus = OpeningStatus.TIMED_OUT;
        }
        logEvent("timed out: " + timeoutEvent);
    }

    public synchronized void onDisconnect(SessionState state) {
        logEvent("disconnected in " + state);
    }

    public synchronized void onClose() {
        logEvent("closed");
    }

    public synchronized void onClose(OpeningStatus status) {
        if (openingStatus == null) {
            openingStatus = status;
        }
        logEvent("closed with " + status);
    }

    public synchronized void logEvent(String event) {
        // Example: an event logged 250 ms after creation reads "250 ms: closed".
        events.add((System.currentTimeMillis() - startedAt) + " ms: " + event);
    }

    public synchronized List<String> getEvents() {
        // Returns a copy, so a list already handed out does not show later events, and callers
        // cannot change the log.
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getBytesSent() {
        return bytesSent;
    }
}
