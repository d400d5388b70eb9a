/*
 * Target output size in pixels, passed to PhotoSelectorActivity as JSON.
 */
package com.tordeno.android.golfer;

public class PhotoSelectorOptions {
    public int targetHeight;
    public int targetWidth;
}
