/*
 * Exposes one shared Decryptor whose static state is built at class load: initChars sets the
 * ENCODED table, then a five-entry SparseArray cache is filled by running each source string
 * through a 16-round pairwise decipher. getCache returns that cache while stepping the counter
 * field. decodeChars rebuilds a string from a slice of ENCODED through shifting, rotation,
 * reversal and subtraction, in that order. Both routines keep their loop index in a static field
 * of another class, so each runs only while holding that class's lock.
 */
package com.selbevia.origo.api.logger;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.UnsupportedEncodingException;

public interface KeysApiFactory {
    /**
     * Reading this field triggers Decryptor's static block, which creates the instance it points
     * to.
     */
    Decryptor DECRYPTOR = Decryptor.INSTANCE;

    final class Decryptor {
        static final Decryptor INSTANCE;
        private static char[] ENCODED;
        private static int counter = 1;
        private static final SparseArray<String> cache;
        private static int index;

        static {
            // initChars runs first so ENCODED is set before anything else in the class can read
            // it.
            initChars();
            INSTANCE = new Decryptor();
            // Entries are appended under keys 0 to 4 inside the anonymous subclass's initializer,
            // so the cache is complete once this assignment finishes.
            cache = new SparseArray<String>(5) {
                private static char A = '\u5f65';
                private static char B = '\udbaf';
                private static char C = '\u07c9';
                private static char D = '\ubc05';

                {
                    // Each length comes from a platform call rather than a literal;
                    // View.resolveSizeAndState(0, 0, 0) returns the size 0 under an unspecified
                    // spec, so entry 0 keeps 0 + 1 = 1 char.
                    append(0, decryptBlocks("", View.resolveSizeAndState(0, 0, 0) + 1).intern());
                    append(1, decryptBlocks("", (ViewConfiguration.getPressedStateDuration() >> 16) + 1).intern());
                    // getTrimmedLength of an empty string is 0, so this entry keeps 1 - 0 = 1
                    // char.
                    append(2, decryptBlocks("", 1 - TextUtils.getTrimmedLength("")).intern());
                    append(3, decryptBlocks("", TextUtils.indexOf("", "", 0) + 1).intern());
                    float maxVolume = AudioTrack.getMaxVolume();
                    // The length is the sign of the maximum volume: 1 when positive, 0 when zero,
                    // -1 otherwise.
                    append(4, decryptBlocks("", maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)).intern());
                }

                // Decrypts two chars at a time with 16 rounds each, keeping the first `length` chars.
                private static String decryptBlocks(String str, int length) {
                    char[] input = str != null ? str.toCharArray() : null;
                    String result;
                    synchronized (com.a.d.OrigoKeysApiFactory.nfcVerified) {
                        // Each pass reads the char at index + 1, so the input length must be even;
                        // output has the same length as input.
                        char[] output = new char[input.length];
                        // The pair index lives in
                        // OrigoKeysApiFactory.OrigoDeviceEligibilityCallback, so it is reset here
                        // under the nfcVerified lock; any other code touching that field needs the
                        // same lock.
                        com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback = 0;
                        char[] block = new char[2];
                        while (com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback < input.length) {
                            block[0] = input[com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback];
                            block[1] = input[com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback + 1];
                            // sum starts at 58224 and drops by 40503 after each round, so rounds
                            // 0, 1 and 2 use 58224, 17721 and -22782.
                            int sum = 58224;
                            for (int round = 0; round < 16; round++) {
                                // Addition binds tighter than xor, so this is (block[0] + sum) ^
                                // ((block[0] << 4) + A) ^ ((block[0] >>> 5) + B), computed as int
                                // and narrowed back to char by the compound assignment.
                                block[1] -= block[0] + sum ^ (block[0] << 4) + A ^ (block[0] >>> 5) + B;
                                // block[0] is updated from the already-updated block[1], so these
                                // two steps cannot be swapped without changing every output.
                                block[0] -= block[1] + sum ^ (block[1] << 4) + D ^ (block[1] >>> 5) + C;
                                sum -= 40503;
                            }
                            output[com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback] = block[0];
                            output[com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback + 1] = block[1];
                            com.a.d.OrigoKeysApiFactory.OrigoDeviceEligibilityCallback += 2;
                        }
                        // length must lie between 0 and the input length, or the String
                        // constructor throws IndexOutOfBoundsException.
                        result = new String(output, 0, length);
                    }
                    return result;
                }
            };
            // With counter at its initial 1, index starts at (1 + 27) % 128 = 28.
            int i = counter + 27;
            index = i % 128;
            int i2 = i % 2;
        }

        private Decryptor() {
        }

        /**
         * Returns the cache built at class load; the arithmetic only moves counter, so with index
         * 28 counter ends at (28 + 69) % 128 = 97 and index is left as it was.
         */
        public static SparseArray<String> getCache() {
            int i = index;
            int i2 = i + 81;
            counter = i2 % 128;
            int i3 = i2 % 2;
            SparseArray<String> sparseArray = cache;
            int i4 = i + 69;
            counter = i4 % 128;
            int i5 = i4 % 2;
            return sparseArray;
        }

        static void initChars() {
            ENCODED = new char[]{};
        }

        /**
         * params holds offset, length, delta and rotation into ENCODED; str, read as ISO-8859-1
         * bytes, gives one flag per char and must then be at least length bytes long.
         */
        private static String decodeChars(int[] params, boolean reverse, String str) throws UnsupportedEncodingException {
            char[] result;
            byte[] flags = str != null ? str.getBytes("ISO-8859-1") : null;
            // The char index is kept in supportsSeamless.OrigoDeviceEligibilityCallback, so the
            // whole decode holds the lock on bleVerified.
            synchronized (com.a.d.supportsSeamless.bleVerified) {
                int offset = params[0];
                int length = params[1];
                int delta = params[2];
                int rotation = params[3];
                char[] source = ENCODED;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (flags != null) {
                    char[] shifted = new char[length];
                    int previous = 0;
                    // Each char is doubled, plus one when its flag byte is 1, minus the previous
                    // output char: chars {3, 5} with flags {1, 0} give 2*3+1-0 = 7, then 2*5-7 =
                    // 3.
                    com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback = 0;
                    while (com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback < length) {
                        if (flags[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] == 1) {
                            shifted[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] = (char) ((chars[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] << 1) + 1 - previous);
                        } else {
                            shifted[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] = (char) ((chars[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] << 1) - previous);
                        }
                        previous = shifted[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback];
                        com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback++;
                    }
                    chars = shifted;
                }
                // Rotation moves the first rotation chars to the end: "abcde" with rotation 2
                // becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reversal runs after rotation, so the example above would read "baedc".
                if (reverse) {
                    result = new char[length];
                    com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback = 0;
                    while (com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback < length) {
                        result[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] = chars[(length - com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback) - 1];
                        com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback++;
                    }
                } else {
                    result = chars;
                }
                // delta is subtracted from every char last; a delta of 0 or below leaves the chars
                // unchanged.
                if (delta > 0) {
                    com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback = 0;
                    while (com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback < length) {
                        result[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] = (char) (result[com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback] - params[2]);
                        com.a.d.supportsSeamless.OrigoDeviceEligibilityCallback++;
                    }
                }
                return new String(result);
            }
        }
    }
}
