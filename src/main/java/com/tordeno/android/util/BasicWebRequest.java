/*
 * Fetches the URL given as the first parameter on a background thread and returns the response
 * body as text, which AsyncTask delivers to onPostExecute or get().
 */
package com.tordeno.android.util;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BasicWebRequest extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        String urlStr = params[0];
        HttpURLConnection urlConnection = null;
        StringBuilder sb = new StringBuilder();

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection defaults to GET; the body is decoded with the platform default
            // charset.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            char[] buffer = new char[1024];
            int n;

            // Reads in 1024-character chunks until the end of the stream.
            while ((n = isw.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch ( Exception e) {
            // Failures return whatever was read so far
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return sb.toString();
    }
}
