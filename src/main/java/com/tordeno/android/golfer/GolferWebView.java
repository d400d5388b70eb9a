/*
 * Shows a web page inside the app with a custom top bar, and routes every navigation through
 * GolferWebViewClient.shouldOverrideUrlLoading. That method either renders PDFs in a PDFView,
 * hands mailto and tel links to other activities, or fetches ICS links with the WebView's cookies
 * and turns the first event into a calendar insert intent. Otherwise it loads the page, adding
 * secure headers when asked. Each URL it sees is broadcast locally; the activity's receiver
 * rebuilds the right-hand buttons and records the URL that Share later downloads. With an SSO
 * configuration, the page callbacks, the credentials fragment and a polling Timer share
 * mIsAttemptingLogin, mLastPageStartUrl and mCoverView to log in behind a cover view.
 */
package com.tordeno.android.golfer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.ICSConfiguration;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DownloadFileFromURL;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.util.CompatibilityHints;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the credentials fragment listener, so SSOCredentialsFragment calls back into
 * onSSOCredentialsSubmit or onRequestedCancel on this activity.
 */
public class GolferWebView extends ProgressDialogActivity implements SSOCredentialsFragment.SSOCredentialsFragmentInteractionListener {
    final String TAG = "GolferWebView";

    /**
     * Boolean intent extra read in onCreate. When true, navigations to the start URL's host or the
     * API base host get the headers from Common.getSecureHeaders.
     */
    public static final String ADD_SECURE_HEADERS_KEY = "add_secure_headers";
    /**
     * The sender in GolferWebViewClient and the receiver's IntentFilter both use this one string,
     * so the two must stay identical.
     */
    final String WEB_VIEW_URL_CHANGED_INTENT_NAME = "web-view-url-changed-intent";

    /**
     * Request code passed to startActivityForResult with the calendar insert intent built from an
     * ICS event.
     */
    static final int ADD_TO_CALENDAR = 43;

    /**
     * Activity reference used by the anonymous and inner classes below when they need a Context.
     */
    final Context context = this;

    // nav bar buttons
    LinearLayout mTopLinearLayout;
    Button mShareButton; // shown for pdf/image urls and shareable hosts
    ImageButton mWebViewBackButton;
    ImageButton mWebViewForwardButton;

    WebView mWebView;
    /**
     * Last URL seen by updateRightNavButtonsForUrl. The Share button downloads this URL, not the
     * WebView's current URL.
     */
    String url;
    String mTitle;
    /**
     * Set only by shouldOverrideUrlLoading for pdf, jpg and png URLs. It keeps its last value
     * across navigations and becomes the extension of the shared file's name.
     */
    String mFileExtension;
    Boolean addSecureHeaders = false;
    /**
     * Host of the start URL, taken once in onCreate after a relative URL has been prefixed with
     * the API base URL.
     */
    private String mSecureHeadersHost;
    ProgressBar progressBar;

    private ICSConfiguration icsConfiguration;

    private SSOConfiguration mSSOConfiguration;
    /**
     * True from the moment injected login JavaScript runs until a later page shows the login
     * finished or failed. onPageFinished reads it to choose between retrying and giving up on
     * stored credentials.
     */
    Boolean mIsAttemptingLogin = false;
    /**
     * Callbacks held while the credentials fragment is on screen. They are used once in
     * onSSOCredentialsSubmit and then cleared.
     */
    private SSOConfiguration.CollectCredentialsCallbacks mCollectCredentialsCallbacks;
    /**
     * URL passed to the latest onPageStarted. onPageFinished compares against it to know a started
     * page has completed.
     */
    private String mLastPageStartUrl;
    /**
     * True between onPageStarted and onPageFinished. The login timer checks it so the cover is
     * never hidden in the middle of a load.
     */
    private Boolean mIsWebViewLoading;

    FrameLayout mFragmentContainer;
    FrameLayout mCoverView;
    /**
     * Assigned to the credentials container in showSSOCredentialsFragment, so the fragment
     * transaction can target it by this id.
     */
    static final int FRAGMENT_VIEW_ID = 4356346;
    /**
     * Non-null only while a login attempt is being polled. setAttemptingLogin creates it and
     * cancels it.
     */
    private Timer mLoginTimer;

    /**
     * Hosts whose pages are shared as a plain-text link instead of a downloaded file. Both the
     * Share click and the button layout check this list.
     */
    ArrayList<String> mOverrideShareableUrls;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Any exception here, such as a missing support action bar, is ignored so the screen still
        // opens.
        try {
            getSupportActionBar().hide();
        } catch (Exception ignored) { }

        // Global ical4j setting, turned on before any ICS response is parsed in
        // shouldOverrideUrlLoading, so that loosely formatted calendar files still parse.
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_PARSING, true);

        // Decides which URLs count as calendar files; see the isURLAnICSFile branch in
        // GolferWebViewClient.
        this.icsConfiguration = new ICSConfiguration(ApplicationPS.sharedInstance.getDictionary("PacesetterWebViewICSConfig"));
        this.mOverrideShareableUrls = new ArrayList<>(Arrays.asList("spark.adobe.com", "express.adobe.com"));

        this.setContentView(R.layout.activity_golfer_webview);

        Intent intent = this.getIntent();

        Bundle bundle = intent.getExtras();

        // The extras must contain "url". A value not starting with "http" (which also covers
        // "https") is treated as a path; for example, "/events/7" becomes api_base_url +
        // "/events/7".
        String startUrl = bundle.getString("url");
        this.mTitle = bundle.getString("title");

        addSecureHeaders = intent.getBooleanExtra(ADD_SECURE_HEADERS_KEY, false);

        if (! startUrl.startsWith("http")) {
            startUrl = this.getString(R.string.api_base_url) + startUrl;
        }

        this.mSecureHeadersHost = Uri.parse(startUrl).getHost();

        // nav bar
        this.mTopLinearLayout = this.findViewById(R.id.top_linear_layout);
        this.mTopLinearLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        // need a weightsum for each using a weight
        this.mTopLinearLayout.setWeightSum(9);

        // Done button
        Typeface typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        doneButton.setBackgroundColor(Color.TRANSPARENT);
        doneButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Zero width plus a weight lets the LinearLayout split the bar by weight instead of by
        // content width.
        LinearLayout.LayoutParams doneButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        doneButtonParams.weight = 2;
        doneButton.setLayoutParams(doneButtonParams);

        if (typeface != null) {
            doneButton.setTypeface(typeface);
        }

        doneButton.setOnClickListener( clickedView -> finish() );

        this.mTopLinearLayout.addView(doneButton);

        // title text view - position in between done button and share/back/forward buttons
        TextView titleTextView = new TextView(this);
        titleTextView.setText(this.mTitle);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        titleTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.weight = 5;
        titleTextView.setLayoutParams(titleParams);
        if (typeface != null) {
            titleTextView.setTypeface(typeface);
        }

        this.mTopLinearLayout.addView(titleTextView);

        // share button - shown when viewing pdf/image or a shareable host
        this.mShareButton = new Button(this);
        this.mShareButton.setText("Share");
        this.mShareButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        this.mShareButton.setBackgroundColor(Color.TRANSPARENT);
        this.mShareButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        shareParams.weight = 2;

        this.mShareButton.setLayoutParams(shareParams);

        if (typeface != null) {
            this.mShareButton.setTypeface(typeface);
        }

        // copy of the start url for the initial nav buttons below
        String url = startUrl;

        // If the WebView's current host is in mOverrideShareableUrls, only the link is shared as
        // text. Otherwise the file at the url field is downloaded and shared through FileProvider.
        this.mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String urlString = mWebView.getUrl();

                    // A null or unparseable current URL throws MalformedURLException here, which
                    // falls through to the download-and-share path.
                    URL url = new URL(urlString);

                    if (mOverrideShareableUrls.contains(url.getHost())) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, urlString);

                        context.startActivity(shareIntent);
                        return;
                    }
                } catch (MalformedURLException ex) {
                    // continue with file share method below
                }

                new DownloadFileFromURL(GolferWebView.this) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        startProgress("Downloading file");
                    }

                    @Override
                    protected void onPostExecute( String localFilePath ) {
                        endProgress();

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);

                        // The MIME type is chosen from the local file's suffix, and anything other
                        // than pdf or jpg is shared as png. For example, "Course_Map.pdf" gives
                        // application/pdf.
                        if (localFilePath.endsWith("pdf")) {
                            shareIntent.setType("application/pdf");
                        }
                        else if (localFilePath.endsWith("jpg")) {
                            shareIntent.setType("application/jpg");
                        }
                        else {
                            shareIntent.setType("application/png");
                        }

                        // FileProvider turns the local path into a content URI that the receiving
                        // app can read. The authority string must match the provider registered
                        // under that same authority.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile( context,
                                context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
                                new File(localFilePath) ) );

                        context.startActivity(shareIntent);
                    }
                }.execute(GolferWebView.this.url, mTitle.replace(" ", "_") + "." + mFileExtension);
            }
        } );

        // back button
        this.mWebViewBackButton = new ImageButton(this);
        this.mWebViewBackButton.setImageDrawable(getResources().getDrawable(R.drawable.mdtp_ic_chevron_left_black_24dp));
        this.mWebViewBackButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        this.mWebViewBackButton.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        backParams.weight = 1;

        this.mWebViewBackButton.setLayoutParams(backParams);

        this.mWebViewBackButton.setOnClickListener( clickedView -> {
            // Navigation happens only when the WebView history allows it; otherwise the tap does
            // nothing.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } );

        // forward button
        this.mWebViewForwardButton = new ImageButton(this);
        this.mWebViewForwardButton.setImageDrawable(getResources().getDrawable(R.drawable.mdtp_ic_chevron_right_black_24dp));
        this.mWebViewForwardButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        this.mWebViewForwardButton.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams forwardParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        forwardParams.weight = 1;

        this.mWebViewForwardButton.setLayoutParams(forwardParams);

        this.mWebViewForwardButton.setOnClickListener( clickedView -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } );

        this.progressBar = this.findViewById(R.id.progress_bar);

        // web view
        this.mWebView = this.findViewById(R.id.mWebView);
        this.mWebView.getSettings().setJavaScriptEnabled(true);

        // Overview mode together with a wide viewport makes pages lay out at their declared width
        // and zoom out to fit the screen.
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        this.mWebView.getSettings().setUseWideViewPort(true);

        this.mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.mWebView.setScrollbarFadingEnabled(false);

        // Only a "signed" launch attempts SSO. If the constructor throws, mSSOConfiguration stays
        // null and every SSO branch in this class is skipped.
        if (intent.getBooleanExtra("signed",  false)) {
            try {
                this.mSSOConfiguration = new SSOConfiguration(this.getIntent().getExtras().getString("overrideSSOKey",null));
            }
            catch (Exception e) {
                this.mSSOConfiguration = null;
                Log.d(TAG, "No SSO config created...");
            }
        }

        // configure custom user agent, if supplied
        if (this.mSSOConfiguration != null && Common.isStringValid(this.mSSOConfiguration.getUserAgent())) {
            this.setCustomUserAgent(this.mSSOConfiguration.getUserAgent());
        }
        else {
            HttpUrl httpUrl = HttpUrl.parse(startUrl);
            if (httpUrl != null) {
                String userAgentString = httpUrl.queryParameter("userAgentString");
                if (Common.isStringValid(userAgentString)) {
                    setCustomUserAgent(userAgentString);
                }
            }
        }

        // Third-party cookies and mixed content mode are configured only on API 21 and later,
        // where these WebView settings exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(this.mWebView, true);

            this.mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Allows page scripts to call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        this.mWebView.setWebChromeClient(new WebChromeClient () {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public boolean onJsAlert( WebView view, String url, String message, JsResult result ){
                // Messages that the SSO configuration marks for bypass are confirmed silently, so
                // login scripts continue without a dialog.
                if (mSSOConfiguration != null && mSSOConfiguration.shouldBypassPopup(message)) {
                    result.confirm();
                    return true;
                }

                showJSAlertDialog( view.getContext(),
                    StringUtil.getLocalizableString(view.getContext(), R.string.prompt_alert_header),
                    message,
                    StringUtil.getLocalizableString(view.getContext(), R.string.prompt_confirm_button),
                    null,
                    result );
                // Returning true tells the WebView the app owns the dialog. The JsResult must then
                // be confirmed or cancelled, which showJSAlertDialog does from its buttons.
                return true;
            }

            @Override
            public boolean onJsConfirm( WebView view, String url, String message, final JsResult result ) {
                if (mSSOConfiguration != null && mSSOConfiguration.shouldBypassPopup(message)) {
                    result.confirm();
                    return true;
                }

                // Unlike the alert, a confirm also gets a back button, which maps to
                // result.cancel().
                showJSAlertDialog( view.getContext(),
                    StringUtil.getLocalizableString(view.getContext(), R.string.prompt_confirm_header),
                    message,
                    StringUtil.getLocalizableString(view.getContext(), R.string.prompt_confirm_button),
                    StringUtil.getLocalizableString(view.getContext(), R.string.prompt_back_button),
                    result );
                return true;
            }
        });

        GolferWebViewClient webViewClient = new GolferWebViewClient();

        this.mWebView.setWebViewClient( webViewClient );

        // load the initial url through the client's own url handling
        webViewClient.shouldOverrideUrlLoading(this.mWebView, startUrl);

        // set default right nav buttons for the initial url
        this.updateRightNavButtonsForUrl(url);

        // This Broadcast Receiver is used to update the right nav buttons in the web view
        // when the url changes in the web views GolferWebViewClient below
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mWebViewUrlChangedReceiver, new IntentFilter(WEB_VIEW_URL_CHANGED_INTENT_NAME));

        if (this.mSSOConfiguration != null) {
            // mCoverView is looked up only with SSO enabled; every code path that touches it is
            // reached only when mSSOConfiguration is non-null.
            this.mCoverView = (FrameLayout)findViewById(R.id.cover_view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen name to Firebase Analytics on every resume, not only when the
        // activity is first created.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Web View", null);
    }

    /**
     * Percent-decodes the value before applying it; for example, "Golf%2F1.0" becomes "Golf/1.0".
     * If decoding fails, the WebView keeps its current user agent.
     */
    private void setCustomUserAgent( String userAgent ) {
        String newUserAgent;

        try {
            newUserAgent = URLDecoder.decode(userAgent, "UTF-8");
            this.mWebView.getSettings().setUserAgentString(newUserAgent);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the URL's host matches the start host or the API base host, ignoring case.
     * URLs without a host, such as "mailto:" links, return false.
     */
    private boolean isSecureHeadersHost( String url ) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }

        return host.equalsIgnoreCase(this.mSecureHeadersHost) ||
            host.equalsIgnoreCase(Uri.parse(this.getString(R.string.api_base_url)).getHost());
    }

    /**
     * Finds the container on first use. Showing replaces the fragment and reveals the container
     * and cover. Hiding only hides the container; the cover is left for the page-load logic to
     * remove.
     */
    private void showSSOCredentialsFragment( Boolean showFragment ) {
        if (this.mSSOConfiguration == null) {
            return;
        }

        if (this.mFragmentContainer == null) {
            this.mFragmentContainer = findViewById(R.id.credentials_frame_layout);

            // Re-ids the container so replace(FRAGMENT_VIEW_ID, …) can find it. Because
            // mFragmentContainer is cached, this runs only once.
            this.mFragmentContainer.setId(FRAGMENT_VIEW_ID);
        }

        if (showFragment) {
            SSOCredentialsFragment credentialsFragment = SSOCredentialsFragment.newInstance(this.mSSOConfiguration);
            // Adding the fragment to the back stack lets the system back button pop it.
            getSupportFragmentManager().beginTransaction().replace(FRAGMENT_VIEW_ID, credentialsFragment).addToBackStack(null).commit();

            this.mFragmentContainer.setVisibility(View.VISIBLE);
            this.mCoverView.setVisibility(View.VISIBLE);
        }
        else {
            this.mFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mWebViewUrlChangedReceiver);

        super.onDestroy();
    }

    // This Broadcast Receiver is used to update the right nav buttons in the web view when the url changes
    private BroadcastReceiver mWebViewUrlChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives the broadcasts sent at the top of
            // GolferWebViewClient.shouldOverrideUrlLoading.
            String newUrl = intent.getStringExtra("url");

            updateRightNavButtonsForUrl(newUrl);
        }
    };

    private void updateRightNavButtonsForUrl(String newUrl) {
        // Stored first so that the Share button downloads whatever URL was last announced.
        this.url = newUrl;

        // Remove all right nav views before potentially re-adding them below
        this.mTopLinearLayout.removeView(mShareButton);
        this.mTopLinearLayout.removeView(mWebViewBackButton);
        this.mTopLinearLayout.removeView(mWebViewForwardButton);

        // if current url is an image or pdf, show only the share button
        String lastCharactersUrl = newUrl.toLowerCase();
        if (lastCharactersUrl.endsWith("pdf") || lastCharactersUrl.endsWith("jpg") ||
            lastCharactersUrl.endsWith("png") || lastCharactersUrl.endsWith("jpeg")) {
            this.mTopLinearLayout.addView(mShareButton);
        }
        else {
            try {
                // Strings without a protocol throw MalformedURLException and get back and forward
                // buttons.
                URL url = new URL(newUrl);

                if (mOverrideShareableUrls.contains(url.getHost())) {
                    this.mTopLinearLayout.addView(mShareButton);
                }
                else {
                    // else add back and forward buttons
                    this.mTopLinearLayout.addView(mWebViewBackButton);
                    this.mTopLinearLayout.addView(mWebViewForwardButton);
                }
            } catch (MalformedURLException ex) {
                // if it is not a url, show back/forward buttons
                this.mTopLinearLayout.addView(mWebViewBackButton);
                this.mTopLinearLayout.addView(mWebViewForwardButton);
            }
        }
    }

    private class GolferWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The broadcast goes out before any branching, so the buttons and the url field update
            // even for mailto, tel and ICS links that never load in the WebView.
            Log.d(TAG, "url: " + url);

            // This Broadcast Sender is used to update the right nav buttons in the web view when the url changes
            Intent intent = new Intent(WEB_VIEW_URL_CHANGED_INTENT_NAME);

            intent.putExtra("url", url);

            LocalBroadcastManager.getInstance(GolferWebView.this).sendBroadcast(intent);

            // if pdf url...
            if (url.endsWith("pdf")) {
                mFileExtension = "pdf";

                Log.d(TAG, "dave here");
                // setting the web view to GONE and the PDF view to VISIBLE

                view.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                PDFView pdfView = (PDFView) findViewById(R.id.pdfWebView);

                try {
                    // download as temp file
                    new DownloadFileFromURL(GolferWebView.this) {
                        // give the downloaded/temp file name a pdf extension
                        @Override
                        protected void onPostExecute( String filePath ) {

                            File file = new File(filePath);

                            Uri fileUri = FileProvider.getUriForFile(
                                    context,
                                    context.getApplicationContext().getPackageName()
                                            + ".com.tordeno.android.golfer.provider",
                                    file);

                            Log.d(TAG, String.format("File size: %s", file.length()));
                            Log.d(TAG, String.format("File path: %s", filePath));
                            Log.d(TAG, String.format("File uri: %s", fileUri));

                            pdfView.fromUri(fileUri)
                                    .onRender(page -> pdfView.fitToWidth(0))
                                    .onError(e -> {
                                        Log.d(TAG, "onError: " + e.getMessage());
                                    })
                                    .load();
                        }
                    }.execute(url, "tempfile.pdf");
                }
                catch (Exception e) {
                    Log.d(TAG, String.valueOf(e));

                    Toast toast = Toast.makeText(context, "Sorry, something went wrong with the PDF", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else if (url != null && url.length() >= 7 && url.substring(0, 7).equalsIgnoreCase("mailto:")) {
                Intent mailToIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                view.getContext().startActivity(mailToIntent);
            }
            else if (url != null && url.length() >= 4 && url.substring(0, 4).equalsIgnoreCase("tel:")) {
                try {
                    // Builds a call command from the number; for example, "tel:5551234" gives
                    // "||call|5551234". ExecutableAction parses this into the title, subtitle,
                    // action and arguments passed to the launcher.
                    String generatedCommand = String.format("||call|%s", url.substring(4));

                    ExecutableAction action = new ExecutableAction(generatedCommand, true);

                    LauncherFactory.CreateLauncher(GolferWebView.this.context,
                            null,
                            false,
                            action.getTitle(),
                            action.getSubtitle(),
                            action.getAction(),
                            action.getArgs().toArray(new String[0])
                    ).run();
                }
                catch (Exception ex) {
                    Log.d(TAG, ex.getMessage());
                    Toast toast = Toast.makeText(context, "Sorry, unable to start call", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else if (icsConfiguration.isURLAnICSFile(url)) {
                // The WebView's cookies for this URL are forwarded so the ICS request carries the
                // same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                String joinedCookies = "";

                if (cookies != null) {
                    // For example, "a=1; b=2" becomes "a=1,b=2". With no cookies, an empty Cookie
                    // header is sent.
                    String[] sepCookies = cookies.split("; "); // Splitting each cookie
                    joinedCookies = String.join(",", Arrays.asList(sepCookies)); // Joining the cookies with , separator
                }

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(url.trim())
                        .addHeader("Cookie", joinedCookies)
                        .build();

                // Built once and reused by every failure path. It is always posted through
                // runOnUiThread because OkHttp callbacks run off the main thread.
                final Runnable errorAddingCalendar = () -> Common.showAlertDialog(GolferWebView.this, "Error", "Unable to add this event to your calendar.", "OK", null, null);

                GolferWebView.this.startProgress("Getting event details...");

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        GolferWebView.this.endProgress();

                        GolferWebView.this.runOnUiThread(errorAddingCalendar);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        GolferWebView.this.endProgress();

                        // Every failure path shows the same dialog, but the try/catch only handles
                        // FileNotFoundException and ParserException. Other IOExceptions from
                        // reading propagate out of onResponse.
                        if (response.body() != null) {
                            try {
                                InputStream inputStream = response.body().byteStream();
                                CalendarBuilder builder = new CalendarBuilder();
                                Calendar calendar = builder.build(inputStream);

                                ComponentList componentList = calendar.getComponents();

                                // Only the first component is used, and only if it is a VEvent.
                                // Otherwise neither a calendar intent nor the error dialog
                                // appears.
                                if (componentList != null && componentList.size() > 0 && componentList.get(0) instanceof VEvent) {
                                    VEvent event = (VEvent)componentList.get(0);

                                    Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
                                    calendarIntent.setType("vnd.android.cursor.item/event");

                                    if (event.getSummary() != null) {
                                        calendarIntent.putExtra(CalendarContract.Events.TITLE, event.getSummary().getValue());
                                    }
                                    if (event.getDescription() != null) {
                                        calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription().getValue());
                                    }
                                    if (event.getStartDate() != null) {
                                        // getDate().getTime() yields epoch milliseconds, the unit
                                        // the CalendarContract begin and end extras expect.
                                        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartDate().getDate().getTime());
                                    }
                                    if (event.getEndDate() != null) {
                                        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndDate().getDate().getTime());
                                    }
                                    if (event.getLocation() != null) {
                                        calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation().getValue());
                                    }

                                    startActivityForResult(calendarIntent, ADD_TO_CALENDAR);
                                }
                            }
                            catch (FileNotFoundException ex) {
                                Log.d(TAG, ex.getMessage());

                                GolferWebView.this.runOnUiThread(errorAddingCalendar);
                            }
                            catch (ParserException ex) {
                                Log.d(TAG, ex.getMessage());

                                GolferWebView.this.runOnUiThread(errorAddingCalendar);
                            }
                        }
                        else {
                            GolferWebView.this.runOnUiThread(errorAddingCalendar);
                        }
                    }
                });
            }
            else if (addSecureHeaders && isSecureHeadersHost(url)) {
                // This branch needs both the launch extra and a matching host (see
                // isSecureHeadersHost); the headers are computed per URL by
                // Common.getSecureHeaders.
                view.getSettings().setBuiltInZoomControls(true);

                Map<String, String> headers = Common.getSecureHeaders(url);
                view.loadUrl(url, headers);
            }
            else {
                // if jpg or png
                if (url.endsWith("jpg")) {
                    mFileExtension = "jpg";
                }
                else if (url.endsWith("png")) {
                    mFileExtension = "png";
                }

                view.getSettings().setBuiltInZoomControls(true);
                view.loadUrl(url);
            }

            // Always true: the WebView never loads a URL on its own, and every branch either calls
            // loadUrl itself or hands the URL off elsewhere.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            super.onPageStarted(view, url, favIcon);

            // Cleared again in onPageFinished; the login timer refuses to hide the cover while
            // this is true.
            mIsWebViewLoading = true;

            progressBar.setVisibility(View.VISIBLE);

            if (mSSOConfiguration != null) {
                // Skipped while the credentials fragment is visible or the URL belongs to the
                // login process. In those states the cover and login flag are left untouched.
                Boolean shouldEvaluateURL = (mFragmentContainer == null || mFragmentContainer.getVisibility() != View.VISIBLE) &&
                    ! mSSOConfiguration.isUrlLoginProcess(url);

                if (shouldEvaluateURL) {
                    // A login page shows the cover so it stays hidden during automatic login. Any
                    // other page ends the login attempt, which also stops the timer.
                    if (mSSOConfiguration.isUrlLoginPage(url)) {
                        mCoverView.setVisibility(View.VISIBLE);
                    }
                    else {
                        setAttemptingLogin(false);
                    }
                }
            }

            // Recorded last, after the SSO checks, so onPageFinished can tell whether this same
            // URL has finished loading.
            mLastPageStartUrl = url;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            mIsWebViewLoading = false;

            progressBar.setVisibility(View.GONE);

            // Any configured on-load JavaScript runs after every page finishes, before the login
            // logic below.
            if ( mSSOConfiguration != null && mSSOConfiguration.getOnDidLoadJavascript() != null && mSSOConfiguration.getOnDidLoadJavascript().length() > 0 ) {
                view.evaluateJavascript(mSSOConfiguration.getOnDidLoadJavascript(), null);
            }

            Boolean didLoadSamePage = mLastPageStartUrl != null && mLastPageStartUrl.equals(url);
            if (didLoadSamePage || (! mIsAttemptingLogin && mSSOConfiguration != null && mSSOConfiguration.isUrlLoginPage(url))) {
                // Cleared so a later finish for the same URL, without a new start, is not treated
                // as the same page again.
                mLastPageStartUrl = null;

                Boolean shouldContinue = mSSOConfiguration != null && (mFragmentContainer == null || mFragmentContainer.getVisibility() != View.VISIBLE) && ! mSSOConfiguration.isUrlLoginProcess(url);

                if (shouldContinue) {
                    // Reaching a page other than the login page means the login completed. The
                    // cover is hidden after a 1500 ms delay and the attempt ends.
                    if (! mSSOConfiguration.isUrlLoginPage(url)) {
                        if (mCoverView.getVisibility() != View.GONE) {
                            Handler handler = new Handler();

                            handler.postDelayed(() -> { mCoverView.setVisibility(View.GONE); }, 1500);
                        }

                        setAttemptingLogin(false);
                    }
                    else if (mIsAttemptingLogin) {
                        // login page shown again while attempting login: drop the stored credentials and reload
                        mSSOConfiguration.invalidateCredentials(GolferWebView.this);
                        setAttemptingLogin( false);

                        mWebView.loadUrl(url);
                    }
                    else {
                        // Either the script is ready, in which case the attempt is marked
                        // (starting the timer) and the script is injected; or credentials are
                        // needed, in which case the callbacks are kept and the credentials
                        // fragment is shown.
                        mSSOConfiguration.generateJavascript(GolferWebView.this, new SSOConfiguration.GenerateJavascriptCallbacks() {
                            @Override
                            public void javascriptCreated(String script) {
                                setAttemptingLogin(true);

                                mWebView.evaluateJavascript(script, null);
                            }

                            @Override
                            public void collectCredentials( SSOConfiguration.CollectCredentialsCallbacks callbacks ) {
                                mCollectCredentialsCallbacks = callbacks;

                                showSSOCredentialsFragment(true);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onSSOCredentialsSubmit(String username, String password) {
        // Credentials are saved before the pending callback runs, so later generateJavascript
        // calls can find them.
        this.mSSOConfiguration.saveCredentials(this, username, password);

        this.showSSOCredentialsFragment(false);

        // The callback is cleared after use, so a second submit never reaches the same callbacks.
        if (this.mCollectCredentialsCallbacks != null) {
            this.mCollectCredentialsCallbacks.credentialsSet(username, password);
            this.mCollectCredentialsCallbacks = null;
        }
    }

    /**
     * Passing true with no timer starts one that polls every 3000 ms on the UI thread. Passing
     * false cancels any timer. Passing true while a timer already runs also takes the else branch
     * and cancels that timer.
     */
    public void setAttemptingLogin( Boolean isAttemptingLogin ) {
        this.mIsAttemptingLogin = isAttemptingLogin;

        if (isAttemptingLogin && this.mLoginTimer == null) {
            this.mLoginTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    GolferWebView.this.runOnUiThread(() -> {
                        // The cover is hidden and polling stops only when the cover is showing, no
                        // load is in progress, and the current URL is neither a login page nor
                        // part of the login process.
                        if (GolferWebView.this.mCoverView.getVisibility() != View.GONE && mSSOConfiguration != null && ! mIsWebViewLoading && ! mSSOConfiguration.isUrlLoginPage(mWebView.getUrl()) && ! mSSOConfiguration.isUrlLoginProcess(mWebView.getUrl()) ) {
                            GolferWebView.this.mCoverView.setVisibility(View.GONE);

                            GolferWebView.this.mLoginTimer.cancel();
                            GolferWebView.this.mLoginTimer = null;
                        }
                    });
                }
            };

            // Zero delay means the first check runs at once, then repeats every 3000 ms.
            this.mLoginTimer.schedule(task, 0, 3000);
        }
        else if (this.mLoginTimer != null) {
            this.mLoginTimer.cancel();
            this.mLoginTimer = null;
        }
    }

    /**
     * Cancelling the credentials fragment closes the whole activity, not just the fragment.
     */
    @Override
    public void onRequestedCancel() {
        this.finish();
    }

    /**
     * The positive button confirms the JsResult. A negative button, which cancels it, is added
     * only when cancelButtonTitle is valid, so an alert gets just one button.
     */
    private void showJSAlertDialog(Context context, String title, String message, String yesButtonTitle, String cancelButtonTitle, final JsResult result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesButtonTitle, (dialogInterface, which) -> result.confirm());

        if (Common.isStringValid(cancelButtonTitle)) {
            dialog.setNegativeButton(cancelButtonTitle, (dialogInterface, which) -> result.cancel());
        }

        final AlertDialog alertDialog = dialog.create();

        // Button colors are set in the show listener because getButton returns the buttons only
        // once the dialog is shown.
        alertDialog.setOnShowListener(dialogInterface -> {
            final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(BrandAttribute.brandSectionColor());

            if (Common.isStringValid(cancelButtonTitle)) {
                final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(BrandAttribute.brandSectionColor());
            }
        });

        alertDialog.show();
    }
}
