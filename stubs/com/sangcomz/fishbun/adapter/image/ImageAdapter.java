// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun.adapter.image;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Draws a picked image into a view.
 */
public interface ImageAdapter {
    void loadImage(ImageView target, Uri uri);
}
