/*
 * Derives statistics from a BLE reader's scan history and scan response, and wraps SDK objects in
 * Origo types. The three scan-interval methods each pass reader.scanHistory() to intervalStats,
 * which walks consecutive timestamps for a mean gap and a largest gap. scanIntervalDeviation also
 * reuses that mean to compute the spread in deviation. scanResponseText parses the optional scan
 * response bytes as nibble-headed elements and returns the first type-2 payload as text, or an
 * empty string. The remaining public methods return an OID as hex, look up or append a list
 * element by identity, and wrap actions and readers, passing null through. Each static method also
 * rewrites the two shared static counters.
 */
package com.selbevia.origo.statistics.e.c;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoReader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class OrigoDeviceEligibilityCallback {
    // Counters advanced on every call; their parity decides whether the guarded trap branches run.
    private static int flowCounter = 0;
    /**
     * Each update takes a result modulo 128, so both values stay within 0 to 127; being static,
     * they are shared by all calls.
     */
    private static int flowStep = 1;

    public static long meanScanInterval(Reader reader) {
        flowCounter = (flowStep + 101) % 128;
        // The key of intervalStats is the mean gap; a history too short to have gaps gives 0.
        long mean = intervalStats(reader.scanHistory()).getKey();
        flowCounter = (flowStep + 113) % 128;
        return mean;
    }

    public static long maxScanInterval(Reader reader) {
        int state = flowCounter + 89;
        flowStep = state % 128;
        // Uses the value half of the same pair, the largest absolute gap, recomputed from the
        // history on every call rather than cached.
        long maxGap = intervalStats(reader.scanHistory()).getValue();
        if (state % 2 == 0) {
            int trap = 61 / 0;
        }
        flowStep = (flowCounter + 47) % 128;
        return maxGap;
    }

    public static long scanIntervalDeviation(Reader reader) {
        int state = flowCounter + 45;
        flowStep = state % 128;
        // The mean is computed first through meanScanInterval, so the history is walked twice;
        // deviation then measures each gap against that mean.
        long result = deviation(reader.scanHistory(), meanScanInterval(reader));
        if (state % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return result;
    }

    public static String scanResponseText(Reader reader) {
        flowCounter = (flowStep + 93) % 128;
        // Returns an empty string when the reader has no scan response data or no element of type
        // 2.
        String text = readScanResponseText(reader);
        int state = flowCounter + 97;
        flowStep = state % 128;
        if (state % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return text;
    }

    public static String lastOidHex(AuthenticationInfo authenticationInfo) {
        flowStep = (flowCounter + 91) % 128;
        String hex = oidHexOrEmpty(authenticationInfo);
        flowCounter = (flowStep + 27) % 128;
        return hex;
    }

    private static String oidHexOrEmpty(AuthenticationInfo authenticationInfo) {
        flowCounter = (flowStep + 11) % 128;
        Oid lastAuthenticatedOid = authenticationInfo.lastAuthenticatedOid();
        // A missing OID yields an empty string instead of null, so callers can use the result
        // without a null check.
        if (lastAuthenticatedOid != null) {
            flowStep = (flowCounter + 25) % 128;
            String hex = lastAuthenticatedOid.dataAsHex();
            flowCounter = (flowStep + 25) % 128;
            return hex;
        }
        int state = flowCounter + 97;
        flowStep = state % 128;
        if (state % 2 == 0) {
            int trap = 43 / 0;
        }
        return "";
    }

    // Key: mean gap between consecutive timestamps, value: largest absolute gap.
    private static Map.Entry<Long, Long> intervalStats(Collection<Long> collection) {
        int state = flowStep + 31;
        flowCounter = state % 128;
        // Short histories return (0, 0) without iterating, which also keeps the later division by
        // size - 1 away from zero.
        if (state % 2 != 0 ? collection.size() < 3 : collection.size() < 2) {
            Map.Entry<Long, Long> entry = new AbstractMap.SimpleImmutableEntry<>(0L, 0L);
            int exit = flowCounter + 81;
            flowStep = exit % 128;
            if (exit % 2 == 0) {
                ((OrigoDeviceEligibilityCallback) null).superHashCode();
            }
            return entry;
        }
        Iterator<Long> it = collection.iterator();
        flowStep = (flowCounter + 47) % 128;
        long total = 0L;
        long maxGap = 0L;
        long previous = 0L;
        while (it.hasNext()) {
            flowStep = (flowCounter + 53) % 128;
            Long next = it.next();
            // A previous value of 0 means no timestamp has been seen yet, so the first entry, and
            // any entry that follows a zero timestamp, only seeds previous and adds no gap.
            if (previous == 0L) {
                previous = next.longValue();
                flowCounter = (flowStep + 93) % 128;
                continue;
            }
            // Gaps keep their sign for the total but count by magnitude for the maximum, so
            // out-of-order timestamps lower the mean yet can still raise the maximum.
            long gap = next.longValue() - previous;
            long absGap = Math.abs(gap);
            if (absGap > maxGap) {
                flowCounter = (flowStep + 95) % 128;
                maxGap = absGap;
            }
            total += gap;
            previous = next.longValue();
            flowStep = (flowCounter + 55) % 128;
        }
        int size = collection.size();
        // Divides by the number of gaps, truncating. Example: [100, 250, 300] gives gaps 150 and
        // 50, a total of 200, a mean of 200 / 2 = 100 and a maximum of 150.
        Map.Entry<Long, Long> entry = new AbstractMap.SimpleImmutableEntry<>(total / (size - 1), maxGap);
        int exit = flowStep + 73;
        flowCounter = exit % 128;
        if (exit % 2 != 0) {
            ((OrigoDeviceEligibilityCallback) null).superHashCode();
        }
        return entry;
    }

    private static long deviation(Collection<Long> collection, long mean) {
        flowStep = (flowCounter + 17) % 128;
        // Fewer than two timestamps give no gap, so the deviation is 0 and the division below
        // never sees a size - 1 of zero.
        if (collection.size() < 2) {
            flowCounter = (flowStep + 51) % 128;
            flowStep = (flowCounter + 39) % 128;
            return 0L;
        }
        Iterator<Long> it = collection.iterator();
        flowCounter = (flowStep + 97) % 128;
        long squares = 0L;
        long previous = 0L;
        while (it.hasNext()) {
            flowCounter = (flowStep + 81) % 128;
            Long next = it.next();
            if (previous != 0L) {
                // Adds the squared difference between this gap and the mean, truncated to a long;
                // as in intervalStats, a previous value of 0 is treated as not yet set.
                squares += (long) Math.pow(next.longValue() - previous - mean, 2.0);
                previous = next.longValue();
                flowStep = (flowCounter + 21) % 128;
                continue;
            }
            flowStep = (flowCounter + 23) % 128;
            previous = next.longValue();
            flowCounter = (flowStep + 41) % 128;
        }
        int size = collection.size();
        // Square root of the mean squared difference over size - 1 gaps. Example: with [100, 250,
        // 300] and mean 100, the squares are 2500 + 2500 = 5000, 5000 / 2 = 2500, and the root is
        // 50.
        long sqrt = (long) Math.sqrt((double) squares / (size - 1));
        int exit = flowStep + 109;
        flowCounter = exit % 128;
        if (exit % 2 != 0) {
            int trap = 42 / 0;
        }
        return sqrt;
    }

    private static String readScanResponseText(Reader reader) {
        int state = flowStep + 53;
        flowCounter = state % 128;
        byte[] optionalScanResponseData = reader.getOptionalScanResponseData();
        if (state % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        // Without scan response data the result is an empty string.
        if (optionalScanResponseData != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(optionalScanResponseData);
            flowCounter = (flowStep + 37) % 128;
            // Each pass consumes one header, then either returns a type-2 payload or skips that
            // element's declared length, capped at the bytes remaining, so the position always
            // advances and the loop ends.
            while (byteBuffer.hasRemaining()) {
                flowCounter = (flowStep + 73) % 128;
                // Each element starts with a byte: high nibble is the type, low nibble the payload length.
                byte header = byteBuffer.get();
                // Only an element whose high nibble is 2 is read; the header byte is
                // sign-extended, so headers with the top bit set never match.
                if ((byte) ((header & ~0xf) >>> 4) == 2) {
                    ByteBuffer slice = byteBuffer.slice();
                    // The payload length is capped by the bytes left, so a truncated element
                    // yields a shorter string instead of a buffer underflow.
                    int length = Math.min(slice.limit(), (byte) (header & 0xf));
                    ((Buffer) slice).limit(length);
                    ((Buffer) byteBuffer).position(byteBuffer.position() + length);
                    byte[] bArr = new byte[slice.remaining()];
                    slice.get(bArr);
                    // Decodes with the platform default charset. Example: bytes 0x13 a b c 0x22
                    // 'H' 'i' skip the three-byte type-1 element, then read two bytes and return
                    // "Hi".
                    String text = new String(bArr);
                    flowCounter = (flowStep + 81) % 128;
                    return text;
                }
                ((Buffer) byteBuffer).position(byteBuffer.position() + Math.min(byteBuffer.remaining(), header & 0xf));
                flowCounter = (flowStep + 75) % 128;
            }
            flowCounter = (flowStep + 105) % 128;
            // No type-2 element was found.
            return "";
        }
        int exit = flowStep + 59;
        flowCounter = exit % 128;
        if (exit % 2 != 0) {
            int trap = 6 / 0;
        }
        return "";
    }

    // Returns the element already in the list by identity, otherwise appends the given one.
    private static <E> E findSameOrAdd(ArrayList<E> arrayList, E e) {
        flowCounter = (flowStep + 59) % 128;
        Iterator<E> it = arrayList.iterator();
        int state = flowCounter + 53;
        while (true) {
            flowStep = state % 128;
            if (!it.hasNext()) {
                break;
            }
            flowCounter = (flowStep + 15) % 128;
            E next = it.next();
            // Compares by reference, so an equal but distinct object is not matched and gets
            // appended as a second entry.
            if (next == e) {
                int found = flowStep + 51;
                flowCounter = found % 128;
                if (found % 2 != 0) {
                    int trap = 84 / 0;
                }
                int exit = flowCounter + 43;
                flowStep = exit % 128;
                if (exit % 2 == 0) {
                    ((OrigoDeviceEligibilityCallback) null).superHashCode();
                }
                return next;
            }
            state = flowCounter + 31;
        }
        // Appends at the end after a full linear scan, then returns the argument itself.
        arrayList.add(e);
        int exit = flowStep + 91;
        flowCounter = exit % 128;
        if (exit % 2 != 0) {
            int trap = 92 / 0;
        }
        return e;
    }

    public static Object findOrAdd(ArrayList arrayList, Object obj) {
        flowCounter = (flowStep + 57) % 128;
        // Raw-typed entry point that forwards to the generic findSameOrAdd.
        Object result = findSameOrAdd(arrayList, obj);
        flowCounter = (flowStep + 33) % 128;
        return result;
    }

    public static OrigoOpeningTriggerAction toOrigoAction(OpeningTriggerAction openingTriggerAction) {
        int state = flowStep + 9;
        int counter = state % 128;
        flowCounter = counter;
        if (state % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        // A null action maps to null; otherwise each call wraps it in a new
        // OrigoOpeningTriggerAction, so two calls return distinct objects.
        if (openingTriggerAction != null) {
            OrigoOpeningTriggerAction origoAction = new OrigoOpeningTriggerAction(openingTriggerAction);
            int exit = flowStep + 49;
            flowCounter = exit % 128;
            if (exit % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            return origoAction;
        }
        flowStep = (counter + 79) % 128;
        return null;
    }

    public static OrigoReader toOrigoReader(Reader reader) {
        int state = flowCounter + 97;
        flowStep = state % 128;
        if (state % 2 == 0) {
            ((OrigoDeviceEligibilityCallback) null).superHashCode();
        }
        // A null reader maps to null; otherwise each call wraps it in a new OrigoReader.
        if (reader == null) {
            flowStep = (flowCounter + 39) % 128;
            return null;
        }
        OrigoReader origoReader = new OrigoReader(reader);
        flowCounter = (flowStep + 15) % 128;
        return origoReader;
    }

    /**
     * Returns Object.hashCode, since this final class declares no hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
