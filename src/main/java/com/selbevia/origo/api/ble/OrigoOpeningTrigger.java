package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides when a reader in range is opened; the scan tells it when readers are in range.
 */
public abstract class OrigoOpeningTrigger extends OpeningTrigger {

    /** The readers in range, nearest first. */
    protected List<OrigoReader> listOrigoReaders() {
        // A new list of wrappers on each call, in listReaders order; changing it does not change
        // the scan's readers.
        List<OrigoReader> readers = new ArrayList<>();
        for (Reader reader : listReaders()) {
            readers.add(new OrigoReader(reader));
        }
        return readers;
    }

    protected void openReader(OrigoReader reader, OrigoOpeningType openingType) {
        // Unwraps both arguments, so a null reader or opening type throws NullPointerException
        // here.
        openReader(reader.reader(), openingType.toOpeningType());
    }
}
