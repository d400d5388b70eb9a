/*
 * Holds a report target: a mailto string decoded at construction and a list of URI strings for
 * callers to fill.
 */
package com.selbevia.origo.api.logger;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Log4oReport {
    /**
     * Seeds the char source for decode, and its low 32 bits scale the per-position mask.
     */
    private static long key = -2863662676946409006L;
    /**
     * Color.alpha(0) evaluates to 0, so decode receives 0.
     */
    public String mailto = decode("", Color.alpha(0)).intern();
    public List<String> uris = new ArrayList();

    // Decodes an obfuscated string; the first four chars act as the xor key.
    private static String decode(String s, int i) {
        char[] charArray = s != null ? s.toCharArray() : null;
        synchronized (com.a.d.supportsTap.nfcVerified) {
            char[] chars = com.a.d.supportsTap.nfcVerified(key, charArray, i);
            com.a.d.supportsTap.recommendedRssiSensitivity = 4;
            // Each char from index 4 on is xored with chars[i % 4] and with (i - 4) times (int)
            // key, so index 5 uses chars[1] and 1 * (int) key.
            while (com.a.d.supportsTap.recommendedRssiSensitivity < chars.length) {
                com.a.d.supportsTap.OrigoDeviceEligibilityCallback = com.a.d.supportsTap.recommendedRssiSensitivity - 4;
                chars[com.a.d.supportsTap.recommendedRssiSensitivity] = (char) (chars[com.a.d.supportsTap.recommendedRssiSensitivity] ^ chars[com.a.d.supportsTap.recommendedRssiSensitivity % 4] ^ (com.a.d.supportsTap.OrigoDeviceEligibilityCallback * ((int) key)));
                com.a.d.supportsTap.recommendedRssiSensitivity++;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }
}
