/*
 * Opens a GHIN score-posting logon page in a WebView and signs the golfer in by filling and
 * submitting its form with the GHIN number and last name taken from the intent extras. onCreate
 * builds a GHINPostWebViewClient around those two values and has it load the logon URL while the
 * WebView stays hidden. On the first finished page the client injects a script that fills both
 * fields and submits the form. On each later finished page it hides the progress bar and shows the
 * WebView, so the user sees the page that follows the submit.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GHINPostWebView extends Activity {
	final String TAG = "GolferWebView";
	WebView webView;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			getActionBar().hide();
		} catch (Exception e) {	
		}
		
		setContentView(R.layout.activity_golfer_webview);
			
		// The starting intent must carry extras with the "ghin" and "lastName" strings that the
		// auto-login script writes into the form.
		Bundle postParams = getIntent().getExtras();
		String ghinNumber = postParams.getString("ghin");
		String lastName = postParams.getString("lastName");		
		
		Log.i(TAG, String.format("ghin: %s", ghinNumber));
		Log.i(TAG, String.format("last name: %s", lastName));
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView = (WebView) findViewById(R.id.mWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		// Feeds page load progress, from 0 to 100, into the progress bar, which onPageStarted
		// makes visible.
		webView.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {
			   progressBar.setProgress(progress);   
		   }
		});
		
		GHINPostWebViewClient webClient = new GHINPostWebViewClient(ghinNumber, lastName);
		webView.setWebViewClient(webClient);
		// Calling the client directly sends the first URL through the same pdf check and zoom
		// setup that later navigations get.
		webClient.shouldOverrideUrlLoading(webView, "https://m.ghin.com/PostScoreLogon.aspx?ghinno=&ln=");		
		// Stays hidden until the client's onPageFinished sees a second finished page, so the logon
		// form being filled is not shown.
		webView.setVisibility(View.GONE);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		FirebaseAnalytics firebaseAnalytics;
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setCurrentScreen(this, "GHIN", null /* class override */);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	/**
	 * Holds one-shot auto-login state: scriptToInject is built once from the golfer's values, and
	 * attempted turns true after the first finished page.
	 */
	private class GHINPostWebViewClient extends WebViewClient { 	
		private String ghin;
		private String lastName;
		private String scriptToInject;
		private boolean attempted = false;
		
		public GHINPostWebViewClient(String ghin, String lastName) {
			this.ghin = ghin;
			this.lastName = lastName;
			// Each value is escaped so that a quote or backslash in it cannot end the
			// single-quoted string early; a last name of O'Neil is written into the script as
			// 'O\'Neil'.
			this.scriptToInject = String.format("%s%s%s%s%s", 
					"document.getElementById('ctl00_cphContent_txtGHINNumber').value = '",
					escapeForScript(ghin),
			    	"'; document.getElementById('ctl00_cphContent_txtLastName').value = '",
			    	escapeForScript(lastName),
			    	 "'; document.getElementById('aspnetForm').submit();");
		}
		
		// Escapes a value for use inside a single-quoted JavaScript string
		private String escapeForScript(String value) {
			if (value == null) {
				return null;
			}
			// Backslashes are doubled before quotes are escaped; in the other order the backslash
			// added before each quote would itself be doubled, and the quote would end the string.
			return value.replace("\\", "\\\\").replace("'", "\\'");
		}
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			Log.d(TAG, "url: " + url);
			
			// A URL ending in pdf is wrapped in the Google Docs gview URL so it is shown as an
			// embedded document; other URLs load directly, and both paths turn on built-in zoom.
			if(url.endsWith("pdf")) {
				view.getSettings().setBuiltInZoomControls(true);
				view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url); 
			} else {
				view.getSettings().setBuiltInZoomControls(true);
				view.loadUrl(url);
			}
			
			// True tells the WebView that this method has already loaded the URL, so the WebView
			// does not navigate to it again.
			return true;
	    }   
		
        private void injectScript(WebView view, String script) {
            // The script is Base64-encoded, then decoded by window.atob inside a new script
            // element appended to head, so quotes in the script cannot break the surrounding
            // javascript: URL.
            view.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('" + Base64.encodeToString(script.getBytes(), Base64.NO_WRAP) + "');parent.appendChild(script)})()");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);            

            // Only the first finished page gets the fill-and-submit script; the submit loads
            // another page, and from then on each finished page reveals the WebView, so the
            // injection never repeats.
            if (!attempted) {
            	injectScript(view, scriptToInject);             
            } else {
            	progressBar.setVisibility(View.GONE);
            	webView.setVisibility(View.VISIBLE);            	
            }
            
            attempted = true;
        }
	}
}
