package app.reflect;

/**
 * A typed packet: a one-byte code and its data.
 */
public class Packet {

    private final byte code;
    private final byte[] data;

    /**
     * The data array is kept as given, not copied.
     */
    public Packet(byte code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public byte getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
