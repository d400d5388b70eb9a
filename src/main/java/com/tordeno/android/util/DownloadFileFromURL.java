/*
 * Downloads a URL into a file in the app's external cache directory on a background thread. It
 * runs as an AsyncTask that takes the URL and a file name as its two string arguments and returns
 * the local path. The context is held weakly and is read only inside doInBackground, while the pre
 * and post hooks only print progress text.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

	/**
	 * Weak, so a pending download does not keep the passed context alive; get() returns null once
	 * the context is collected.
	 */
	private WeakReference<Context> contextWeakReference;

	public DownloadFileFromURL(Context context) {
		contextWeakReference = new WeakReference<>(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		System.out.println("Starting download");
	}

	/** Downloads f_url[0] into the external cache dir as f_url[1] and returns the local path **/
	@Override
	protected String doInBackground(String... f_url) {
		int count;
		String file_path = "";
		try {
			File outputDir = contextWeakReference.get().getExternalCacheDir();

			System.out.println("Downloading");
			URL url = new URL(f_url[0]);
			URLConnection conection = url.openConnection();
			conection.connect();
			conection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(),
					8192);
			// Output stream
			file_path = outputDir + "/" + f_url[1];

			OutputStream output = new FileOutputStream(file_path);

			byte data[] = new byte[1024];

			while ((count = input.read(data)) != -1) {
				// writing data to file
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();

			// closing streams
			output.close();
			input.close();

		} catch (Exception e) {
			// Every failure is logged and swallowed, so the caller gets the path as it stood:
			// empty if the failure came before the file name was joined.
			Log.e("Error: ", String.valueOf(e.getMessage()));
		}

		return file_path;
	}

	@Override
	protected void onPostExecute(String file_url) {
		System.out.println("Downloaded");

	}

}
