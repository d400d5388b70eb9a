package app.reflect;

/**
 * Block operations that always report status 0x6A81 instead of transforming data.
 */
public class BlockTransform {

    /**
     * Not supported by this class: reports status 0x6A81 and returns 0.
     */
    public short process(byte[] input, short inOffset,
                         byte[] output, short outOffset,
                         short length, short keyId, short keyCookie, short mode) {

        // Output is never written, so callers must not read results from it.
        CipherChecks.fail((short) 0x6A81);
        return 0;
    }

    /**
     * Not supported by this class: reports status 0x6A81.
     */
    public void processInPlace(byte[] buf, short off, short len,
                               byte[] key, short keyOff, short keyLen,
                               short nonceId, short flags) {
        CipherChecks.fail((short) 0x6A81);
    }


}
