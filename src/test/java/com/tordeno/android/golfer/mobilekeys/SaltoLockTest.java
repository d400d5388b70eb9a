/*
 * Drives the app end to end under Robolectric to check the mobile door key. It covers five areas:
 * a signed-in member's key being fetched and marked redeemed in the server data, and the unlock
 * sheet reporting success, refusal, revocation, timeout or Bluetooth off. It also covers a shake
 * opening the sheet, a member without a key being told so, and right-aligned justified text
 * drawing its words in order. Every test begins with phone(), then places locks with
 * LockRadio.place before or during an unlock. The helpers chain: signedIn gives the home activity,
 * unlock launches the sheet and waits for its view, and shown and showsTitle read only visible
 * text.
 */
package com.tordeno.android.golfer.mobilekeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.oblevex.justinmobile.obscured.JustifiedTextView;
import com.oblevex.justinmobile.sdk.ble.LockRadio;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.mobilekeys.salto.SaltoUnlockView;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import standin.StandIn;

/** The lock key of the second lock system: fetched at sign-in, opening a lock, its errors and retry. */
public class SaltoLockTest extends AppTestCase {

    /** A phone with Bluetooth on and its permissions granted; no lock in range. */
    @Before
    public void phone() {
        // Granted before any test body runs, so the unlock paths are exercised with permissions
        // already in place; only bluetoothOffOffersToTurnItOn changes the phone afterwards, by
        // disabling the adapter.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Placed locks live in LockRadio's static state rather than in a test instance, so it is
        // emptied here; with nothing placed, a search ends in a timeout.
        LockRadio.clear();
    }

    /**
     * Signs in from the freshly launched app and then idles: the condition never becomes true, so
     * waitUntil always spends the full 500 ms before the home activity is returned.
     */
    private static Activity signedIn(String email, String password) {
        Activity home = signIn(settle(launchApp()), email, password);
        waitUntil(() -> false, 500);
        return home;
    }

    private static SaltoUnlockView unlock(Activity home) {
        // Runs the same launcher a home-screen item would, with the unlockdoor code; the wait
        // lasts until both the fragment and its view exist, because shown() calls requireView and
        // would throw on a fragment without a view.
        LauncherFactory.CreateLauncher(home, null, false, "Unlock Door", "Open the nearest door", "unlockdoor").run();
        waitUntil(() -> unlockView(home) != null && unlockView(home).getView() != null, 10000);
        return unlockView(home);
    }

    private static SaltoUnlockView unlockView(Activity home) {
        // Returns null while no fragment carries the tag, which the dismissal wait in the refusal
        // test relies on.
        return (SaltoUnlockView) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("salto_unlock_view");
    }

    private static String shown(SaltoUnlockView view, int id) {
        TextView text = view.requireView().findViewById(id);
        // A hidden TextView yields null rather than its leftover text, so a title or button that
        // is not visible never matches an expected string.
        return text.getVisibility() == android.view.View.VISIBLE ? text.getText().toString() : null;
    }

    private static boolean showsTitle(SaltoUnlockView view, String title, long millis) {
        // Calls equals on the expected title, e.g. "Lock Opened", so a null from a hidden view
        // just means false and the poll keeps going until millis runs out.
        return waitUntil(() -> title.equals(shown(view, R.id.suv_top_text_view)), millis);
    }

    @Test
    public void signInFetchesTheKeyForThisPhoneAndStoresIt() {
        signedIn("alex@hideaway.example", "golf1234");
        // The key arrives after sign-in returns, so the test polls up to five seconds before
        // reading its id.
        assertTrue(waitUntil(() -> MobileKey.getForGolfer(app()) != null, 5000));
        assertEquals("K-100", MobileKey.getForGolfer(app()).keyId);
        // The first member's stored key must now read redeemed and carry a device id, showing the
        // fetch also updated the server-side record.
        JsonObject key = StandIn.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("mobile_key");
        assertEquals("redeemed", key.get("status").getAsString());
        assertNotNull(key.get("device_id"));
    }

    @Test
    public void unlockOpensTheLockInRange() {
        Activity home = signedIn("alex@hideaway.example", "golf1234");
        // Placed before the sheet opens, so the first scan already finds the lock.
        LockRadio.place(new LockRadio.Lock(7));
        SaltoUnlockView view = unlock(home);
        assertTrue(showsTitle(view, "Lock Opened", 5000));
        assertEquals("Done", shown(view, R.id.suv_action_button));
    }

    @Test
    public void aLockThatRefusesOrRevokesTheKeyShowsWhyAndForgetsTheKey() {
        Activity home = signedIn("alex@hideaway.example", "golf1234");
        LockRadio.place(new LockRadio.Lock(9));
        SaltoUnlockView view = unlock(home);
        assertTrue(showsTitle(view, "Error", 5000));
        assertEquals("You do not have access to open this lock", shown(view, R.id.suv_message_text_view));
        // A refusal also removes the stored key, so getForGolfer returns null afterwards.
        assertNull(MobileKey.getForGolfer(app()));

        // The wait lasts until the old fragment is gone, so unlock() below finds the new sheet
        // instead of the dismissed one.
        view.dismiss();
        waitUntil(() -> unlockView(home) == null, 2000);
        LockRadio.clear();
        // Only this lock is in range now; it is built with K-100, the key id stored at sign-in,
        // and it answers that the key is revoked.
        LockRadio.place(new LockRadio.Lock(7, "K-100"));
        view = unlock(home);
        assertTrue(showsTitle(view, "Error", 5000));
        assertEquals("Your key has been revoked", shown(view, R.id.suv_message_text_view));
    }

    @Test
    public void noLockInRangeTimesOutAndTryAgainOpensTheLockThatCame() {
        Activity home = signedIn("alex@hideaway.example", "golf1234");
        SaltoUnlockView view = unlock(home);
        // With no lock placed, the sheet starts searching and must reach its timeout within 15
        // seconds; the lock appears only afterwards, so only the retry can reach it.
        assertEquals("Searching For Locks", shown(view, R.id.suv_top_text_view));
        assertTrue(showsTitle(view, "Timeout Reached", 15000));
        LockRadio.place(new LockRadio.Lock(7));
        // After a timeout the action button acts as try again.
        view.requireView().findViewById(R.id.suv_action_button).performClick();
        assertTrue(showsTitle(view, "Lock Opened", 5000));
    }

    @Test
    public void bluetoothOffOffersToTurnItOn() {
        Activity home = signedIn("alex@hideaway.example", "golf1234");
        // Turned off after sign-in, overriding phone(), so only the unlock attempt meets a
        // disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SaltoUnlockView view = unlock(home);
        assertTrue(showsTitle(view, "Error", 5000));
        assertEquals("Turn On", shown(view, R.id.suv_action_button));
        view.requireView().findViewById(R.id.suv_action_button).performClick();
        // Turn On must start the system request to enable Bluetooth, read back here as the next
        // started intent.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
    }

    @Test
    public void aMemberWithNoKeyIsToldSo() {
        // This member has no key in the data, so a dialog appears instead of the unlock sheet and
        // the test reads the dialog's texts.
        Activity home = signedIn("jamie@hideaway.example", "tennis99");
        LauncherFactory.CreateLauncher(home, null, false, "Unlock Door", "", "unlockdoor").run();
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("You do not currently have a mobile key assigned to you."), 10000));
    }

    @Test
    public void shakingThePhoneOpensTheLock() {
        signedIn("alex@hideaway.example", "golf1234");
        LockRadio.place(new LockRadio.Lock(7));
        ApplicationPS.getInstance().hearShake();
        // A shake opens the sheet on whichever activity is current, so the sheet is looked up
        // there rather than on a stored home activity.
        Activity current = ApplicationPS.getInstance().getCurrentActivity();
        waitUntil(() -> unlockView(current) != null && unlockView(current).getView() != null, 5000);
        assertTrue(showsTitle(unlockView(current), "Lock Opened", 5000));
    }

    @Test
    public void aRightAlignedJustifiedTextKeepsItsWordsInOrder() {
        JustifiedTextView text = new JustifiedTextView(app());
        text.setTextAlign(Paint.Align.RIGHT);
        text.setJustifiedText("Front door open", true);
        // Given a 400 by 100 layout so the view has a width to justify within before draw is
        // called directly.
        text.layout(0, 0, 400, 100);
        TreeMap<Float, String> byPlace = new TreeMap<>();
        // Each drawn word is recorded under its x; the TreeMap keeps keys sorted, so its values
        // read left to right and must come out Front, door, open despite right alignment.
        text.draw(new Canvas() {
            @Override public void drawText(String drawn, float x, float y, Paint paint) { byPlace.put(x, drawn); }
        });
        assertEquals(List.of("Front", "door", "open"), new ArrayList<>(byPlace.values()));
    }
}
