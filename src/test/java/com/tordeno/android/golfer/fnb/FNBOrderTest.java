/*
 * Tests food and drink ordering end to end. Each test signs in through the inherited AppTestCase
 * helpers and opens the Grill Room menu with openGrillRoom. It then adds items, goes through
 * checkout and sends the order. Outcomes are checked against the JSON the app's server holds, read
 * through StandIn.data(), and against shared preferences, toasts and dialogs. addSoup, checkout,
 * checkout2 and sendWithTable follow the screen order the app needs: item and option, cart,
 * delivery option, date, time, the custom-field notice, then the table number.
 */
package com.tordeno.android.golfer.fnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.activities.FNBMainActivity;
import com.tordeno.android.golfer.fnb.activities.FNBOrderCompleteActivity;
import com.tordeno.android.golfer.fnb.activities.FNBSelectMenuActivity;
import com.tordeno.android.golfer.fnb.services.FNBOrderLocationService;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

/** Ordering food and drink from the "fnb" menu item (Dining › Order Food). */
@Config(qualifiers = "h1600dp")
public class FNBOrderTest extends AppTestCase {

    /**
     * Set by openGrillRoom so a test can launch other menu items from the same home screen later.
     */
    private Activity home;

    /** Signs in, runs the configured menu item and opens its only menu, the Grill Room. */
    private Activity openGrillRoom() {
        home = signedIn();
        // The "fnb" action with the "dining" argument opens the menu picker, which here must list
        // the Grill Room.
        LauncherFactory.CreateLauncher(home, null, false, "Order Food", "Menus and ordering", "fnb", "dining").run();
        // next waits up to the given milliseconds for the next started activity.
        Activity select = next(5000);
        assertEquals(FNBSelectMenuActivity.class, select.getClass());
        assertTrue(texts(select).contains("Grill Room"));
        click(select, "Grill Room");
        Activity main = next(5000);
        assertEquals(FNBMainActivity.class, main.getClass());
        // Gives the menu time to load before items are clicked.
        run(500);
        return main;
    }

    private static void addSoup(Activity main, String size) {
        click(main, "Tomato soup");
        click(main, size);
        // Adds the item with the picked option to the cart. The short run afterwards lets the cart
        // count update.
        view(main, R.id.fnb_item_description_checkout_button).performClick();
        run(300);
    }

    /** Opens checkout and picks the delivery option and the first pre-order date and time. */
    private static void checkout(Activity main, String delivery) {
        view(main, R.id.fnb_main_cart_button).performClick();
        // The cart screen is ready once the delivery option's text shows.
        waitUntil(() -> texts(main).contains(delivery), 10000);
        click(main, delivery);
        // The string right after "Date" is the date row's value. Clicking it picks the first
        // pre-order date, which fills the time list.
        click(main, after(texts(main), "Date"));
        waitUntil(() -> ((RecyclerView) view(main, R.id.fnb_checkout_pre_order_time_recyclerview)).getChildCount() > 0, 10000);
        List<String> t = texts(main);
        // The search for "Time" starts at "Date", so a "Time" text placed earlier on screen is
        // never the one used.
        click(main, after(t.subList(t.indexOf("Date"), t.size()), "Time"));
    }

    private static String after(List<String> texts, String label) {
        // If the label is absent, indexOf gives -1, so this returns the screen's first text
        // instead of failing.
        return texts.get(texts.indexOf(label) + 1);
    }

    /** Next, past the custom fields notice, the table number, then Send Order. */
    private static void sendWithTable(Activity main, String table) {
        // The first press shows the custom-fields notice. Only after Continue is the table field
        // there to fill, and the second press sends.
        view(main, R.id.fnb_checkout_button).performClick();
        click(dialog(), "Continue");
        ((EditText) view(main, R.id.custom_field_entry_value_text_field)).setText(table);
        view(main, R.id.fnb_checkout_button).performClick();
    }

    private static JsonArray orders() {
        return StandIn.data().getAsJsonArray("menu_orders");
    }

    private static JsonObject lastOrder() {
        // Throws when the array is empty, since size() - 1 is then -1.
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    @Test
    public void orderWithAnOptionATipAPreOrderTimeAndTheTableLandsInTheStandIn() {
        Activity main = openGrillRoom();
        addSoup(main, "Bowl (+$3.00)");
        assertTrue(texts(main).contains("View Order (1)"));

        checkout(main, "Pickup");
        click(main, "18%");
        List<String> t = texts(main);
        // Bowl adds $3.00 to a subtotal of $11.00. The 10% member discount is -$1.10 and the 18%
        // tip is 0.18 × 11.00 = $1.98, both taken on the $11.00, and the total shown is $12.71.
        assertTrue(t.toString(), t.containsAll(List.of("Golf (10% off)", "$11.00", "-$1.10", "$1.98", "$12.71")));
        sendWithTable(main, "12");

        Activity done = next(5000);
        assertEquals(FNBOrderCompleteActivity.class, done.getClass());
        assertTrue(texts(done).contains("Thank you for your order."));
        // Sending the order finishes the menu screen, so Back cannot return to the sent cart.
        assertTrue(main.isFinishing());

        JsonObject order = lastOrder();
        assertEquals("Tomato soup", order.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString());
        // The option is stored by its label without the price suffix.
        assertEquals("[\"Bowl\"]", order.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("selections").toString());
        assertEquals("Pickup", order.get("deliveryOption").getAsString());
        assertEquals("1.98", order.get("gratuity").getAsString());
        assertEquals("12.71", order.get("total").getAsString());
        // The chosen pre-order time is sent with the order.
        assertTrue(order.has("placedFor"));
        assertEquals("12", order.getAsJsonArray("customFields").get(0).getAsJsonObject().get("value").getAsString());
        // The table number is kept for the next order.
        assertEquals("12", app().getSharedPreferences("mypreferences", 0).getString("1", null));
    }

    @Test
    public void requiredChoicesAreAskedForBeforeAnythingIsSent() {
        Activity main = openGrillRoom();
        click(main, "Tomato soup");
        view(main, R.id.fnb_item_description_checkout_button).performClick();
        // Adding an item without picking its required Size is stopped with a dialog.
        assertTrue(texts(dialog()).contains("Size is required."));
        click(dialog(), "OK");
        click(main, "Cup");
        view(main, R.id.fnb_item_description_checkout_button).performClick();
        run(300);

        view(main, R.id.fnb_main_cart_button).performClick();
        waitUntil(() -> view(main, R.id.fnb_checkout_button) != null, 10000);
        view(main, R.id.fnb_checkout_button).performClick();
        // Each missing checkout choice is reported in turn: first the delivery option, then the
        // date, then the table number.
        assertTrue(texts(dialog()).contains("Please make a selection under 'How should we serve it? *' before sending your order."));
        click(dialog(), "OK");
        click(main, "Deliver to my table");
        view(main, R.id.fnb_checkout_button).performClick();
        assertTrue(texts(dialog()).contains("Please make a selection under 'Date' before sending your order."));
        click(dialog(), "OK");

        checkout2(main);
        // An empty table number must be refused by the app before sending.
        sendWithTable(main, "");
        assertTrue(texts(dialog()).contains("The Table number field is required. Please provide the requested information."));
        // Still one order, the one already held, so none of the refused attempts reached the
        // server.
        assertEquals(1, orders().size());
    }

    /** The date and time, the delivery option already picked. */
    private static void checkout2(Activity main) {
        // Same date and time steps as checkout, for a cart screen already open with its delivery
        // option picked.
        click(main, after(texts(main), "Date"));
        waitUntil(() -> ((RecyclerView) view(main, R.id.fnb_checkout_pre_order_time_recyclerview)).getChildCount() > 0, 10000);
        List<String> t = texts(main);
        click(main, after(t.subList(t.indexOf("Date"), t.size()), "Time"));
    }

    @Test
    public void favouritesPreviousOrdersAndSearch() {
        Activity main = openGrillRoom();
        TabLayout tabs = view(main, R.id.fnb_main_tabs);
        click(main, "Tomato soup");
        ((CompoundButton) view(main, R.id.fnb_item_favorite_toggle)).setChecked(true);
        JsonObject me = StandIn.data().getAsJsonArray("members").get(0).getAsJsonObject();
        // waitUntil's result is ignored here, so the assertion below is what fails if the
        // favourite never arrives.
        waitUntil(() -> me.has("menu_favorites") && "[\"101\"]".equals(String.valueOf(me.getAsJsonObject("menu_favorites").get("1"))), 10000);
        assertEquals("[\"101\"]", me.getAsJsonObject("menu_favorites").get("1").toString());
        main.onBackPressed();
        // Tab 1 lists the favourites, so the soup must appear there.
        tabs.getTabAt(1).select();
        assertTrue(waitUntil(() -> texts(main).contains("Tomato soup"), 10000));

        // The seeded order of a burger and two salads with chicken, ordered again.
        tabs.getTabAt(2).select();
        waitUntil(() -> texts(main).contains("ORDER AGAIN"), 10000);
        click(main, "ORDER AGAIN");
        // Ordering again puts all three items of the seeded order into the cart. The summary must
        // show them and the $54.00 total.
        waitUntil(() -> texts(main).containsAll(List.of("View Order (3)", "My Order Summary", "Club burger", "Caesar salad", "Chicken", "$54.00")), 10000);
        List<String> t = texts(main);
        assertTrue(t.toString(), t.containsAll(List.of("View Order (3)", "My Order Summary", "Club burger", "Caesar salad", "Chicken", "$54.00")));
        main.onBackPressed();

        // Tab 3 is the search. IME_ACTION_SEARCH on the field runs the query as the keyboard's
        // search key would.
        tabs.getTabAt(3).select();
        run(500);
        EditText search = view(main, R.id.fnb_search_edittext);
        search.setText("burg");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(300);
        assertTrue(texts(main).contains("Half pound, cheddar, fries"));
    }

    @Test
    public void anOrderDeliveredToMyLocationFollowsMeUntilItIsDelivered() throws Exception {
        Activity main = openGrillRoom();
        // Fine location is granted before the order, so sending it can start the tracking service.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        addSoup(main, "Cup");
        checkout(main, "Deliver to me");
        sendWithTable(main, "4");
        assertNotNull(next(5000));
        assertTrue(lastOrder().get("deliverToLocation").getAsBoolean());

        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FNBOrderLocationService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the started intent with no flags and start ID 1.
        FNBOrderLocationService service = Robolectric.buildService(FNBOrderLocationService.class, started).create().startCommand(0, 1).get();
        // Play services' fused provider (not on this host) hands the service a fix.
        Field callback = FNBOrderLocationService.class.getDeclaredField("mLocationCallback");
        callback.setAccessible(true);
        Location here = new Location("fused");
        here.setLatitude(25.7606);
        here.setLongitude(-80.1931);
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(Collections.singletonList(here)));
        // The fix is written to the order's "location" on the server.
        assertTrue(waitUntil(() -> lastOrder().has("location"), 5000));
        assertEquals(25.7606, lastOrder().getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Once the club has delivered it, tracking ends.
        lastOrder().addProperty("placed_at", System.currentTimeMillis() / 1000 - 3600);
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(Collections.singletonList(here)));
        assertTrue(waitUntil(() -> shadowOf(service).isStoppedBySelf(), 5000));
        // Stopping also clears the saved tracking ID.
        assertEquals(null, app().getSharedPreferences("mypreferences", 0).getString("fnb_order_tracking_id", null));
    }

    @Test
    public void noMenusAndARefusedOrderShowTheAppsMessages() {
        Activity main = openGrillRoom();
        // The "spa" menu item has no menus, which the app reports in a dialog over the current
        // screen.
        LauncherFactory.CreateLauncher(home, null, false, "Spa Menu", "", "fnb", "spa").run();
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Sorry, there are no menus currently available."), 10000));

        addSoup(main, "Cup");
        checkout(main, "Pickup");
        // The kitchen takes the soup off the menu meanwhile.
        StandIn.data().getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("items").remove(0);
        sendWithTable(main, "7");
        waitUntil(() -> "Sorry, your order could not be placed at this time.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Sorry, your order could not be placed at this time.", ShadowToast.getTextOfLatestToast());
        // A refused order keeps the menu screen open, unlike a sent one.
        assertFalse(main.isFinishing());
        assertEquals(1, orders().size());
    }

    @Test
    public void checkoutShownWhenTheScreenTurnsGoesBackToTheMenuWithTheCartKept() {
        home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Order Food", "Menus and ordering", "fnb", "dining").run();
        click(next(5000), "Grill Room");
        // Built through an ActivityController rather than next so the test can recreate the
        // activity later.
        ActivityController<FNBMainActivity> main = Robolectric.buildActivity(FNBMainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        run(500);
        addSoup(main.get(), "Bowl (+$3.00)");
        view(main.get(), R.id.fnb_main_cart_button).performClick();
        assertTrue(waitUntil(() -> texts(main.get()).contains("Pickup"), 10000));

        // Recreation is what happens when the screen turns. The cart must survive it and checkout
        // must still work.
        main.recreate();
        run(500);
        assertTrue(texts(main.get()).contains("View Order (1)"));
        checkout(main.get(), "Pickup");
    }
}
