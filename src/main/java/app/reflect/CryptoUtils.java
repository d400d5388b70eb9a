/*
 * Helpers for authentication crypto: compare two MACs with MessageDigest.isEqual, left-pad a big
 * integer to 32 bytes, and cut a MAC to 8 bytes.
 */
package app.reflect;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.util.BigIntegers;

/**
 * Utility class for some crypto operations and conversions.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * Equal arrays return silently; a mismatch throws SeosException carrying both values in hex.
     */
    public static void verifyMac(byte[] calculatedMac, byte[] mac) {
        if (!MessageDigest.isEqual(calculatedMac, mac)) {
            throw new SeosException("Invalid MAC, expected: " + HexUtils.toHex(mac) +
                    ", calculated: " + HexUtils.toHex(calculatedMac));
        }
    }

    private static final int KEY_LENGTH = 32;
    public static final int MAC_LENGTH = 8;

    /**
     * The unsigned magnitude is left-padded to 32 bytes; for example, 255 becomes 31 zero bytes
     * followed by 0xFF.
     */
    public static byte[] toFixedLengthBytes(BigInteger integer) {
        return BigIntegers.asUnsignedByteArray(KEY_LENGTH, integer);
    }

    /**
     * Keeps the first 8 bytes; a shorter input is zero-padded to 8, and null stays null.
     */
    public static byte[] truncateToMacLength(byte[] mac) {
        return mac != null ? Arrays.copyOf(mac, MAC_LENGTH) : null;
    }
}
