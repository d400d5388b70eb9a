// Stand-in for the chatkit library (com.stfalcon.chatkit), not served here.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/**
 * Loads an image from a URL into a view; the message holders use it for avatars and images.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
