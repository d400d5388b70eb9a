/*
 * Runs Robolectric tests of the routes that hand over to other apps or to system screens. menu()
 * taps a home menu item through Routes, and contact() picks a choice from the home screen's
 * contact dialog. Both return the next intent the application started, or null when none was
 * started. Granting permissions, installing a package or toggling Bluetooth between calls changes
 * what the same route does.
 */
package com.tordeno.android.golfer.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The routes that hand over to the phone: the intent each starts is the result. */
public class PhoneRoutesTest extends AppTestCase {
    private HomeActivity home;

    @Before
    public void signInAsAlex() {
        home = (HomeActivity) signedIn();
    }

    private Intent menu(String title) {
        Routes.tapMenuItem(home, title);
        // getNextStartedActivity removes the intent it returns, so each call sees only intents
        // started after the previous call.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A choice under the home screen's "Contact the Club" button. */
    private Intent contact(String choice) {
        click(home, "Contact the Club");
        click(dialog(), choice);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void externalUrlOpensTheBrowser() {
        Intent view = menu("Open in Browser");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8765/files/web/club.html", view.getDataString());
    }

    @Test
    public void externalAppOpensTheAppOrElseItsStorePage() {
        // With the app not installed, the route opens its store page; once a launcher activity is
        // registered for that package, the same item starts that component instead.
        assertEquals("market://details?id=com.example.courseguide", menu("Course Guide App").getDataString());

        ComponentName main = new ComponentName("com.example.courseguide", "com.example.courseguide.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        // An instance initializer adds the launcher category to the filter as it is built.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        assertEquals(main, menu("Course Guide App").getComponent());
    }

    @Test
    public void mapsShowTheWayToTheClub() {
        assertEquals("http://maps.google.com/maps?daddr=1 Club Drive, Miami, FL 33101", menu("Address").getDataString());
        assertEquals("http://maps.google.com/maps?daddr=25.7605,-80.1930", contact("Directions").getDataString());
    }

    @Test
    public void textAndEmailOpenTheirApps() {
        assertEquals("sms:5550100", contact("Text the Concierge").getDataString());
        assertEquals("mailto:info@hideaway.example", contact("E-mail the Club").getDataString());
    }

    @Test
    public void callDialsOnlyWithThePhonePermission() {
        // Without the permission no call starts, and the permission request names only CALL_PHONE.
        assertNull(contact("Call the Front Desk"));
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // A second tap still starts nothing, and the latest toast names the permission it needs.
        assertNull(contact("Call the Front Desk"));
        assertEquals("You must enable the Phone permission for this app in settings to use this feature.", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the route starts ACTION_CALL with tel: data.
        Intent call = contact("Call the Front Desk");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void allowPushAndLocationOpenTheAppsSettings() {
        Intent push = menu("Allow Notifications");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, push.getAction());
        assertEquals(app().getPackageName(), push.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        Intent location = menu("Allow Location");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, location.getAction());
        assertEquals("package:" + app().getPackageName(), location.getDataString());
    }

    @Test
    public void enableBluetoothAsksForPermissionThenToTurnItOn() {
        assertNull(menu("Turn On Bluetooth"));
        // Both Bluetooth permissions are requested together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(menu("Turn On Bluetooth"));
        assertEquals("Bluetooth permission is needed to use this feature.", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter.getDefaultAdapter().disable();
        // With permission and the adapter off, the route asks the system to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, menu("Turn On Bluetooth").getAction());

        BluetoothAdapter.getDefaultAdapter().enable();
        // With the adapter on, no intent starts and a dialog says so instead.
        assertNull(menu("Turn On Bluetooth"));
        assertTrue(texts(dialog()).contains("Bluetooth is already enabled."));
    }
}
