package app.reflect;

import java.util.Arrays;

/**
 * Keeps the applet's file system in memory for the life of the process.
 */
public class SeosStateHolder implements ChannelStore {
    private byte[][] parts;

    @Override
    public synchronized ChannelState load() {
        // With nothing saved the parts are null, which initialize treats as an empty file system.
        return new ChannelState(parts, null);
    }

    @Override
    public synchronized void clear() {
        parts = null;
    }

    @Override
    public synchronized boolean save(byte[][] config) {
        // False means nothing changed. The array is kept as given, not copied.
        if (Arrays.deepEquals(parts, config)) {
            return false;
        }
        parts = config;
        return true;
    }
}
