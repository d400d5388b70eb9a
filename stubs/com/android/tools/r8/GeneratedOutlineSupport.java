// Stand-in for the outline helpers that the R8 shrinker generates into an app (in no library): the string-building calls it factored out of its callers.
package com.android.tools.r8;

public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    public static String outline0(String first, String second) {
        return first + second;
    }

    public static StringBuilder outline1(String start) {
        return new StringBuilder(start);
    }
}
