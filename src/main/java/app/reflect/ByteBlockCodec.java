/*
 * Declares block-level peek, read, write and flush operations over caller-supplied byte arrays at
 * short offsets, on top of ByteSource, each declared to throw ResultCodes.
 */
package app.reflect;

public interface ByteBlockCodec
        extends ByteSource {

    short peekBlock(byte[] destBuf, short destOffset)
            throws ResultCodes;

    short readBlock(byte[] sourceBuffer, short sourceOffset)
            throws ResultCodes;

    void writeBlock(byte[] sourceBuffer,
                    short sourceOffset,
                    short length)
            throws ResultCodes;

    void flushBlock(byte[] sourceBuffer,
                    short sourceOffset,
                    short length)
            throws ResultCodes;

}
