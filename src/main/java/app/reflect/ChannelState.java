package app.reflect;

/**
 * What was stored of the applet's file system: its pages, and the server configuration.
 */
public class ChannelState {
    private final byte[][] parts;
    private final byte[] serverConfiguration;

    /**
     * Both arrays are kept as given, not copied, so the pages stay shared with whoever built the
     * state.
     */
    public ChannelState(byte[][] parts, byte[] serverConfiguration) {
        this.parts = parts;
        this.serverConfiguration = serverConfiguration;
    }

    public byte[][] getParts() {
        return parts;
    }

    public byte[] getServerConfiguration() {
        return serverConfiguration;
    }
}
