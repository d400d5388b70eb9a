/*
 * Holds four random byte arrays from an authentication exchange and copies them on the way in and
 * on every read, so outside code cannot change the stored values. Construction throws
 * SeosException if any array is null or empty, so every getter can count on a non-empty value.
 */
package app.reflect;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * Class for storing values generated during authentication.
 */
public class AuthRandomValues {
    private final byte[] randomIfd;
    private final byte[] randomIcc;
    private final byte[] randomThird;
    private final byte[] randomFourth;

    public AuthRandomValues(byte[] randomIfd, byte[] randomIcc, byte[] randomThird, byte[] randomFourth) {
        requireNonEmpty("randomIfd", randomIfd);
        requireNonEmpty("randomIcc", randomIcc);
        // These two checks pass an empty name, so their error message names no field.
        requireNonEmpty("", randomThird);
        requireNonEmpty("", randomFourth);

        // The copies are made only after all four checks pass, and later changes to the caller's
        // arrays do not reach these fields.
        this.randomIfd = Arrays.copyOf(randomIfd, randomIfd.length);
        this.randomIcc = Arrays.copyOf(randomIcc, randomIcc.length);
        this.randomThird = Arrays.copyOf(randomThird, randomThird.length);
        this.randomFourth = Arrays.copyOf(randomFourth, randomFourth.length);
    }

    /**
     * Null and length zero are treated alike; for example, an empty randomIcc throws "randomIcc
     * generated during authentication is empty".
     */
    private static void requireNonEmpty(String name, byte[] value) {
        if (value == null || value.length == 0) {
            throw new SeosException(name + " generated during authentication is empty");
        }
    }

    /**
     * Each getter returns a fresh copy that the caller may modify freely.
     */
    public byte[] getRandomThird() {
        return Arrays.copyOf(randomThird, randomThird.length);
    }

    public byte[] getRandomIfd() {
        return Arrays.copyOf(randomIfd, randomIfd.length);
    }

    public byte[] getRandomFourth() {
        return Arrays.copyOf(randomFourth, randomFourth.length);
    }

    public byte[] getRandomIcc() {
        return Arrays.copyOf(randomIcc, randomIcc.length);
    }
}
