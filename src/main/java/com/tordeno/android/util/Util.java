package com.tordeno.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {

    public static int pxFromDp(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Rounds half up to the given number of decimal places. Example: round(3.45f, 1) gives 3.5.
     */
    public static BigDecimal round(float value, int decimalPlaces) {
        // Float.toString gives the float's shortest decimal, so 3.45f rounds from "3.45" rather
        // than from the binary value just below it.
        return new BigDecimal(Float.toString(value)).setScale(decimalPlaces, RoundingMode.HALF_UP);
    }
}
