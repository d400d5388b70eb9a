/*
 * Downloads and decodes a bitmap from the first URL in the background, then sets it on the
 * ImageView on the main thread. Successful bitmaps go into a static map keyed by URL that all
 * loaders share.
 */
package com.tordeno.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class CachedImageLoader extends AsyncTask<String, Void, Bitmap> {
    /**
     * Entries are never removed; a failed load is not stored.
     */
    private static HashMap<String, Bitmap> cache = new HashMap<>();
    ImageView bmImage;
    String urldisplay;

    public CachedImageLoader(ImageView image){
        bmImage = image;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        urldisplay = urls[0];
        // A cached URL returns at once without touching the network.
        if(cache.containsKey(urldisplay)) return cache.get(urldisplay);

        Bitmap mIcon11 = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            mIcon11 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // Null on any failure; onPostExecute then clears the image view and stores nothing.
        return mIcon11;

    }

    @Override
    protected void onPostExecute(Bitmap result) {
        //store in cache
        if (result != null) cache.put(urldisplay, result);
        //show image
        bmImage.setImageBitmap(result);
    }
}
