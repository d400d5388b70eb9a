/*
 * Covers sharing the member's mobile key with guests, listing and cancelling the shares still
 * pending, and a guest's first sign-in from a shared link. The share screen is launched through
 * LauncherFactory, guest rows inside smk_guests_container are filled in, and results are checked
 * in StandIn's "key_shares", "fingerprints" and "members" arrays. In the guest test, the member
 * signs out. A deep-link match built from the last fingerprint record is then written into
 * SecurePreferences, and NEW_FINGERPRINT_MATCH is broadcast, so the welcome screen moves on to the
 * guest credentials screen.
 */
package com.tordeno.android.golfer.mobilekeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.LauncherActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.MobileKeyGuestCredentialsActivity;
import com.tordeno.android.golfer.sharemobilekey.PendingMobileKeysActivity;
import com.tordeno.android.golfer.sharemobilekey.ShareMobileKeyActivity;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.SecurePreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Sharing the member's key with guests, the shares still pending, and a guest's first start from the link. */
public class ShareKeyTest extends AppTestCase {

    private static Activity shareScreen(Activity home) {
        LauncherFactory.CreateLauncher(home, null, false, "Share My Mobile Key", "", "sharemobilekey", "4", "2").run();
        // Waits up to 3000 ms for the share screen to start.
        return next(3000);
    }

    private static void guest(Activity share, int index, String name, String email) {
        android.view.View guest = ((android.view.ViewGroup) view(share, R.id.smk_guests_container)).getChildAt(index);
        // Each guest is one child row; the email selection view is clicked before the name and
        // contact fields are filled in.
        guest.findViewById(R.id.smkg_contact_selection_email_textview).performClick();
        ((TextView) guest.findViewById(R.id.smkg_guest_name_edittext)).setText(name);
        ((TextView) guest.findViewById(R.id.smkg_guest_contact_edittext)).setText(email);
    }

    private static JsonArray shares() {
        // "key_shares" is absent until a first share is made, so null becomes an empty array.
        JsonArray shares = StandIn.data().getAsJsonArray("key_shares");
        return shares != null ? shares : new JsonArray();
    }

    private static Activity shareWithPat(Activity home) {
        Activity share = shareScreen(home);
        guest(share, 0, "Pat Guest", "pat@guest.example");
        click(share, "Share");
        // The share screen finishes after a successful share. This helper ignores the wait's
        // result; the first test asserts it.
        waitUntil(share::isFinishing, 5000);
        return share;
    }

    @Test
    public void sharingTheKeyFromTheMenuSendsItAndThePendingListShowsIt() {
        Activity home = signedIn();
        Activity share = shareScreen(home);
        assertEquals(ShareMobileKeyActivity.class, share.getClass());
        guest(share, 0, "Pat Guest", "pat@guest.example");
        click(share, "Share");
        assertTrue(waitUntil(share::isFinishing, 5000));
        // A successful share is confirmed with a toast and the screen finishing.
        assertEquals("Your mobile key has been shared.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = shares().get(0).getAsJsonObject();
        // Only the first word of the entered name is stored as first_name.
        assertEquals("Pat", stored.get("first_name").getAsString());
        assertEquals("pat@guest.example", stored.get("contact").getAsString());

        // "managesharedmobilekeys" opens the list of shares still pending.
        LauncherFactory.CreateLauncher(home, null, false, "Shared Mobile Keys", "", "managesharedmobilekeys").run();
        Activity pending = next(2000);
        assertEquals(PendingMobileKeysActivity.class, pending.getClass());
        assertTrue(waitUntil(() -> texts(pending).contains("Pat Guest"), 5000));
        assertTrue(texts(pending).contains("pat@guest.example"));
    }

    @Test
    public void cancellingAPendingShareWithdrawsIt() {
        Activity home = signedIn();
        shareWithPat(home);
        LauncherFactory.CreateLauncher(home, null, false, "Shared Mobile Keys", "", "managesharedmobilekeys").run();
        Activity pending = next(2000);
        waitUntil(() -> texts(pending).contains("Pat Guest"), 5000);
        click(pending, "Pat Guest");
        // Tapping a pending guest opens a dialog whose "Cancel Share" entry withdraws the share.
        click(dialog(), "Cancel Share");
        assertTrue(waitUntil(() -> texts(pending).contains("No pending shared keys"), 5000));
        // Withdrawing removes the share from "key_shares" as well as from the list.
        assertEquals(0, shares().size());
    }

    @Test
    public void aGuestWithNoContactOrMoreGuestsThanAllowedIsRefused() {
        Activity home = signedIn();
        Activity share = shareScreen(home);
        guest(share, 0, "Pat Guest", "");
        click(share, "Share");
        // An empty contact fails validation in a dialog, before any request is sent.
        assertTrue(texts(dialog()).contains("Please enter a name and a phone number or email for each guest."));
        dialog().dismiss();

        // Row 0 already exists; "Add Another Guest" adds rows 1 to 3, giving four guests in all.
        for (int i = 0; i < 4; i++) {
            if (i > 0) click(share, "Add Another Guest");
            guest(share, i, "Guest " + i, "guest" + i + "@guest.example");
        }
        click(share, "Share");
        assertTrue(waitUntil(() -> "Sorry, the mobile key could not be shared.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused request stores no share at all, not even the first guests.
        assertEquals(0, shares().size());
    }

    @Test
    public void theGuestsLinkSignsThemInAndAsksForTheirOwnSignIn() {
        Activity home = signedIn();
        shareWithPat(home);
        LauncherFactory.signout(home);
        // Signing out returns to the welcome screen, which next picks up.
        Activity welcome = next(5000);
        JsonArray links = StandIn.data().getAsJsonArray("fingerprints");
        // The last fingerprint record is the one the share in this test created.
        JsonObject link = links.get(links.size() - 1).getAsJsonObject();
        // The link's match as the deep-link service hands it to the app on the guest's phone.
        JsonObject match = new JsonObject();
        match.addProperty("~referring_link", "http://127.0.0.1:8765/share/key");
        match.addProperty("browser_hash", link.get("browser_hash").getAsString());
        match.addProperty("golfer_id", link.get("golfer_id").getAsString());
        // "MOBILE_KEY" is the match type under which the app sends the guest to the credentials
        // screen.
        match.addProperty("match_type", "MOBILE_KEY");
        new SecurePreferences(app(), "secure-preferences", "<secure-preferences-password>", true).put("fingerprint_response", match.toString());
        // The broadcast tells the running welcome screen that a new match has been stored.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(LauncherActivity.NEW_FINGERPRINT_MATCH));

        // settle waits for the welcome screen to hand over to its next activity.
        Activity credentials = settle(welcome);
        assertEquals(MobileKeyGuestCredentialsActivity.class, credentials.getClass());
        ((TextView) view(credentials, R.id.smk_credentials_email_edittext)).setText("pat@guest.example");
        ((TextView) view(credentials, R.id.smk_credentials_password_edittext)).setText("patpass1");
        ((TextView) view(credentials, R.id.smk_credentials_confirm_password_edittext)).setText("patpass2");
        click(credentials, "Save");
        // Mismatched passwords only raise a toast; the screen stays open for correction.
        assertEquals("The passwords do not match.", ShadowToast.getTextOfLatestToast());
        ((TextView) view(credentials, R.id.smk_credentials_confirm_password_edittext)).setText("patpass1");
        click(credentials, "Save");
        assertTrue(waitUntil(credentials::isFinishing, 5000));
        // The guest's new account is the last entry of "members".
        JsonObject guest = StandIn.data().getAsJsonArray("members").get(StandIn.data().getAsJsonArray("members").size() - 1).getAsJsonObject();
        assertEquals("patpass1", guest.get("password").getAsString());
        // Once the guest has saved, the stored match is gone.
        assertEquals(null, new SecurePreferences(app(), "secure-preferences", "", true).getString("fingerprint_response"));
    }
}
