/*
 * Fans scan events out to a fixed list of opening triggers and routes their openings to the
 * scanner set by create. The constructor attaches each trigger to this mediator, create binds the
 * scanner, and start and stop then tell each trigger that scanning began or ended. Until create
 * runs, listing gives an empty list and openings are dropped.
 */
package com.assaabloy.mobilekeys.api.ble;

import app.reflect.OpeningPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Hands the scan's news to every opening trigger of a scan configuration, and their openings to
 * the scanner.
 */
public class OpeningTriggerMediator {
    private final List<OpeningTrigger> triggers;
    /**
     * Volatile, so a scanner bound on one thread is seen by triggers that open readers from
     * another.
     */
    private volatile BleScanner scanner;

    public OpeningTriggerMediator(OpeningTrigger... triggers) {
        // Triggers are copied in argument order, which is the order events reach them. A trigger
        // passed twice is attached twice and told twice.
        this.triggers = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(triggers)));
        for (OpeningTrigger trigger : this.triggers) {
            trigger.attach(this);
        }
    }

    public List<OpeningTrigger> getTriggers() {
        return triggers;
    }

    /** Binds the triggers to the scan that is starting. */
    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    public void start() {
        for (OpeningTrigger trigger : triggers) {
            trigger.onScanStarted();
        }
    }

    public void stop() {
        for (OpeningTrigger trigger : triggers) {
            trigger.onScanStopped();
        }
    }

    /** The first opening a trigger asks for on a scanned reader. */
    public app.reflect.ScanDecision onScanReceivedInternal(android.content.Context context, Reader reader) {
        // Triggers are asked in order, and the first non-null action wins; later triggers are not
        // asked about this reader.
        for (OpeningTrigger trigger : triggers) {
            OpeningTriggerAction action = trigger.onScanReceived(context, reader);
            if (action != null) {
                return new app.reflect.ScanDecision(app.reflect.ScanOutcome.TRIGGER, action);
            }
        }
        return app.reflect.ScanDecision.NONE;
    }

    public void readersInRange() {

        for (OpeningTrigger trigger : triggers) {
            trigger.onReadersInRange();
        }
    }

    public void noReadersInRange() {
        for (OpeningTrigger trigger : triggers) {
            trigger.onNoReadersInRange();
        }
    }

    public void sessionFinished(String readerAddress, OpeningStatus openingStatus, OpeningType openingType) {
        for (OpeningTrigger trigger : triggers) {
            trigger.onSessionFinished(readerAddress, openingStatus, openingType);
        }
    }

    /** The readers in range, strongest signal first. */
    public List<Reader> listReaders() {
        // The field is read once, so the null check and the calls use the same scanner.
        BleScanner current = scanner;
        if (current == null) {
            return Collections.emptyList();
        }
        List<Reader> readers = new ArrayList<>(current.listReaders());
        // Sorts a copy, so the scanner's list stays as it is. Because the comparison runs second
        // against first, an rssi of -60 sorts before -80.
        Collections.sort(readers, new Comparator<Reader>() {
            @Override
            public int compare(Reader first, Reader second) {
                return Integer.compare(second.rssi(), first.rssi());
            }
        });
        return readers;
    }

    /** An opening the application asked for: over BLE. */
    public void openReader(Reader reader, OpeningType openingType) {
        BleScanner current = scanner;
        if (current != null) {
            current.open(reader, openingType);
        }
    }

    void openReader(OpeningTrigger trigger, Reader reader, OpeningType openingType) {
        final BleScanner current = scanner;
        if (current == null) {
            return;
        }
        // The trigger's opening goes through OpeningPolicy, with the scanner's openNetwork as the
        // network path. Only a true result opens the reader over BLE here.
        boolean overBle = OpeningPolicy.dispatchOpening(null, trigger, openingType, reader,
                current::openNetwork, null);
        if (overBle) {
            current.open(reader, openingType);
        }
    }
}
