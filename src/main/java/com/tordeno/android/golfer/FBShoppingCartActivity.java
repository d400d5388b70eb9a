/*
 * Shows a food-and-beverage cart received as a JSON string extra, works out subtotal, service
 * charges, tax, default gratuity and total, and posts the order to a web API. onCreate copies the
 * intent extras into fields, parses the cart, sets a cancelled result that carries the cart
 * string, and then calls loadCart. loadCart recomputes every amount and rebuilds the list with a
 * new header and footer. The gratuity TextWatcher recomputes the total from the amounts loadCart
 * last stored, removeItem drops one entry and reruns loadCart, and onOptionsItemSelected checks
 * the cart and sends it, finishing with RESULT_OK on success. The amount fields and footerView are
 * written by loadCart and read by the other methods.
 */
package com.tordeno.android.golfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBShoppingCartActivity extends AppCompatActivity {
    private final static String TAG = "FBShoppingCartActivity";

    /**
     * Formats every price label and total; it must be set in onCreate before loadCart runs.
     */
    private NumberFormat currencyFormat;
    private String currencyLocale;

    /**
     * When true, loadCart hides every money label and the price column, and puts an instruction in
     * the subtotal label.
     */
    private boolean hidePrices;

    /**
     * Each entry needs name, description, price and menu_item_id; removeItem replaces the whole
     * array rather than editing it.
     */
    private JSONArray cartItems;

    /**
     * -1 when the extra is absent, which selects the order path without a round segment.
     */
    private int roundID;
    private String menuCode;

    private double discount;
    /**
     * A percentage, so 8 means 8% of subtotal plus service charges.
     */
    private double tax;
    /**
     * These totals are reset and recomputed by each loadCart; the gratuity watcher overwrites
     * cartGratuity and cartTotal as the user types.
     */
    private double cartSubtotal = 0;
    private double cartTax = 0;
    private double cartGratuity = 0;
    private double cartTotal = 0;
    /**
     * The first charge as a currency amount after its type is applied; within 0.01 of zero it
     * counts as no charge for the default tip and the label.
     */
    private double serviceChargeFinal;


    private boolean tippingEnabled;

    /**
     * Newline-separated choices; an empty string or the text "null" means no options header.
     */
    private String orderOptions;
    private String orderOptionsLabel;
    private boolean orderOptionsRequired;
    private String[] orderOptionsArray;

    /**
     * Stays null until the user picks from the dialog; the required check at submit reads it.
     */
    private String chosenOrderOption;

    /**
     * Both are inflated again on every loadCart, which first removes the previous pair from the
     * list.
     */
    private View headerView;
    private View footerView;

    /**
     * An amount when the type is "fixed", a percent of the subtotal when it is "percentage".
     */
    private double serviceCharge;
    private String serviceChargeType;
    private String serviceChargeName;

    private double serviceCharge2;
    private String serviceCharge2Type;
    private String serviceCharge2Name;
    private double serviceChargeFinal2;

    /**
     * Shown as the toast after submitting, on both success and error.
     */
    private String customFBMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbshopping_cart);

        // getSupportActionBar can return null; the catch keeps a missing action bar from stopping
        // the screen.
        try {
            getSupportActionBar().show();
        } catch (Exception e) {
            // nothing
        }

        // The rest of onCreate expects the launching intent to carry these extras.
        Bundle extras = getIntent().getExtras();
        roundID = extras.getInt("round_id", -1);
        menuCode = extras.getString("menu_code");

        discount = extras.getDouble("discount");
        tax = extras.getDouble("tax");
        // A missing charge defaults to 0.
        serviceCharge = extras.getDouble("service_charge", 0);
        serviceChargeType = extras.getString("service_charge_type");
        serviceChargeName = extras.getString("service_charge_name");

        serviceCharge2 = extras.getDouble("service_charge_2", 0);
        serviceCharge2Type = extras.getString("service_charge_type_2");
        serviceCharge2Name = extras.getString("service_charge_name_2");

        orderOptions = extras.getString("order_options");
        orderOptionsLabel = extras.getString("order_options_label");
        orderOptionsRequired = extras.getBoolean("order_options_required");

        tippingEnabled = extras.getBoolean("tipping_enabled");
        hidePrices = extras.getBoolean("hide_prices");
        currencyLocale = extras.getString("currency_locale");
        customFBMessage = extras.getString("custom_fb_message");

        // On API 21 and later the symbol follows the language tag, so "en-US" formats 1234.5 as
        // "$1,234.50"; older devices get a plain "1,234.50" with no symbol.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.forLanguageTag(currencyLocale));
        } else {
            currencyFormat = NumberFormat.getNumberInstance();
            currencyFormat.setMaximumFractionDigits(2);
            currencyFormat.setMinimumFractionDigits(2);
        }
        Log.d(TAG, "roundID: " + roundID + ", menuCode:" + menuCode + ", discount:" + discount +
                ", tax:" + tax + ", tippingEnabled:" + tippingEnabled +", Service Charge:" + serviceCharge + ", Service Charge type:" +serviceChargeType);

        // A missing or malformed cart string leaves an empty array, so the list shows no items and
        // submit is refused.
        try {
            this.cartItems = new JSONArray(extras.getString("cart_items"));
        } catch (Exception e) {
            this.cartItems = new JSONArray();
        }

        // Setting the result first means backing out returns the original cart string with
        // RESULT_CANCELED; removeItem later replaces it with the trimmed cart.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cart_items", extras.getString("cart_items"));
        setResult(RESULT_CANCELED, resultIntent);

        // Must run before the lookups below, because loadCart is what inflates footerView.
        loadCart();

        EditText gratuityPicker = (EditText) footerView.findViewById(R.id.fbshopping_cart_footer_gratuity);
        TextView gratuityLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_gratuity_label);

        gratuityPicker.addTextChangedListener(this.getGratuityFormatter());

        // loadCart's non-hidePrices branch already hides these; this repeats it for the footer now
        // attached.
        if (!tippingEnabled) {
            gratuityPicker.setVisibility(View.GONE);
            gratuityLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The watcher is bound to the gratuity field and total label of the footer that exists when it
     * is created, so each new footer needs its own watcher.
     */
    private TextWatcher getGratuityFormatter() {
        final EditText gratuityPicker = (EditText) footerView.findViewById(R.id.fbshopping_cart_footer_gratuity);
        final TextView totalLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_total);

        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or non-numeric text such as "" or "." throws here and gives a gratuity of
                // 0, not the 20% default.
                try {
                    cartGratuity = Double.valueOf(gratuityPicker.getText().toString());
                } catch (Exception e) {
                    cartGratuity = 0;
                }
                ApplicationPS app = ApplicationPS.getInstance();
                // Both service charge amounts computed in loadCart take part in this total.
                cartTotal = cartSubtotal + cartTax + cartGratuity + serviceChargeFinal + serviceChargeFinal2;

                // Example: subtotal 50, tax 4, no service charges and "7.5" typed gives 61.5; this
                // label is written without the "Total: " prefix that loadCart uses.
                totalLabel.setText(currencyFormat.format(cartTotal));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing
            }
        };
    }

    /**
     * Recomputes all amounts from cartItems and rebuilds the list; called from onCreate and after
     * each removal.
     */
    private void loadCart() {
        ListView cartView = (ListView) findViewById(R.id.fbshopping_cart_listview);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        try {
            // Reset so a repeat call after removeItem does not add to old sums.
            cartSubtotal = 0;
            cartTax = 0;
            cartGratuity = 0;
            cartTotal = 0;
            serviceChargeFinal = 0;
            serviceChargeFinal2 = 0;

            for (int i = 0; i < this.cartItems.length(); i++) {
                JSONObject cartItem = this.cartItems.getJSONObject(i);
                Map<String, String> datum = new HashMap<String, String>();
                // The position is stored as text so the binder can put it in the remove button's
                // tag, where removeItem parses it back.
                datum.put("index", String.valueOf(i));
                datum.put("name", cartItem.getString("name"));
                datum.put("description", cartItem.getString("description"));
                // getDouble throws if price is missing or not numeric, which jumps to the catch
                // before the adapter is set.
                datum.put("price", this.currencyFormat.format(cartItem.getDouble("price")));
                datum.put("menu_item_id", cartItem.getString("menu_item_id"));
                data.add(datum);

                // Summed from the raw doubles, not the formatted strings.
                cartSubtotal += cartItem.getDouble("price");
            }

            // Removing the previous header and footer keeps a reload from stacking copies.
            cartView.removeFooterView(footerView);
            cartView.removeHeaderView(headerView);

            // Example: "percentage" with 18 on a subtotal of 50 gives 9; "fixed" with 5 gives 5
            // whatever the subtotal; an unknown type is treated as a percentage.
            if (serviceChargeType.contentEquals("fixed")) {
                serviceChargeFinal = serviceCharge;
            } else if (serviceChargeType.contentEquals("percentage")) {
                serviceChargeFinal = (serviceCharge*cartSubtotal)/100;
            } else if (serviceChargeType.contentEquals("none")) {
                serviceChargeFinal = 0;
            } else {
                serviceChargeFinal = (serviceCharge*cartSubtotal)/100;
                Log.w(TAG, "Service charge 1 type not found, defaulting to percentage for backwards compatibility");
            }

            // For the second charge any type other than "fixed" or "percentage", including "none",
            // gives 0.
            if (serviceCharge2Type.contentEquals("fixed")) {
                serviceChargeFinal2 = serviceCharge2;
            } else if (serviceCharge2Type.contentEquals("percentage")) {
                serviceChargeFinal2 = (serviceCharge2 *cartSubtotal)/100;
            } else {
                serviceChargeFinal2 = 0;
                Log.w(TAG, "Service charge type not found");
            }

            //if the first service charge applies then the default tip does not
            if (tippingEnabled && Math.abs(serviceChargeFinal) <= 0.01)
                cartGratuity = cartSubtotal * 0.2;
            else
                cartGratuity = 0;

            // Tax covers subtotal plus both charges but not gratuity: tax 8, subtotal 50, fixed
            // first charge 5 gives 0.08 × 55 = 4.40, gratuity 0 because a charge applies, total
            // 59.40; with no charge and tipping on, gratuity is 10 and tax 4, giving 64.
            cartTax = ((tax/100) * (cartSubtotal+serviceChargeFinal+serviceChargeFinal2));
            cartTotal = cartSubtotal + cartTax + cartGratuity + serviceChargeFinal + serviceChargeFinal2;


            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new footer each call; the widgets below are looked up in this new view.
            this.footerView = inflater.inflate(R.layout.fbshopping_cart_footer, null, false);
            TextView subtotalLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_subtotal);
            TextView taxLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_tax);
            EditText gratuityPicker = (EditText) footerView.findViewById(R.id.fbshopping_cart_footer_gratuity);
            TextView gratuityLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_gratuity_label);
            TextView totalLabel = (TextView) footerView.findViewById(R.id.fbshopping_cart_footer_total);

            TextView serviceCharge = (TextView) footerView.findViewById(R.id.fbshopping_cart_service_charge);

            TextView serviceCharge2 = (TextView) footerView.findViewById(R.id.fbshopping_cart_service_charge_2);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated each time but attached only when order options exist.
            this.headerView = inflater.inflate(R.layout.fbshopping_cart_header, null, false);

            if (hidePrices) {
                subtotalLabel.setText("Once you have confirmed your selections, touch Send Order in the top right corner.");
                taxLabel.setVisibility(View.GONE);
                totalLabel.setVisibility(View.GONE);
                gratuityLabel.setVisibility(View.GONE);
                gratuityPicker.setVisibility(View.GONE);
                serviceCharge.setVisibility(View.GONE);
                serviceCharge2.setVisibility(View.GONE);
            } else {
                if(!tippingEnabled){
                    gratuityPicker.setVisibility(View.GONE);
                    gratuityLabel.setVisibility(View.GONE);
                }

                // Set service charge text label value if applicable
                if (Math.abs(serviceChargeFinal) > 0.01) {
                    // The name is joined directly to the amount, so any separator must come from
                    // the name itself.
                    String s = serviceChargeName + currencyFormat.format(serviceChargeFinal);
                    serviceCharge.setText(s);  // sets to show the service charge
                    serviceCharge.setVisibility(View.VISIBLE);  // set the field visible.
                } else {
                    serviceCharge.setVisibility(View.GONE);
                }

                if (Math.abs(serviceChargeFinal2) > 0.01) {
                    String s = serviceCharge2Name + currencyFormat.format(serviceChargeFinal2);
                    serviceCharge2.setText(s);  // sets to show the service charge
                    serviceCharge2.setVisibility(View.VISIBLE);  // set the field visible.
                } else {
                    serviceCharge2.setVisibility(View.GONE);
                }

                subtotalLabel.setText("Subtotal: " + currencyFormat.format(cartSubtotal));
                taxLabel.setText("Tax: " + currencyFormat.format(cartTax));

                // The hint shows the default 20% amount; until the user types, cartGratuity keeps
                // that default for submit.
                if (Math.abs(serviceChargeFinal) <= 0.01) {
                    gratuityPicker.setHint("Defaults to 20% - " + currencyFormat.format(cartGratuity));
                } else {
                    // They have a service charge, make gratuity optional
                    gratuityPicker.setHint("Optional Gratuity");
                }

                totalLabel.setText("Total: " + currencyFormat.format(cartTotal));

                // Only attached when prices are shown, so with hidePrices the gratuity stays at
                // the value computed above.
                gratuityPicker.addTextChangedListener(this.getGratuityFormatter());
            }

            cartView.addFooterView(this.footerView);
            // Example: "Dine in\nTake out" gives two choices; "\r\n" line ends split too.
            if (orderOptions.length() > 0 && !orderOptions.equals("null")) {

                cartView.addHeaderView(this.headerView);
                final Button optionsBtn = (Button) headerView.findViewById(R.id.options_choice);
                final TextView optionsLabel = (TextView) headerView.findViewById(R.id.options_label);
                orderOptionsArray = orderOptions.split("\\r?\\n");

                optionsLabel.setText(orderOptionsLabel);
                optionsBtn.setText("Select an option");
                // Built once per loadCart and reused for every tap on the options button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(orderOptionsLabel);
                builder.setItems(orderOptionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optionsBtn.setText(orderOptionsArray[which]);
                        // Kept in a field so submit can check and send it.
                        chosenOrderOption = orderOptionsArray[which];
                    }
                });

                optionsBtn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        builder.show();
                    }
                });
            }

            // The hidePrices adapter leaves out the price mapping, so the price view keeps its
            // layout text.
            SimpleAdapter adapter;
            if (hidePrices) {
                adapter = new SimpleAdapter(
                        this,
                        data,
                        R.layout.fbshopping_cart_item,
                        new String[]{"name", "description", "menu_item_id", "index"},
                        new int[]{R.id.fbshopping_cart_item_name, R.id.fbshopping_cart_item_description, R.id.fbshopping_cart_menu_item_id, R.id.fbshopping_cart_item_remove_button});
            } else {
                adapter = new SimpleAdapter(
                        this,
                        data,
                        R.layout.fbshopping_cart_item,
                        new String[]{"name", "description", "price", "menu_item_id", "index"},
                        new int[]{R.id.fbshopping_cart_item_name, R.id.fbshopping_cart_item_description, R.id.fbshopping_cart_item_price, R.id.fbshopping_cart_menu_item_id, R.id.fbshopping_cart_item_remove_button});
            }

            // The binder takes over the remove button so it receives the row index instead of
            // text.
            adapter.setViewBinder(new FBShoppingCartActivity.CartItemViewBinder());
            cartView.setAdapter(adapter);

        } catch (Exception e) {
            String err = e.toString();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fbshopping_cart, menu);
        return true;
    }

    /**
     * Returning true marks the view as bound; false lets SimpleAdapter bind text views normally.
     */
    private class CartItemViewBinder implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            if (view.getId() == R.id.fbshopping_cart_item_remove_button) {
                view.setTag(textRepresentation);
                return true;
            }
            return false;
        }
    }

    public void removeItem(View view) {
        // Reads the row index that CartItemViewBinder placed in the button tag.
        int itemIndex = Integer.valueOf(view.getTag().toString());

        try {
            JSONArray removedCart = new JSONArray();
            // Copies every entry except the removed one into a new array.
            for (int i = 0; i < this.cartItems.length(); i++) {
                if (i != itemIndex) {
                    removedCart.put(this.cartItems.get(i));
                }
            }

            this.cartItems = removedCart;

            // An emptied cart closes the screen with RESULT_CANCELED and no cart data.
            if (removedCart.length() == 0) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                // Otherwise the result carries the trimmed cart, so backing out afterward hands
                // the caller the current items.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("cart_items", this.cartItems.toString());
                setResult(RESULT_CANCELED, resultIntent);

                this.loadCart();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        item.setEnabled(false);
        // The menu item is disabled on entry to block a second submit; each refusal and error path
        // re-enables it.
        try {
            if (this.cartItems.length() == 0) {
                Toast toast = Toast.makeText(this, "You must add items to your cart before submitting an order.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                item.setEnabled(true);
                return true;
            } else if (orderOptionsRequired && (chosenOrderOption == null || chosenOrderOption.length() == 0)) {
                Toast toast = Toast.makeText(this, "You must select an option from '" + orderOptionsLabel + "' before submitting your order.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                item.setEnabled(true);
                return true;
            }

            // Renames cart fields to the order field names the API body uses.
            JSONArray orderItems = new JSONArray();
            for (int i = 0; i < this.cartItems.length(); i++) {
                JSONObject cartItem = this.cartItems.getJSONObject(i);
                JSONObject orderItem = new JSONObject();
                orderItem.put("client_menu_item_id", cartItem.get("menu_item_id"));
                orderItem.put("item_name", cartItem.get("name"));
                orderItem.put("item_price", cartItem.get("price"));
                orderItem.put("item_description", cartItem.get("description"));
                orderItems.put(orderItem);
            }

            JSONObject foodOrder = new JSONObject();
            // These amounts are the values last set by loadCart or by the gratuity watcher.
            foodOrder.put("tax", cartTax);
            foodOrder.put("gratuity", cartGratuity);
            // Both service charges are sent together, as they are taxed and totalled together.
            foodOrder.put("service", serviceChargeFinal + serviceChargeFinal2);
            foodOrder.put("destination", this.menuCode);
            foodOrder.put("items", orderItems);

            // The option is sent only when one was chosen.
            if (chosenOrderOption != null && chosenOrderOption.length() > 0) {
                foodOrder.put("order_options", chosenOrderOption);
            }
            Log.d(TAG, "Submitted order: " + orderItems);
            Log.d(TAG, "Tax:" + cartTax + " Grat:" + cartGratuity + " Service Charge:" + serviceChargeFinal + " Dest:" + this.menuCode);

            // Inside the anonymous WebRequest, this refers to the request, so the activity is
            // captured here for the toasts.
            FBShoppingCartActivity thisActivity = this;
            WebRequest webRequest = new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String result) {
                    // On error the menu item is re-enabled so the user can retry; the same custom
                    // message is shown in both cases.
                    if (this.didError) {
                        Toast
                                .makeText(thisActivity, customFBMessage, Toast.LENGTH_LONG)
                                .show();
                        item.setEnabled(true);
                    } else {
                        Log.i("Result:", result);
                        Toast
                                .makeText(thisActivity, customFBMessage, Toast.LENGTH_LONG)
                                .show();
                        Intent creationResultIntent = new Intent();
                        // Success returns RESULT_OK with no cart data.
                        FBShoppingCartActivity.this.setResult(RESULT_OK, creationResultIntent);
                        FBShoppingCartActivity.this.finish();
                    }
                }
            };
            webRequest.progressMessage = "Sending...";
            // roundID -1 posts to "golfers/<member>/order"; any other value adds "rounds/<id>"
            // before "order".
            webRequest.execute(
                    (roundID == -1 ? String.format("golfers/%s/order", Common.getMemberID(this)) : String.format("golfers/%s/rounds/%s/order", Common.getMemberID(this), roundID)),
                    "true", "post", foodOrder.toString());

        } catch (Exception e) {
            // Any failure while building or starting the request re-enables the menu item.
            item.setEnabled(true);
        }

        return true;
    }
}
