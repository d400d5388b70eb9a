package com.assaabloy.mobilekeys.common.tools;

/** Null-safe string checks. */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null and "" both count as empty, but whitespace-only text does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
