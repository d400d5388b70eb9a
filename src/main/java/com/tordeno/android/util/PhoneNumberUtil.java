package com.tordeno.android.util;

public class PhoneNumberUtil {

    /**
     * Keeps only what a dialer takes: digits and "+". Example: "(555) 010-2030" gives "5550102030".
     */
    public static String trim(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        // "+" is kept wherever it appears. For example, "+1 (555)" gives "+1555".
        return phoneNumber.replaceAll("[^0-9+]", "");
    }
}
