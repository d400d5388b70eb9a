package app.reflect;

/**
 * Takes in a chunk of an applet command.
 */
public interface AbstractCipher {

    /**
     * The length is a byte, so a chunk is at most 127 bytes; larger values come out negative.
     */
    void process(byte[] buffer, short offset, byte length);
}
