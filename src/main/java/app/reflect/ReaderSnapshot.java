/*
 * Fixes a Reader's scan values at construction. RSSI, raw RSSI, last scan time, movement and scan
 * history are stored in final fields, and the overriding getters return them unchanged, so later
 * scans never show through. Identifier, name and vendor data go to the Reader constructor.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A Reader whose scan values are fixed when it is built.
 */
public class ReaderSnapshot extends Reader {
    private final int scanRssi;
    private final int scanRawRssi;
    private final long scanTimeStamp;
    private final Movement scanMovement;
    private final Collection<Long> scanHistoryEntries;
    public ReaderSnapshot(int rssi, int rawRssi, long timeStamp,
                       String identifier, String name,
                       VendorData descriptor, Movement movement, Collection<Long> collection) {
        super(identifier, name, descriptor);
        this.scanRssi = rssi;
        this.scanRawRssi = rawRssi;
        this.scanTimeStamp = timeStamp;
        this.scanMovement = movement;
        // Copies the collection so later changes by the caller do not show through, and wraps it
        // so callers of scanHistory cannot change it. A null collection throws here.
        this.scanHistoryEntries = Collections.unmodifiableCollection(
              new ArrayList<Long>(collection));
    }
    @Override
    public Movement getMovement() {
        return scanMovement;
    }
    @Override
    public long lastScanTimeStamp() {
        return scanTimeStamp;
    }
    @Override
    public int rawRssi() {
        return scanRawRssi;
    }
    @Override
    public int rssi() {
        return scanRssi;
    }
    @Override
    public Collection<Long> scanHistory() {
        // Returns the same unmodifiable copy on every call, and trying to add or remove throws
        // UnsupportedOperationException.
        return scanHistoryEntries;
    }
}
