/*
 * Robolectric tests that drive the older food and drink order from a signed-in home screen through
 * the "fandb" launcher. StandIn serves the menus and records placed orders. route() opens a menu
 * by code. cartWithTheClubSandwich() adds one configured item and moves to the cart. The tests
 * check discounted menu prices, cart totals with tax, tip and service charges, the JSON of a sent
 * order, and the closed-menu message. Two tests edit the first StandIn menu before routing, so the
 * menu screen loads the changed charges.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The older food and drink order ("fandb": Dining › Grill To Go). */
public class FBOrderTest extends AppTestCase {

    /**
     * Set by route() and kept so that each test launches from the same signed-in home screen.
     */
    private Activity home;

    private Activity route(String menuCode, String closedMessage) {
        home = signedIn();
        // The trailing arguments go to the launcher as given. The closed message is what the app
        // shows when no menu can be opened.
        LauncherFactory.CreateLauncher(home, null, false, "Grill To Go", "Quick order from the grill", "fandb", menuCode, closedMessage).run();
        // next() returns the activity that was started, or null when none is started. The
        // closed-menu test relies on that null.
        return next(3000);
    }

    /** Adds the club sandwich on sourdough from the menu and opens the cart. */
    private static Activity cartWithTheClubSandwich(Activity menu) {
        ListView list = view(menu, R.id.fbmenu_listview);
        shadowOf(list).performItemClick(0);
        ((Spinner) list.getChildAt(0).findViewById(R.id.fbmenu_option_1)).setSelection(3);
        click(menu, "Add");
        shadowOf(menu).clickMenuItem(R.id.fbmenu_view_cart);
        return next(3000);
    }

    @Test
    public void anOrderFromTheGrillLandsInTheStandIn() {
        Activity menu = route("grill", "Sorry, the grill is closed right now.");
        assertEquals(FBMenuActivity.class, menu.getClass());
        // The menu loads asynchronously, so the test waits for the texts first and then asserts
        // again so that a failure prints what was shown.
        waitUntil(() -> texts(menu).containsAll(java.util.List.of("Sandwiches", "Club sandwich", "$12.60", "Iced tea", "$3.60")), 10000);
        // The golf group's 10% is taken off the shown prices.
        assertTrue(texts(menu).toString(), texts(menu).containsAll(java.util.List.of("Sandwiches", "Club sandwich", "$12.60", "Iced tea", "$3.60")));

        Activity cart = cartWithTheClubSandwich(menu);
        assertEquals(FBShoppingCartActivity.class, cart.getClass());
        // Gives the cart time to compute its footer before the totals are read.
        run(500);
        // 14.50 + 7.5% tax + the 20% default tip.
        assertTrue(texts(cart).toString(), texts(cart).containsAll(java.util.List.of("Bread: Sourdough (+ $0.50)", "Subtotal: $14.50", "Tax: $1.09", "Total: $18.49")));

        shadowOf(cart).clickMenuItem(R.id.fbshopping_cart_send_order);
        // Sending without a delivery choice is blocked by a toast, and the cart stays open.
        assertEquals("You must select an option from 'Delivery' before submitting your order.", ShadowToast.getTextOfLatestToast());
        click(cart, "Select an option");
        // Item 1 of the delivery dialog is the choice the order later records as "Deliver to
        // hole".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(cart).clickMenuItem(R.id.fbshopping_cart_send_order);
        // The cart finishing is the sign that the order was accepted.
        assertTrue(waitUntil(cart::isFinishing, 5000));
        assertEquals("Thank you for your order.", ShadowToast.getTextOfLatestToast());

        JsonObject order = StandIn.data().getAsJsonArray("fb_orders").get(0).getAsJsonObject();
        assertEquals("grill", order.get("destination").getAsString());
        assertEquals("Deliver to hole", order.get("order_options").getAsString());
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Bread: Sourdough (+ $0.50)", item.get("item_description").getAsString());
        assertEquals(14.5, item.get("item_price").getAsDouble(), 0.001);
        // This is the default 20% tip: 14.50 × 0.20 = 2.90.
        assertEquals(2.9, order.get("gratuity").getAsDouble(), 0.001);

        // The placed order closes the menu as well.
        returnResult(menu, cart);
        // Passing the cart's result back to the menu closes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void editingTheTipKeepsBothServiceChargesInTheTotal() {
        // After a tip edit the total keeps the 18% service charge (2.61) and the second charge (2.00).
        JsonObject grill = StandIn.data().getAsJsonArray("fb_menus").get(0).getAsJsonObject();
        // 18 is a percentage of the 14.50 subtotal, which gives 2.61 after rounding 2.61.
        grill.addProperty("service_charge", 18);
        grill.addProperty("service_charge_name", "Service: ");
        grill.addProperty("service_charge_2", 2);
        grill.addProperty("service_charge_name_2", "Delivery: ");
        // "fixed" makes the second charge a flat 2.00 rather than a percentage.
        grill.addProperty("service_charge_type_2", "fixed");
        Activity menu = route("grill", "Sorry, the grill is closed right now.");
        waitUntil(() -> texts(menu).contains("Club sandwich"), 10000);
        Activity cart = cartWithTheClubSandwich(menu);
        // Tax is 7.5% of 14.50 + 2.61 + 2.00 = 19.11, which is 1.433 and shows as 1.43.
        assertTrue(texts(cart).toString(), waitUntil(() -> texts(cart).containsAll(java.util.List.of("Subtotal: $14.50", "Service: $2.61", "Delivery: $2.00", "Tax: $1.43")), 10000));

        ((EditText) view(cart, R.id.fbshopping_cart_footer_gratuity)).setText("3");
        // 14.50 + 2.61 + 2.00 + 1.43 + a 3.00 tip = 23.54. The total only matches if both charges
        // are still counted after the edit.
        assertTrue(texts(cart).toString(), texts(cart).contains("$23.54"));
    }

    @Test
    public void anOrderSendsBothServiceCharges() {
        // The 18% service charge (2.61) and the fixed second charge (2.00) are both sent.
        JsonObject grill = StandIn.data().getAsJsonArray("fb_menus").get(0).getAsJsonObject();
        grill.addProperty("service_charge", 18);
        grill.addProperty("service_charge_2", 2);
        grill.addProperty("service_charge_type_2", "fixed");
        Activity menu = route("grill", "Sorry, the grill is closed right now.");
        waitUntil(() -> texts(menu).contains("Club sandwich"), 10000);
        Activity cart = cartWithTheClubSandwich(menu);
        waitUntil(() -> texts(cart).contains("Tax: $1.43"), 10000);
        click(cart, "Select an option");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(cart).clickMenuItem(R.id.fbshopping_cart_send_order);
        assertTrue(waitUntil(cart::isFinishing, 5000));
        JsonObject order = StandIn.data().getAsJsonArray("fb_orders").get(0).getAsJsonObject();
        // Both charges are sent together in one "service" value: 2.61 + 2.00 = 4.61.
        assertEquals(4.61, order.get("service").getAsDouble(), 0.001);
    }

    @Test
    public void aMenuNobodyServesShowsItsClosedMessage() {
        // No menu activity starts for "turn", so route() gets null and the closed message arrives
        // as a toast.
        assertNull(route("turn", "The halfway house is closed."));
        waitUntil(() -> "The halfway house is closed.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("The halfway house is closed.", ShadowToast.getTextOfLatestToast());
    }
}
