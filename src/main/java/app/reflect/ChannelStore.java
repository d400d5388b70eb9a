package app.reflect;

/**
 * Keeps the applet's file system between sessions.
 */
public interface ChannelStore {

    ChannelState load();

    /**
     * Drops what save stored, so the next load starts empty.
     */
    void clear();

    /** Stores the pages; returns whether anything changed. */
    boolean save(byte[][] config);
}
