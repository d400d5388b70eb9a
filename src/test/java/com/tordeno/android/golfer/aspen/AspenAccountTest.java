/*
 * Robolectric tests of the house account screen opened through the "aspenaccount" launcher.
 * houseAccount() signs in and opens the screen. account() reads the first house account StandIn
 * holds, so tests can check what was saved. resetPassword() fills the three fields of the reset
 * dialog and saves. The tests cover the shown balance and card, a password reset that succeeds,
 * one blocked by a mismatched re-entry and one refused by the server, the validation and saving of
 * a dependent's daily limit, and a member with no house account.
 */
package com.tordeno.android.golfer.aspen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;

public class AspenAccountTest extends AppTestCase {

    private Activity houseAccount(String member, String password) {
        Activity home = signIn(settle(launchApp()), member, password);
        LauncherFactory.CreateLauncher(home, null, false, "House Account", "", "aspenaccount").run();
        Activity screen = next(3000);
        // Leaves time for the account to load before the tests read the screen.
        run(1500);
        return screen;
    }

    private static JsonObject account() {
        // The tests treat the first stored house account as the one for alex, whose current
        // password is house123.
        return StandIn.data().getAsJsonArray("house_accounts").get(0).getAsJsonObject();
    }

    private static void type(Dialog dialog, int field, String text) {
        ((PSHeaderTextFieldView) dialog.findViewById(field)).updateText(text);
    }

    /** Fills in the house account's reset password dialog and saves it. */
    private Dialog resetPassword(String current, String newPassword, String reEntered) {
        Activity screen = houseAccount("alex@hideaway.example", "golf1234");
        click(screen, "Reset Password");
        Dialog dialog = dialog();
        type(dialog, R.id.hk_reset_old_pwd_view, current);
        type(dialog, R.id.hk_reset_new_pwd_view, newPassword);
        type(dialog, R.id.hk_reset_re_new_pwd_view, reEntered);
        click(dialog, "Save");
        return dialog;
    }

    @Test
    public void balanceAndCardAreShown() {
        Activity screen = houseAccount("alex@hideaway.example", "golf1234");
        waitUntil(() -> texts(screen).containsAll(List.of("$245.10", "Alex Morgan", "6001001", "$1,000.00", "500")), 10000);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("$245.10", "Alex Morgan", "6001001", "$1,000.00", "500")));
    }

    @Test
    public void passwordIsReset() {
        Dialog dialog = resetPassword("house123", "garden77", "garden77");
        // A reset the server accepts closes the dialog, and StandIn then holds the new password.
        waitUntil(() -> !dialog.isShowing(), 10000);
        assertEquals("garden77", account().get("password").getAsString());
    }

    @Test
    public void aMismatchedReEntryIsNotSent() {
        Dialog dialog = resetPassword("house123", "garden77", "garden78");
        run(1500);
        assertEquals("Sorry, your passwords must match!", ShadowToast.getTextOfLatestToast());
        // A mismatch is caught before sending: a toast, the dialog still open and the stored
        // password unchanged.
        assertTrue(dialog.isShowing());
        assertEquals("house123", account().get("password").getAsString());
    }

    @Test
    public void aRefusedResetKeepsTheDialogAndSaysSo() {
        // The current password does not match house123, so the server refuses. The refusal appears
        // in a second dialog while the reset dialog stays open.
        Dialog dialog = resetPassword("wrong99", "garden77", "garden77");
        String refused = "Sorry, could not reset password. Please try again later";
        waitUntil(() -> dialog() != null && texts(dialog()).contains(refused), 10000);
        assertTrue(String.valueOf(dialog()), dialog() != null && texts(dialog()).contains(refused));
        assertTrue(dialog.isShowing());
        assertEquals("house123", account().get("password").getAsString());
    }

    @Test
    public void dependentLimitMustBePositiveAndIsSaved() {
        Activity screen = houseAccount("alex@hideaway.example", "golf1234");
        click(screen, "Daily Spending Limit");
        Dialog dialog = dialog();
        assertTrue(texts(dialog).toString(), texts(dialog).containsAll(List.of("Sam Rivera", "150.00")));
        // The limit field is a PSHeaderTextFieldView. Its inner EditText with id ps_tf_et is the
        // one that carries the input type.
        EditText limit = dialog.findViewById(R.id.dsl_limited_text_field).findViewById(R.id.ps_tf_et);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, limit.getInputType());

        // 0 is rejected on the dialog itself with a message.
        type(dialog, R.id.dsl_limited_text_field, "0");
        click(dialog, "Save");
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Limit must be greater than 0."));

        type(dialog, R.id.dsl_limited_text_field, "200");
        click(dialog, "Save");
        waitUntil(() -> texts(dialog).contains("Dependent updated successfully."), 10000);
        JsonObject card = account().getAsJsonArray("dependents").get(0).getAsJsonObject().getAsJsonObject("card");
        assertEquals(200, card.get("limit").getAsInt());
        // The saved limit of 200 is stored as a number and shown with two decimals.
        assertTrue(texts(dialog).contains("200.00"));
    }

    @Test
    public void memberWithoutHouseAccountIsToldSo() {
        // jamie has no house account, so the screen shows an error dialog and no account fields
        // such as User Name.
        Activity screen = houseAccount("jamie@hideaway.example", "tennis99");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Sorry, could not retrieve your account at this time. Please try again later."), 10000);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Sorry, could not retrieve your account at this time. Please try again later."));
        assertTrue(!texts(screen).contains("User Name"));
    }
}
