/*
 * Contract for exposing a KeyBundle, checking byte-array challenges, and closing.
 */
package app.reflect;

public interface KeyAccess {

    void close();

    KeyBundle getBundle();

    boolean verify(byte[][] challenges);

}
