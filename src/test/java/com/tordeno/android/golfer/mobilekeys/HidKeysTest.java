/*
 * Exercises the mobile key diagnostics screen, the invitation code flow, the key SDK's start and
 * its event callbacks under Robolectric. Before each test, the static "instance" fields of
 * HIDMobileAccess and of the two SDK entry classes are cleared by reflection, and Bluetooth scan,
 * connect and advertise permissions are granted. The diagnostics screen is launched through
 * LauncherFactory with a role and a support mail address as its arguments; "admin" sees more
 * actions than "member". Health lines are read from HIDMobileAccess's diagnostic logs. An
 * invitation code is either redeemed from the Actions menu or written straight into
 * SecurePreferences before setup.
 */
package com.tordeno.android.golfer.mobilekeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.HIDMobileAccess;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reflect.EventLogger;
import app.reflect.ReaderConnectionEvent;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent;
import com.selbevia.origo.api.OrigoMobileKeysApi;

/**
 * The first key system: the invitation code, the key SDK's start, the diagnostics screen and its
 * actions, and a door opening as far as the SDK gets on this phone.
 */
public class HidKeysTest extends AppTestCase {

    /** Each test is a new process for the key SDK (its singletons start empty). */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        // Clearing comes first, so the next getInstance call in this test builds a new singleton.
        freshKeySdk();
        // Permissions are granted on the application's shadow before any key screen starts, so the
        // key code's permission checks pass.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    /**
     * Each of the three classes must declare a static field named exactly "instance"; otherwise
     * getDeclaredField throws NoSuchFieldException, which the throws clause passes on. Passing
     * null as the target works only because the field is static.
     */
    static void freshKeySdk() throws ReflectiveOperationException {
        for (Class<?> type : Arrays.asList(HIDMobileAccess.class, OrigoMobileKeysApi.class, MobileKeysApi.class)) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            // getDeclaredField also finds private fields, and setAccessible is what lets set()
            // write to one.
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static Activity diagnostics(Activity home, String... args) {
        // The "hidmobile" action opens the diagnostics screen; next waits up to 2000 ms for that
        // activity to start.
        LauncherFactory.CreateLauncher(home, null, false, "Mobile Key Diagnostics", "", "hidmobile", args).run();
        return next(2000);
    }

    private static void action(Activity screen, String action) {
        click(screen, "Actions");
        // The Actions button opens a dialog of action names, and the requested one is clicked by
        // its text.
        click(dialog(), action);
    }

    private static String inviteCode(Activity screen) {
        return text(screen, R.id.mdk_invite_code);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** The health lines the diagnostics screen lists. */
    private static List<String> logs() {
        List<String> logs = new ArrayList<>();
        // Keeps only each entry's message text, in the order the diagnostic holds the entries.
        HIDMobileAccess.getInstance().getDiagnostic().getLogs().forEach(log -> logs.add(log.getMessage()));
        return logs;
    }

    private static void storeInvitationCode(String code) {
        // Stores the code under "hid_invitation_code"; the start test shows initiateInitialSetup
        // initializing the SDK after this.
        new SecurePreferences(app(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true).put("hid_invitation_code", code);
    }

    @Test
    public void diagnosticsShowTheMembersKeyStateAndHealth() {
        Activity home = signedIn();
        Activity screen = diagnostics(home, "admin", "support@hideaway.example");
        List<String> texts = texts(screen);
        // With no code, the card number and external id both show "N/A" and the invitation field
        // is empty.
        assertEquals(Arrays.asList("N/A", "N/A", ""), Arrays.asList(text(screen, R.id.mdk_card_number), text(screen, R.id.mdk_external_id), inviteCode(screen)));
        assertTrue(texts.toString(), texts.contains("You do not have an invitation code. Check with an admin to enroll you into mobile keys."));
        List<String> logs = logs();
        // The list holds four health lines; logs.get(1) and logs.get(2) are its second and third.
        assertEquals(4, ((RecyclerView) view(screen, R.id.mkd_log_recycler_view)).getAdapter().getItemCount());
        assertEquals("Mobile Keys Api not initialized. Check with an admin to see if you are currently enrolled.", logs.get(1));
        assertEquals("Not ready to unlock.", logs.get(2));
    }

    @Test
    public void redeemKeysStoresTheInvitationCodeAndStartsTheKeySdk() {
        Activity home = signedIn();
        Activity screen = diagnostics(home, "admin", "support@hideaway.example");
        action(screen, "Redeem Keys");
        // Redeeming fetches the code and shows it, so the test polls the field until it holds the
        // expected code.
        assertTrue(waitUntil(() -> "ABCD-EFGH-IJKL-MNOP".equals(inviteCode(screen)), 5000));
        // enableHid reports true once a code is stored.
        assertTrue(ApplicationPS.getInstance().enableHid());
        assertTrue(waitUntil(() -> texts(screen).contains("Mobile Keys SDK initialized successfully!"), 5000));
        // The key applet can't be reached on this phone: the SDK's failure shows as the last error.
        List<String> logs = logs();
        assertTrue(logs.contains("Could not fetch mobile keys."));
        // The SDK's failure appears as a line starting with "Error: "; the whole list is the
        // failure message.
        assertTrue(logs.toString(), logs.stream().anyMatch(t -> t.startsWith("Error: ")));
        // With the code stored, an admin may retry the start; with no endpoint set up there is nothing to reset.
        click(screen, "Actions");
        // The dialog's title comes first in texts, followed by the action names.
        assertEquals(Arrays.asList("Actions", "Re-Run Diagnostics", "Send Diagnostics", "Retry initialization", "Redeem Keys"), texts(dialog()));
    }

    @Test
    public void redeemWithoutAnInvitationSaysSoAndOffersTryAgain() {
        // Signs in as a second member who has no invitation code, so Redeem Keys fails.
        Activity home = signIn(settle(launchApp()), "jamie@hideaway.example", "tennis99");
        Activity screen = diagnostics(home, "admin", "support@hideaway.example");
        action(screen, "Redeem Keys");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Try Again"), 5000));
        assertTrue(texts(dialog()).contains("Invitation code could not be fetched. Please check with an admin to enroll user into mobile keys."));
        // enableHid stays false when no code could be fetched.
        assertFalse(ApplicationPS.getInstance().enableHid());
    }

    @Test
    public void sendDiagnosticsMailsTheReportAndMembersSeeNoAdminActions() {
        Activity home = signedIn();
        Activity screen = diagnostics(home, "member", "support@hideaway.example");
        click(screen, "Actions");
        // The "member" role gets only the two actions that need no code.
        assertEquals(Arrays.asList("Actions", "Re-Run Diagnostics", "Send Diagnostics"), texts(dialog()));
        click(dialog(), "Send Diagnostics");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Send Diagnostics starts a chooser; the mail intent it wraps is read from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@hideaway.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With no code, the report's "Invitation Code: " line ends right after the label.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Invitation Code: \n"));
    }

    @Test
    public void startWithACodeStartsTheKeySdkAndUnlockReportsItsFailure() {
        Activity home = signedIn();
        // The condition is never true, so this just runs the looper for 500 ms to let sign-in work
        // settle before setup.
        waitUntil(() -> false, 500);
        storeInvitationCode("ABCD-EFGH-IJKL-MNOP");
        ApplicationPS.getInstance().initiateInitialSetup();
        // Checked with no wait, so setup must initialize within the initiateInitialSetup call.
        assertTrue(HIDMobileAccess.getInstance().isInitialized());

        LauncherFactory.CreateLauncher(home, null, false, "Unlock Door", "", "unlockdoor").run();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // The unlock action reports the SDK's failure as a toast beginning "Sorry, something went
        // wrong.".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Sorry, something went wrong."));
    }

    @Test
    public void readerAndCardEmulationEventsReachTheApp() {
        signedIn();
        storeInvitationCode("ABCD-EFGH-IJKL-MNOP");
        // Initializes the SDK directly, with no screen involved, so the event logger below has
        // listeners.
        HIDMobileAccess.initialize();
        EventLogger events = EventLogger.getInstance(app());
        events.post(ReaderConnectionEvent.opened(null, null));
        waitUntil(() -> false, 100);
        // After an opened reader event, the app has made the vibrator run for 300 ms.
        assertEquals(300, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        // Takes whichever status comes first among OpeningStatus's values; the failed and
        // HCE-closed events are checked only through log lines tagged "HIDMobileAccess".
        events.post(ReaderConnectionEvent.failed(null, null, OpeningStatus.values()[0]));
        events.post(HceConnectionEvent.closed(0));
        waitUntil(() -> false, 100);
        assertTrue(ShadowLog.getLogsForTag("HIDMobileAccess").stream().anyMatch(l -> l.msg.equals("onReaderConnectionFailed")));
        assertTrue(ShadowLog.getLogsForTag("HIDMobileAccess").stream().anyMatch(l -> l.msg.equals("onHceSessionClosed")));
    }
}
