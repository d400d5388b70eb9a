/*
 * Declares a resettable source that is read one byte or one short at a time.
 */
package app.reflect;

public interface CtrCipher {
    boolean hasRemaining();

    void reset();

    byte nextByte();

    short nextShort();
}
