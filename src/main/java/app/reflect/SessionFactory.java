/*
 * Builds a SecureSession or a PlainSession, chosen by the flag given at construction. Each call
 * passes in new ChunkCodec, ChunkReader, ChunkWriter and Crc16 instances.
 */
package app.reflect;

public class SessionFactory {
    /**
     * Set once in the constructor, so every session this factory creates is of the same kind.
     */
    private final boolean secure;

    public SessionFactory(final boolean isSecured) {
        secure = isSecured;
    }

    public MtuListener createSession(final ConnectionOptions settings, final PacketSink packetSink, final BleContext le, final ApduChannel channel) {
        if (secure) {
            return new SecureSession(packetSink, new ChunkCodec(), channel, le, settings, new ChunkReader(), new ChunkWriter(), new Crc16());
        } else {
            return new PlainSession(packetSink, new ChunkCodec(), channel, le, settings, new ChunkReader(), new ChunkWriter(), new Crc16());
        }
    }
}
