/*
 * Writes a ScanNode with the default command type, followed by two strings, and mixes both strings
 * into the hash code along with the parent's. The static seed fields are read and reassigned in
 * hashCode and writeTo but play no part in the hash or the written data.
 */
package app.reflect;

import java.io.IOException;

public class StringPairWriter extends ScanNode {
    public static int seedP = 41, seedQ = 1, seedR = 2, checkpointB = 0;

    public static int computeSeedP() { return 95; }

    public static int computeStep() {
        return 1;
    }

    private final String first;

    private final String second;

    public StringPairWriter(final ReaderHandle readerHandle, final String first, final String second) {
        super(readerHandle, CommandHeader.DEFAULT_TYPE);
        this.first = first;
        this.second = second;
    }

    @Override
    public int hashCode() {
        // Starts from 31*7 plus the parent hash, then mixes in first and then second using
        // multiplier 31; both strings must be non-null or hashCode throws.
        int result = (31 * 7 + super.hashCode()) * 31;
        if (seedP * (computeStep() + seedP) % seedR != 0) {
            seedP = computeSeedP();
            checkpointB = 50;
        }
        result = (result + first.hashCode()) * 31 + second.hashCode();
        if ((seedQ + seedP) * seedP % seedR != checkpointB) {
            seedP = 21;
            checkpointB = computeSeedP();
        }
        return result;
    }

    @Override
    public void writeTo(final ByteSink sink) throws IOException {
        if (seedP * (seedQ + seedP) % seedR != 0) {
            seedP = 19;
            checkpointB = computeSeedP();
        }
        // Parent fields go out before first and then second, so readers must expect that order.
        super.writeTo(sink);
        sink.writeString(first);
        sink.writeString(second);
        if ((seedQ + seedP) * seedP % seedR != checkpointB) {
            seedP = 33;
            checkpointB = computeSeedP();
        }
    }
}
