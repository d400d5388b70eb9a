package app.reflect;

/**
 * One frame of a chunked transfer: its kind, the number of frames that follow it, and its data.
 * The frame's header byte holds the kind in its top three bits and the count in the other five.
 */
public class Frame {

    public enum Kind {
        /**
         * The kinds use only the top three bits, so the headers 0xA0, 0xC0 and 0xE0 match no kind.
         */
        SINGLE(0x00), FIRST(0x20), MIDDLE(0x40), LAST(0x60), PACKET(0x80);

        private final int bits;

        Kind(int bits) {
            this.bits = bits;
        }

        public static Kind fromByte(byte header) {
            for (Kind kind : values()) {
                // Masking with 0xE0 drops both the count and the byte's sign, so header 0x85 reads
                // as PACKET.
                if (kind.bits == (header & 0xE0)) {
                    return kind;
                }
            }
            // The message is the header in hex, for example "a5" for 0xA5.
            throw new IllegalArgumentException(Integer.toHexString(header & 0xFF));
        }
    }

    private final Kind kind;
    private final int count;
    private final byte[] data;

    public Frame(Kind kind, int count, byte[] data) {
        this.kind = kind;
        this.count = count;
        this.data = data;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * This returns the array itself, so changing it changes what toBytes sends.
     */
    public byte[] getData() {
        return data;
    }

    /** The frame as sent: its header (kind bits and count) and its data. */
    public byte[] toBytes() {
        byte[] bytes = new byte[1 + data.length];
        // Only the count's low five bits (0 to 31) are kept. LAST with count 3 gives 0x63, and a
        // count of 33 would be sent as 1.
        bytes[0] = (byte) (kind.bits | (count & 0x1F));
        System.arraycopy(data, 0, bytes, 1, data.length);
        return bytes;
    }

}
