/*
 * Runs one HTTP request, either as an AsyncTask or on the caller's thread, and returns the
 * response body as a string. executeSynchronous takes the path, secure flag, method, JSON body and
 * test flag in that order. It gets a connection from Common, writes any body and reads the reply,
 * recording responseCode and didError on the instance. When built with a ProgressDialogActivity
 * and given a progressMessage, it shows that activity's progress dialog before the request and
 * hides it after, both on the UI thread.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class WebRequest extends AsyncTask<String, Void, String> {

	final String TAG = "WebRequest";

	public String progressMessage;
	protected String baseURL;
	protected Context context = null;
	public int responseCode = 0;
	protected boolean didError = false;

    private ProgressDialogActivity contextActivity;

	public WebRequest(Context context, String baseURL) {
		this.context = context;
		this.baseURL = baseURL;
	}

	public WebRequest(ProgressDialogActivity context, String baseURL) {
		this.contextActivity = context;
		this.context = context;
		this.baseURL = baseURL;
	}

	protected String doInBackground(String... strings) {
		return executeSynchronous(strings);
	}

	public String executeSynchronous(String... strings) {
		String result;

		// strings[0] and strings[1] must be present; for example {"courses", "true"} sends a
		// secure GET with no body.
		Boolean secure = Boolean.valueOf(strings[1]);
		String method = (strings.length >= 3) ? strings[2].toUpperCase() : "GET";
		String params = (strings.length >= 4) ? strings[3] : null;
		// Any fifth argument turns forceTest on, whatever its value.
		Boolean forceTest = (strings.length >= 5) ? true : false;

		// When making the request, we'll show the progress dialog and after response completes,
		// we'll hide the progress dialog. We'll only show and hide the progress dialog if the
		// developer passes the arguments indicating we should show it.
        if (this.contextActivity != null && !this.contextActivity.isFinishing() && progressMessage != null) {
            this.contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contextActivity.startProgress(progressMessage);
                }
            });
        }

		HttpURLConnection connection = null;
		if (secure) {
			connection = Common.makeSecureConnection(this.context, this.baseURL, strings[0], method, params, forceTest);
		} else {
			connection = Common.makeConnection(this.baseURL, strings[0]);
		}

		OutputStream os = null;
		try {
			// GET sends no body and keeps the connection's default method. Other methods enable
			// output, and a non-null params is written as JSON in the platform default charset.
			if (!method.equalsIgnoreCase("GET")) {
				connection.setDoOutput(true);
				connection.setRequestMethod(method);
				if (params != null) {
					connection.setRequestProperty("Content-type", "application/json");
					try {
						os = connection.getOutputStream();
						os.write(params.getBytes());
					} finally {
						if (os != null) {
							try {
								os.close();
							}
							catch (IOException e) { }
						}
					}
				}
			}

			// With HttpURLConnection, asking for the response code sends the request if it has not
			// been sent yet.
			this.responseCode = connection.getResponseCode();

			// Codes below 400 return the body. A 403 also calls Common.forceLogout. Every other
			// error code returns an empty string with didError set.
			if (this.responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
				result = WebRequest.convertStreamToString(new BufferedInputStream(connection.getInputStream()));
			} else if (this.responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
				this.didError = true;
				Common.forceLogout(this.context);
				result = "";
			} else {
				this.didError = true;
				result = "";
			}
		} catch (Exception e) {
			this.didError = true;
			Log.e(TAG, e.toString());
			result = e.getMessage();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		Log.d(TAG, String.valueOf(result));

		if (this.contextActivity != null && progressMessage != null) {
            this.contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contextActivity.endProgress();
                }
            });
        }

		return result;
	}
	
	/**
	 * readLine drops line breaks, so a multi-line body comes back joined into one line.
	 */
	private static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}
}
