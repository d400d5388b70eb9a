// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Picks images for an activity or a fragment: FishBun.with(host) gives a builder, and
 * startAlbum() opens the picker. The host's onActivityResult gets RESULT_OK and the picked images
 * as an ArrayList of Uri under INTENT_PATH.
 */
public class FishBun {
    public static final String INTENT_PATH = "intent_path";

    public static FishBunCreator with(Activity activity) {
        return new FishBunCreator(activity, null);
    }

    public static FishBunCreator with(Fragment fragment) {
        return new FishBunCreator(null, fragment);
    }
}
