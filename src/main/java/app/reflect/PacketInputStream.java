package app.reflect;

import java.io.ByteArrayInputStream;

public class PacketInputStream extends ByteArrayInputStream {

    /**
     * Creates a {@code ByteArrayInputStream}
     * so that it  uses {@code buf} as its
     * buffer array.
     * The initial value of {@code pos}
     * is {@code 0} and the initial value
     * of  {@code count} is the length of
     * {@code buf}.
     *
     * @param buf the input buffer.
     */
    public PacketInputStream(byte[] buf) {
        super(buf);
    }

    public Packet readObject() {
        int pktSize = read();
        if (pktSize <= 0) {
            return null;
        }
        final int pktType = read();
        pktSize -= 1;
        byte[] data = new byte[pktSize];
        if (read(data, 0, pktSize) < pktSize) {
            return null;
        }
        return new Packet((byte)pktType, data);
    }
}
