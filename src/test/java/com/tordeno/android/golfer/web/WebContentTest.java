/*
 * Drives the golfer app's web screens under Robolectric, where the web view fetches nothing, so
 * each test plays the page's part itself. Each test signs in, then taps a home menu item or starts
 * a screen directly. Page loads and followed links are simulated by calling the web view client
 * the app installed. The tests then check the last loaded address, the last evaluated script,
 * dialogs, toasts and started intents. The @Before method resets FileProvider's static state and
 * grants both storage permissions, and single tests revoke them where needed.
 */
package com.tordeno.android.golfer.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ZoomableImageActivity;
import com.tordeno.android.golfer.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Web content: the url routes, signed and SSO pages, member documents, files opened from a page. */
public class WebContentTest extends AppTestCase {
    /**
     * Every expected page address is this prefix plus a file name and, for some routes, a query.
     */
    private static final String WEB = "http://127.0.0.1:8765/files/web/";
    private HomeActivity home;

    /**
     * Runs before every test, so each one starts on a fresh HomeActivity with storage access
     * granted.
     */
    @Before
    public void signInAsAlex() throws ReflectiveOperationException {
        // FileProvider keeps the folders it resolved in a static cache; each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it has to be made accessible before it can be read.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        home = (HomeActivity) signedIn();
        // Both permissions are granted because the url routes ask for both;
        // urlWithoutStoragePermissionAsksForIt denies the read permission again.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private GolferWebView open(String menuItem) {
        Routes.tapMenuItem(home, menuItem);
        // The cast fails with a ClassCastException if the tap opens any screen other than a
        // GolferWebView.
        return (GolferWebView) next(5000);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.mWebView);
    }

    private static String loaded(Activity page) {
        // This is only the last address handed to the web view; it says nothing about whether that
        // page finished loading.
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /** The web view reports that it loaded this address. */
    private static void pageLoads(Activity page, String url) {
        WebView view = web(page);
        // Starting and finishing the load in this order is what a real web view reports, and the
        // app's form filling waits for the finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        run(100);
    }

    /** A link on the page is followed. */
    private static void follow(Activity page, String url) {
        // The returned flag is ignored; callers assert on the dialogs or intents the app produces
        // instead.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    private static String script(Activity page) {
        // Only the last evaluated script is visible, so a test must read it before anything else
        // runs script.
        return shadowOf(web(page)).getLastEvaluatedJavascript();
    }

    @Test
    public void urlOpensThePageUnderItsTitle() {
        GolferWebView page = open("Club Website");
        assertEquals(WEB + "club.html", loaded(page));
        assertTrue(texts(page).contains("Club Website"));
    }

    @Test
    public void urlWithoutStoragePermissionAsksForIt() {
        // Only the read permission is denied; the write permission stays granted from setup, yet
        // the request below must still name both.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Routes.tapMenuItem(home, "Club Website");
        // A null result shows that no web screen opened while the permission is missing.
        assertNull(next(1000));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The second tap, with the permission still denied, is expected to end in the settings
        // toast.
        Routes.tapMenuItem(home, "Club Website");
        assertNull(next(1000));
        assertEquals("You must enable the Storage permission for this app in settings to use this feature.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedUrlCarriesTheMemberAndAValidSignature() throws Exception {
        String url = loaded(open("Account Summary"));
        // The query order is fixed: view, golfer_id, timestamp, and the signature last.
        assertTrue(url, url.startsWith(WEB + "account.html?view=summary&golfer_id=1&timestamp="));
        Uri query = Uri.parse(url.trim());
        String timestamp = query.getQueryParameter("timestamp");
        // Recomputes the signature independently: HMAC-SHA1, keyed by the UTF-8 bytes of the
        // shared key string, over the golfer id, a newline and the timestamp, then Base64 encoded.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("SIGNATURE_SHARED_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(("1\n" + timestamp).getBytes(StandardCharsets.UTF_8)));
        // The offset 11 is the length of "&signature=", so everything after it is read as the
        // signature; decoding undoes the percent-escaping of Base64's '+', '/' and '='.
        assertEquals(expected, Uri.decode(url.substring(url.indexOf("&signature=") + 11)).trim());
        // The timestamp is in milliseconds and must lie within one minute of the clock.
        assertTrue(Math.abs(Long.parseLong(timestamp) - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void ssoPageAsksOnceForCredentialsThenSignsInWithTheStoredOnes() {
        GolferWebView page = open("Members Portal");
        assertEquals(WEB + "portal.html", loaded(page));
        // The credentials form and its notice appear only after the portal page reports that it
        // has finished.
        pageLoads(page, WEB + "portal.html");
        assertTrue(texts(page).contains("Your portal sign-in is kept on this device only."));

        click(page, "Submit");
        // Submitting with an empty username shows a dialog whose second text is the message.
        assertEquals("The username field is required.", texts(dialog()).get(1));
        dialog().dismiss();

        ((TextView) view(page, R.id.username_edit_text)).setText("alex");
        ((TextView) view(page, R.id.password_edit_text)).setText("p\"ss");
        click(page, "Submit");
        String script = script(page);
        assertTrue(script, script.contains("document.getElementById(\"username\").value=\"alex\""));
        // The Java literal here is p\"ss, which is the escaped form the script must contain.
        assertTrue(script, script.contains("document.getElementById(\"password\").value=\"p\\\"ss\""));
        // The script fills both fields, clicks the sign-in button, and yields true as the last
        // value of a comma expression.
        assertTrue(script, script.endsWith("document.getElementById(\"sign-in\").click(),true);"));
        // Another page loading after submit stands for a successful sign-in, so the credentials
        // are expected to be kept for the next visit.
        pageLoads(page, WEB + "club.html");
        page.finish();

        GolferWebView again = open("Members Portal");
        pageLoads(again, WEB + "portal.html");
        // On the second visit the stored username is filled straight away, and the one-time notice
        // is no longer shown.
        assertTrue(script(again), script(again).contains("value=\"alex\""));
        assertFalse(texts(again).contains("Your portal sign-in is kept on this device only."));
    }

    @Test
    public void rejectedCredentialsAreDroppedAndAskedForAgain() {
        GolferWebView page = open("Members Portal");
        pageLoads(page, WEB + "portal.html");
        ((TextView) view(page, R.id.username_edit_text)).setText("alex");
        ((TextView) view(page, R.id.password_edit_text)).setText("wrong");
        click(page, "Submit");
        // The portal page loading again right after submit stands for rejected credentials.
        pageLoads(page, WEB + "portal.html");
        assertEquals(WEB + "portal.html", loaded(page));
        pageLoads(page, WEB + "portal.html");
        assertTrue(texts(page).contains("That user name or password did not work. Please enter them again."));
        // The stored username is dropped, so the form comes back empty.
        assertEquals("", ((TextView) view(page, R.id.username_edit_text)).getText().toString());
    }

    @Test
    public void ghinPostStoresTheMembersGhinLoginAndSignsInWithIt() {
        Routes.tapMenuItem(home, "GHIN Handicap");
        GolferWebView page = (GolferWebView) next(5000);
        assertEquals(WEB + "ghin.html", loaded(page));
        pageLoads(page, WEB + "ghin.html");
        // Nothing is typed here; the member's GHIN login must already be in the script once the
        // page finishes loading.
        assertTrue(script(page), script(page).contains("document.getElementById(\"username\").value=\"1234567\""));
        assertTrue(script(page), script(page).contains("document.getElementById(\"password\").value=\"ghin-pass\""));
        pageLoads(page, WEB + "club.html");
    }

    @Test
    public void hummUrlFillsInTheMemberNumber() {
        // The member number is appended to the survey address as the member query parameter.
        assertEquals(WEB + "survey.html?member=M100", loaded(open("Member Survey")));
    }

    @Test
    public void memberDocumentOpensAsPdfFromTheServer() throws Exception {
        Routes.tapMenuItem(home, "Member Documents");
        // The document list arrives asynchronously, so the test waits for the dialog rather than
        // reading it at once.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Member Documents", shadowOf(list).getTitle().toString());
        assertEquals(Arrays.asList("Club rules", "Golf course policies", "Cancel"), Arrays.asList(shadowOf(list).getItems()));
        shadowOf(list).clickOnItem(0);
        GolferWebView page = (GolferWebView) next(1000);
        // A document is shown as a PDF rather than a page, so the web view stays hidden.
        assertEquals(View.GONE, web(page).getVisibility());
        File pdf = new File(page.getExternalCacheDir(), "tempfile.pdf");
        // The PDF is written in the background; the test polls until the file is not empty.
        assertTrue(waitUntil(() -> pdf.length() > 0, 5000));
        // The file's text begins with the name of the chosen item, which was item 0.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).startsWith("Club rules:"));
        assertTrue(texts(page).contains("Share"));
    }

    @Test
    public void calendarFileOnAPageIsAddedToTheCalendar() {
        GolferWebView page = open("Club Calendar");
        follow(page, WEB + "member-night.ics");
        // Following a .ics link must start a calendar insert carrying the event's title, location
        // and start time in epoch milliseconds.
        Intent insert = waitForStarted(page, Intent.ACTION_INSERT);
        assertNotNull(insert);
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals("Member Night", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Clubhouse Terrace", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(Instant.parse("2023-04-15T23:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void calendarFileThatCannotBeReadShowsTheError() {
        GolferWebView page = open("Club Calendar");
        follow(page, WEB + "no-such-event.ics");
        // A calendar file that cannot be read ends in an error dialog, not an insert intent.
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Unable to add this event to your calendar."), 5000));
    }

    @Test
    public void zoomableImageShowsThePhotoAndSharesIt() throws Exception {
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The decoded bytes go into the app's cache directory, and the screen then receives
            // that File as an extra.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQqzXCihiGlgQAlgM3QfcSdGIAAAAASUVORK5CYII="));
        }
        Activity screen = start(new Intent(app(), ZoomableImageActivity.class).putExtra(ZoomableImageActivity.IMAGE_FILE_KEY, photo));
        // The image loads asynchronously, so the test waits until the view has a drawable.
        assertTrue(waitUntil(() -> ((ImageView) view(screen, R.id.zoomable_image_view)).getDrawable() != null, 5000));
        click(screen, "Share");
        assertTrue(waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share starts a chooser, and the real ACTION_SEND intent with its stream is wrapped
        // inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
