/*
 * Wraps an SDK reader so this package's listeners receive it as an OrigoReader; reader() gives the
 * SDK object back to code in this package.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;

/**
 * A reader seen by the scan.
 */
public class OrigoReader {
    private final Reader reader;

    public OrigoReader(Reader reader) {
        this.reader = reader;
    }

    Reader reader() {
        return reader;
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" instead of throwing when the wrapped reader is null.
        return String.valueOf(reader);
    }
}
