// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun.util;

import android.content.Context;

public class UiUtil {

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimension(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
