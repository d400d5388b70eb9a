package app.reflect;

/**
 * A block cipher over byte ranges; each call returns the number of bytes it wrote.
 */
public interface BlockBuffer {

    /**
     * Offsets and lengths are shorts, so one call covers at most 32767 bytes.
     */
    short encrypt(byte[] input, short inputOffset, short length, byte[] output, short outputOffset);

    short decrypt(byte[] input, short inputOffset, short length, byte[] output, short outputOffset);
}
