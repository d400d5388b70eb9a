package app.reflect;

/**
 * Array helpers of the applet code, with the offsets as shorts; each returns the offset just past
 * what it wrote.
 */
public final class ArrayCopy {

    private ArrayCopy() {
    }

    /**
     * Big-endian: the bytes 0x12, 0x34 read as 0x1234; 0xFF, 0xFF read as -1.
     */
    public static short readShortAt(byte[] data, short offset) {
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    /**
     * High byte first, so readShortAt at the same offset gives the value back.
     */
    public static short writeShort(byte[] buffer, short offset, short value) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
        return (short) (offset + 2);
    }

    public static short copyWithBuffer(byte[] src, short srcOffset, byte[] dest, short destOffset, short length) {
        // The returned offset is cast to short and wraps negative past 32767.
        System.arraycopy(src, srcOffset, dest, destOffset, length);
        return (short) (destOffset + length);
    }

    public static short fillBytes(byte[] buffer, short offset, short length, byte value) {
        java.util.Arrays.fill(buffer, offset, offset + length, value);
        return (short) (offset + length);
    }
}
