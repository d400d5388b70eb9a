// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun.adapter.image.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sangcomz.fishbun.adapter.image.ImageAdapter;

/**
 * Draws images with Glide.
 */
public class GlideAdapter implements ImageAdapter {
    @Override
    public void loadImage(ImageView target, Uri uri) {
        Glide.with(target.getContext()).load(uri).into(target);
    }
}
