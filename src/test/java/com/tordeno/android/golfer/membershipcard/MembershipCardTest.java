/*
 * Drives the membership card features from a signed-in home screen and checks what they render.
 * Each test first clears MembershipCardService's kept service and signs in. It then opens a card
 * in one of two ways: through the bottom tab bar, which shows a dialog fragment found by its tag,
 * or through the Digital Membership menu entry, which starts a new activity. Bar and QR codes are
 * checked by reading the shown bitmap back through ZXing, and clock text is matched against CLOCK.
 * The failure test stops StandIn and restarts it in a finally block, so later tests find it
 * running.
 */
package com.tordeno.android.golfer.membershipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.web.Routes;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;

import standin.StandIn;

/** The membership card sheet (tab bar) and the digital membership card (menu), each with its code and live clock. */
public class MembershipCardTest extends AppTestCase {
    /**
     * A 12-hour time with seconds and AM or PM, then two words, a one- or two-digit day and a
     * four-digit year. Both clock checks match a view's whole text against it.
     */
    private static final String CLOCK = "\\d{1,2}:\\d\\d:\\d\\d [AP]M, \\w+, \\w+ \\d{1,2}, \\d{4}";
    private HomeActivity home;

    @Before
    public void signInAsAlex() {
        // The service is kept once built; each test has its own app.
        MembershipCardService.Companion.setService(null);
        // The cast is needed because openCardTab reads fragments through HomeActivity's
        // getSupportFragmentManager.
        home = (HomeActivity) signedIn();
    }

    /** The text a bar code or QR code image holds. */
    private static String code(ImageView image) throws Exception {
        // The image's drawable must be a BitmapDrawable; any other drawable type makes this cast
        // throw and fails the test.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel row by row, with the stride equal to the width, into one ARGB int
        // array that RGBLuminanceSource turns into luminance.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader tries each format it supports, so this one helper reads both the tab's
        // code and the digital card's bar code. If no code is found, decode throws and the test
        // fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private View openCardTab() {
        BottomNavigationView tabs = view(home, R.id.home_bottom_navigation_view);
        Menu menu = tabs.getMenu();
        // Compares the title text of each tab and selects the tab titled "Card". If no tab has
        // that title, nothing is selected.
        for (int i = 0; i < menu.size(); i++) {
            if ("Card".contentEquals(menu.getItem(i).getTitle())) tabs.setSelectedItemId(menu.getItem(i).getItemId());
        }
        // The fragment is added asynchronously, so this polls for up to 2000 ms before its view is
        // read on the next line.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("MembershipCardFragmentDialog") != null, 2000);
        return home.getSupportFragmentManager().findFragmentByTag("MembershipCardFragmentDialog").getView();
    }

    @Test
    public void cardTabShowsEachFamilyCardWithItsQrCodeAndALiveClock() throws Exception {
        View sheet = openCardTab();
        // The pager turns visible once the cards have loaded; an adapter count of 2 means two
        // cards came back for this member.
        assertTrue(waitUntil(() -> sheet.findViewById(R.id.mc_viewpager).getVisibility() == View.VISIBLE, 5000));
        assertEquals(2, ((ViewPager2) sheet.findViewById(R.id.mc_viewpager)).getAdapter().getItemCount());
        // Card fields live inside pager pages, which exist only after the adapter binds them, so
        // the code waits for the name view to appear.
        assertTrue(waitUntil(() -> sheet.findViewById(R.id.mc_member_name) != null, 2000));
        assertEquals("Alex Morgan", ((TextView) sheet.findViewById(R.id.mc_member_name)).getText().toString());
        assertEquals("M100", ((TextView) sheet.findViewById(R.id.mc_member_id_tv)).getText().toString());
        // The decoded QR text equals the member id shown as text on the same card.
        assertEquals("M100", code(sheet.findViewById(R.id.mc_barcode_iv)));
        TextView clock = sheet.findViewById(R.id.mc_item_timer_tv);
        // Runs the looper 1200 ms so the clock has ticked at least once before its first reading.
        run(1200);
        String first = clock.getText().toString();
        assertTrue(first, first.matches(CLOCK));
        // Another 1200 ms passes more than one second, and the clock shows seconds, so its text
        // must have changed.
        run(1200);
        assertNotEquals(first, clock.getText().toString());
    }

    @Test
    public void digitalCardShowsTheMemberWithTheClubsBarcodeAndALiveDate() throws Exception {
        Routes.tapMenuItem(home, "Digital Membership");
        Activity card = next(2000);
        assertTrue(waitUntil(() -> texts(card).contains("Alex Morgan"), 5000));
        assertTrue(texts(card).contains("M100"));
        // Here the bar code holds the member id with an "HC-" prefix, while the card tab's code is
        // the bare id.
        assertEquals("HC-M100", code(view(card, R.id.barcodeImage)));
        TextView date = view(card, R.id.liveDateTextView);
        assertTrue(waitUntil(() -> date.getVisibility() == View.VISIBLE, 2000));
        assertTrue(date.getText().toString(), date.getText().toString().matches(CLOCK));
    }

    @Test
    public void digitalCardShowsTheMemberInEveryStyle() {
        // Each style is passed as a launcher argument and starts its own activity. Only the
        // member's name is checked, so the loop shows that every listed style renders the member.
        for (String style : new String[]{"style1", "style2", "style3", "style4", "style5", "style6", "style_ccc",
                "style_mt", "monaco1", "monaco2", "monaco3", "style_acove", "style_marine", "style1_qr"}) {
            LauncherFactory.CreateLauncher(home, null, false, "Digital Membership", "", "digitalmembership",
                    style, "hideaway_card_background", "hideaway_logo", "qr", "0,0,0").run();
            Activity card = next(2000);
            assertTrue(style, waitUntil(() -> texts(card).contains("Alex Morgan"), 5000));
        }
    }

    @Test
    public void cardsThatCannotBeLoadedSaySo() {
        // With StandIn stopped, both card requests fail; the finally block restarts it even when
        // an assertion throws.
        StandIn.stop();
        try {
            openCardTab();
            // The tab sheet shows its error in a dialog rather than an empty pager.
            assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Sorry, could not retrieve your membership card(s) at this time."), 5000));

            Routes.tapMenuItem(home, "Digital Membership");
            Activity card = next(2000);
            assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Your membership card could not be loaded. Please try again later."), 5000));
            // Pressing Back on the error dialog finishes the whole card activity, not just the
            // dialog.
            click(dialog(), "Back");
            assertTrue(card.isFinishing());
        } finally {
            StandIn.start();
        }
    }
}
