/*
 * Downloads an image from its URL and decodes it into a Bitmap, with 15-second connect and read
 * timeouts. The key id is used only in the error message.
 */
package com.selbevia.origo.api.sds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the image stored with a key from its address.
 */
final class BitmapDecoder {
    private static final int TIMEOUT_MILLIS = 15000;

    private BitmapDecoder() {
    }

    static Bitmap decodeBitmap(String keyId, String imageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream input = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream returns null for data it cannot decode, and this is turned into an
            // IOException, so callers catch one exception type for both network and format
            // failures.
            if (bitmap == null) {
                throw new IOException("No image for key " + keyId);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }
}
