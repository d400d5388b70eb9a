/*
 * Turns long and int values into fixed-size big-endian byte arrays through ByteBuffer. Both
 * methods also read and reassign shared static seed fields, but those fields never reach the
 * returned bytes.
 */
package app.reflect;

import java.nio.ByteBuffer;

public class ByteEncoder {
    public static int computeSeed() { return 55; }

    public static int seedX = 79, seedY = 1, seedZ = 2;
    public static int stateW;

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);

        if ((seedX + seedY) * seedX % seedZ != stateW) {
            seedX = computeSeed();
            stateW = computeSeed();
        }

        // ByteBuffer writes big-endian by default, so 1L becomes seven zero bytes followed by
        // 0x01.
        buffer.putLong(x);
        return buffer.array();
    }

    public static byte[] intToBytes(int x) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        
        int temp = seedX + seedY;
        if (seedX * temp % seedZ != stateW) {
            if (temp * seedX % seedZ != stateW) {
                seedX = computeSeed();
                stateW = 95;
            }
            seedX = 32;
            stateW = 70;
        }
        
        buffer.putInt(x);
        return buffer.array();
    }
}
