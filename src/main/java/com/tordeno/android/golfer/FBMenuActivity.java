/*
 * Shows a menu fetched from the web API as a list, lets the user expand one row to pick up to four
 * options and type a comment, and collects chosen items into a JSON cart. onCreate reads pricing
 * and display settings from the launching intent, builds the currency formatter and calls
 * loadMenu, whose request fills two parallel lists indexed by list position. onItemClick expands
 * the tapped row, gives its spinners FBSpinnerAdapter instances and records the row in
 * currentDropdown; addItem then reads that row's options and comment into cartItems. The options
 * menu hands the cart and settings to FBShoppingCartActivity, and onActivityResult either finishes
 * with RESULT_OK or takes back the cart that activity returned.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.ListItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own row-click listener (registered in loadMenu), so onItemClick runs for
 * every tap on a menu row.
 */
public class FBMenuActivity extends AppCompatActivity implements OnItemClickListener {
    final String TAG = "FBMenuActivity";

    /**
     * Settings copied from the launching intent. Apart from discount, hidePrices and
     * currencyLocale they do not affect this screen and are forwarded unchanged to the cart
     * activity in onOptionsItemSelected.
     */
    private int roundID;
    private String clientID;
    private String menuCode;
    private String courseID;
    /**
     * Percentage off the displayed price: 20 shows a 10.00 item as 8.00.
     */
    private double discount;
    private double tax;
    private double serviceCharge;
    private String serviceChargeName;
    private String serviceChargeType;
    private String orderOptions;
    private String orderOptionsLabel;
    private boolean orderOptionsRequired;

    private double serviceCharge2;
    private String serviceCharge2Name;
    private String serviceCharge2Type;

    private boolean tippingEnabled;
    private boolean hidePrices;
    private String currencyLocale;
    private String customFBMessage;

    /**
     * Currency formatter for currencyLocale on API 21 and up; otherwise a plain two-decimal number
     * format in the default locale.
     */
    private NumberFormat currencyFormat;

    /**
     * Row data for the SimpleAdapter, keyed by the names bound in loadMenu; entry i is list
     * position i.
     */
    private List<Map<String, String>> menuItemsFormatted;
    /**
     * Raw JSON for each row at the same index as menuItemsFormatted; onItemClick reads its
     * "options" array, and loadMenu has replaced its item_price with the formatted display string.
     */
    private List<JSONObject> menuItems;
    /**
     * Cart entries, each an object with menu_item_id, name, price and description; sent to the
     * cart activity as a string and replaced from its result.
     */
    private JSONArray cartItems;

    SimpleAdapter menuAdapter;
    /**
     * Position of the row expanded by the last onItemClick, -1 until a row is tapped; addItem
     * reads spinner selections only when its row matches this.
     */
    private int currentDropdown = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbmenu);
        getSupportActionBar().show();

        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry extras. Missing
        // keys fall back to the Bundle defaults: -1 for round_id, 0.0 for doubles, false for
        // booleans and null for strings.
        this.roundID = extras.getInt("round_id", -1);
        this.clientID = ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id);

        this.menuCode = extras.getString("menu_code");
        this.discount = extras.getDouble("discount");
        this.tax = extras.getDouble("tax");
        this.serviceCharge = extras.getDouble("service_charge");
        this.serviceChargeName = extras.getString("service_charge_name");
        this.serviceChargeType = extras.getString("service_charge_type");
        this.orderOptions = extras.getString("order_options");
        this.orderOptionsLabel = extras.getString("order_options_label");
        this.orderOptionsRequired = extras.getBoolean("order_options_required");

        this.serviceCharge2 = extras.getDouble("service_charge_2");
        this.serviceCharge2Name = extras.getString("service_charge_name_2");
        this.serviceCharge2Type = extras.getString("service_charge_type_2");

        this.tippingEnabled = extras.getBoolean("tipping_enabled");
        this.hidePrices = extras.getBoolean("hide_prices");
        this.currencyLocale = extras.getString("currency_locale");
        this.customFBMessage = extras.getString("custom_fb_message");

        // A null or empty locale, or the literal text "null", is treated as unset and replaced
        // with "en-us".
        if (this.currencyLocale == null || this.currencyLocale.isEmpty() || this.currencyLocale.equalsIgnoreCase("null")) {
            this.currencyLocale = "en-us";
        }

        Log.d(TAG, "tax=" + tax);

        this.cartItems = new JSONArray();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Locale.forLanguageTag needs API 21. With "en-us", 1234.5 formats as "$1,234.50";
            // older devices get "1,234.50" with no symbol.
            this.currencyFormat = NumberFormat.getCurrencyInstance(Locale.forLanguageTag(this.currencyLocale));
        } else {
            this.currencyFormat = NumberFormat.getNumberInstance();
            this.currencyFormat.setMaximumFractionDigits(2);
            this.currencyFormat.setMinimumFractionDigits(2);
        }

        // The menu loads asynchronously, so menuItems and menuItemsFormatted stay null until the
        // response arrives.
        this.loadMenu();

    }

    /**
     * Adds the menu row that contains v to the cart. The row's position indexes
     * menuItemsFormatted, and the row layout is reached as v's grandparent, so v must sit exactly
     * two levels below the row's LinearLayout.
     */
    public void addItem(View v) {

        ListView menuItemListView = (ListView) findViewById(R.id.fbmenu_listview);

        int position = menuItemListView.getPositionForView(v);
        Map<String, String> menuItem = this.menuItemsFormatted.get(position);

        LinearLayout listViewItem = (LinearLayout) v.getParent().getParent();
        TextView menuItemIdTextView = (TextView) listViewItem.findViewById(R.id.fbmenu_menu_item_id);
        TextView menuItemNameTextView = (TextView) listViewItem.findViewById(R.id.fbmenu_item_name);
        EditText menuItemIdReqCommEditText = (EditText) listViewItem.findViewById(R.id.fbmenu_item_comments);

        Spinner spinner1 = (Spinner) listViewItem.findViewById(R.id.fbmenu_option_1);
        Spinner spinner2 = (Spinner) listViewItem.findViewById(R.id.fbmenu_option_2);
        Spinner spinner3 = (Spinner) listViewItem.findViewById(R.id.fbmenu_option_3);
        Spinner spinner4 = (Spinner) listViewItem.findViewById(R.id.fbmenu_option_4);
        View descAdd = listViewItem.findViewById(R.id.fbmenu_item_description_add_container);

        // The id text is the client_menu_item_id bound into a view of the row, parsed back to an
        // int for the cart entry.
        int menuItemId = Integer.valueOf(menuItemIdTextView.getText().toString());
        String name = menuItemNameTextView.getText().toString();
        // Starts from price_raw, the server price before discount and formatting, so the cart
        // price is the undiscounted base plus option surcharges.
        double price = Double.valueOf(menuItem.get("price_raw"));

        StringBuilder desc = new StringBuilder();
        // Options count only for the row expanded by the last tap; any other row is added at its
        // base price with no option text.
        boolean expanded = (position == this.currentDropdown);

        // Position 0 is the "Pick ..." prompt and is read as position 1, so an untouched spinner
        // adds its first value. Example: values "Small" and "Large|1.50" with Large chosen give
        // pos 2, append the option name and entry text, and add prices[2] = 1.5.
        if (expanded && spinner1.getVisibility() == View.VISIBLE) {
            int pos = spinner1.getSelectedItemPosition();
            pos = (pos == 0) ? 1 : pos;
            desc.append(((FBSpinnerAdapter)spinner1.getAdapter()).name + ": ");
            desc.append(spinner1.getItemAtPosition(pos).toString());
            price += ((FBSpinnerAdapter)spinner1.getAdapter()).getPrice(pos);
        }
        // Later options are appended after ", " so the description reads as one comma-separated
        // list.
        if (expanded && spinner2.getVisibility() == View.VISIBLE) {
            int pos = spinner2.getSelectedItemPosition();
            pos = (pos == 0) ? 1 : pos;
            desc.append(", " + ((FBSpinnerAdapter)spinner2.getAdapter()).name + ": ");
            desc.append(spinner2.getItemAtPosition(pos).toString());
            price += ((FBSpinnerAdapter)spinner2.getAdapter()).getPrice(pos);
        }
        if (expanded && spinner3.getVisibility() == View.VISIBLE) {
            int pos = spinner3.getSelectedItemPosition();
            pos = (pos == 0) ? 1 : pos;
            desc.append(", " + ((FBSpinnerAdapter)spinner3.getAdapter()).name + ": ");
            desc.append(spinner3.getItemAtPosition(pos).toString());
            price += ((FBSpinnerAdapter)spinner3.getAdapter()).getPrice(pos);
        }
        if (expanded && spinner4.getVisibility() == View.VISIBLE) {
            int pos = spinner4.getSelectedItemPosition();
            pos = (pos == 0) ? 1 : pos;
            desc.append(", " + ((FBSpinnerAdapter)spinner4.getAdapter()).name + ": ");
            desc.append(spinner4.getItemAtPosition(pos).toString());
            price += ((FBSpinnerAdapter)spinner4.getAdapter()).getPrice(pos);
        }

        // The comment text is appended after a "Comments: " prefix, with a separating ", " only
        // when option text came before it.
        if (menuItemIdReqCommEditText.getText().length() > 0) {
            if (desc.length() > 0) {
                desc.append(", ");
            }
            desc.append("Comments: " + menuItemIdReqCommEditText.getText());
        }

        Log.d(TAG, "Description: " + desc);

        try {
            JSONObject cartItem = new JSONObject();
            cartItem.put("menu_item_id", menuItemId);
            cartItem.put("name", name);
            cartItem.put("price", price);
            cartItem.put("description", desc.toString());

            // Appends without checking for an existing entry, so adding the same item twice gives
            // two cart entries.
            this.cartItems.put(cartItem);

            // Collapses the row's options once the entry is stored, which is the visible sign that
            // the item was added.
            spinner1.setVisibility(View.GONE);
            spinner2.setVisibility(View.GONE);
            spinner3.setVisibility(View.GONE);
            spinner4.setVisibility(View.GONE);
            descAdd.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void loadMenu() {
        // Registers the click and scroll listeners before requesting the menu, then fills the list
        // when the response arrives.
        final ListView listview = (ListView) this.findViewById(R.id.fbmenu_listview);
        listview.setOnItemClickListener(this);

        listview.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard, so the keyboard opened for a
                // row's comment field is dismissed while the list scrolls.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

        // Captured because inside the anonymous WebRequest subclass, this refers to the request
        // rather than the activity.
        final FBMenuActivity thisActivity = this;

        WebRequest req = new WebRequest(this, getString(R.string.api_base_url)) {

            // Expects a JSON array of sections, each with category_name and an items array. It
            // flattens all items in order into the two parallel row lists.
            public void onPostExecute(String result) {
                Log.i("Result:", result);
                try {
                    // Both lists are rebuilt from scratch on each response, keeping their indexes
                    // aligned with each other and with list positions.
                    menuItemsFormatted = new ArrayList<Map<String, String>>();
                    menuItems = new ArrayList<JSONObject>();

                    JSONArray jsonResponse = new JSONArray(result);
                    for (int sectionIndex = 0; sectionIndex < jsonResponse.length(); sectionIndex++) {
                        JSONObject section = jsonResponse.getJSONObject(sectionIndex);
                        JSONArray items = section.getJSONArray("items");
                        for (int itemIndex=0; itemIndex < items.length(); itemIndex++) {
                            JSONObject item = items.getJSONObject(itemIndex);
                            Map<String, String> itemFormatted = new HashMap<String, String>();

                            // Keeps the unformatted server price before item_price is overwritten
                            // with a display string; addItem prices cart entries from this value.
                            String priceOrig = item.getString("item_price");

                            if (discount > 0) {
                                // Example: item_price 10.00 with discount 20 gives 10 * (1 - 0.2)
                                // = 8.0, shown as "$8.00" under en-us.
                                item.put("item_price", currencyFormat.format(item.getDouble("item_price") * (1-discount/100)) );
                            } else {
                                item.put("item_price", currencyFormat.format(item.getDouble("item_price")));
                            }

                            // Only a section's first item carries the category name; the others
                            // get "hidden", which MenuItemViewBinder turns into a hidden header. A
                            // section with no items produces no rows and no header.
                            itemFormatted.put("section_name", (itemIndex == 0 ? section.getString("category_name") : "hidden"));
                            itemFormatted.put("name", item.getString("item_name"));
                            itemFormatted.put("description", item.getString("item_description"));
                            itemFormatted.put("price", item.getString("item_price"));
                            itemFormatted.put("price_raw", priceOrig);
                            itemFormatted.put("menu_item_id", item.getString("client_menu_item_id"));

                            menuItemsFormatted.add(itemFormatted);
                            menuItems.add(item);
                        }
                    }

                    // When prices are hidden, "price" is left out of the mapping, so the price
                    // view is never filled from the data.
                    if (hidePrices) {
                        menuAdapter = new SimpleAdapter(thisActivity, menuItemsFormatted, R.layout.fbmenu_item, new String[]{"section_name", "name", "description", "menu_item_id"},
                                new int[]{R.id.fbmenu_item_section_header, R.id.fbmenu_item_name, R.id.fbmenu_item_description, R.id.fbmenu_menu_item_id});
                    } else {
                        menuAdapter = new SimpleAdapter(thisActivity, menuItemsFormatted, R.layout.fbmenu_item, new String[]{"section_name", "name", "description", "price", "menu_item_id"},
                                new int[]{R.id.fbmenu_item_section_header, R.id.fbmenu_item_name, R.id.fbmenu_item_description, R.id.fbmenu_item_price, R.id.fbmenu_menu_item_id});
                    }
                    // The binder takes over only the section header view; every other view keeps
                    // SimpleAdapter's default text binding.
                    menuAdapter.setViewBinder(new MenuItemViewBinder());
                    listview.setAdapter(menuAdapter);
                } catch (Exception e) {
                    // A parse failure logs the message and the request's responseCode and leaves
                    // the list without a new adapter.
                    Log.e(TAG, e.getMessage());
                    Log.e(TAG, "Response: " + responseCode);
                }
            }
        };
        // Builds a relative path of the form clients/<client id>/menu/<menuCode>, using the client
        // id stored in ApplicationPS.
        String relative_path = String.format("clients/%s/menu/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), this.menuCode);
        Log.d(TAG, "Final path: " + relative_path);
        req.execute(relative_path, "true", "get");
    }


    /**
     * Binds section headers. It returns true only for the header view so SimpleAdapter skips its
     * own binding there.
     */
    private class MenuItemViewBinder implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            if (view.getId() == R.id.fbmenu_item_section_header) {
                TextView textView = (TextView) view;

                // Any header text starting with "hidden" is hidden. Otherwise visibility is set
                // back to VISIBLE explicitly, because a recycled row may have had its header
                // hidden earlier.
                if (textRepresentation.startsWith("hidden")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(textRepresentation);
                    textView.setVisibility(View.VISIBLE);
                }

                return true;
            }

            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // When the cart activity reports RESULT_OK, this activity returns RESULT_OK to its caller
        // and finishes. The cart is still restored below, whatever the result or request code.
        if(resultCode==RESULT_OK)
        {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
        }

        // At least coming back from shopping cart the user's order might need to be retrieved
        if (intent == null) {
            // With no returned intent the cart starts empty again.
            this.cartItems = new JSONArray();
        } else {
            try {
                this.cartItems = new JSONArray(intent.getStringExtra("cart_items"));
            } catch (Exception e) {
                // Prevent errors by simply resetting the cart
                this.cartItems = new JSONArray();
            }
        }
    }

    /**
     * Spinner adapter for one option. descriptions and prices are parallel arrays indexed by
     * spinner position, slot 0 being the option name at price 0, and name labels the option in
     * cart descriptions.
     */
    private class FBSpinnerAdapter extends ArrayAdapter<ListView> {
        /**
         * Default 16-slot arrays for the two-argument constructor; the five-argument constructor
         * replaces them with the caller's arrays.
         */
        String[] descriptions = new String[16];
        double[] prices = new double[16];
        String name = "";

        FBSpinnerAdapter(Context context, int resource) {
            super(context, resource);
        }
        FBSpinnerAdapter(Context context, int resource, String name, String[] descriptions, double[] prices) {
            this(context, resource);
            this.descriptions = descriptions;
            this.prices = prices;
            this.name = name;
        }

        /**
         * Uses the same 0-to-1 mapping as addItem. With prices {0.0, 0.0, 1.5}, getPrice(0) and
         * getPrice(1) return 0.0 and getPrice(2) returns 1.5.
         */
        public double getPrice(int position) {
            int desc_position = (position == 0) ? 1 : position;
            return this.prices[desc_position];
        }

        /**
         * Same position mapping as getPrice, so the prompt position yields the first value's text.
         */
        public String getDescription(int position) {
            int desc_position = (position == 0) ? 1 : position;
            return this.descriptions[desc_position];
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        try {
            // Expands the tapped row. It collapses all other visible rows, builds up to four
            // option spinners from the item's JSON, enables and focuses the comment field, and
            // restores the scroll position.
            final ListView listView = (ListView) parent;
            ListAdapter adapter = listView.getAdapter();

            // Recorded first, so addItem treats this row as the expanded one even if building the
            // spinners fails later.
            this.currentDropdown = position;

            // Store y scroll position so it doesn't jump to top of list on click
            final int index = listView.getFirstVisiblePosition();
            View vScrolled = listView.getChildAt(0);
            // top is the first visible child's offset within the list; setSelectionFromTop at the
            // end reapplies it with index.
            final int top = (listView.getChildAt(0) == null) ? 0 : vScrolled.getTop();


            Log.d(TAG, "View.class" + view.getClass().toString());
            Log.d(TAG, "id: " + id);

            Spinner spinner1 = null;
            Spinner spinner2 = null;
            Spinner spinner3 = null;
            Spinner spinner4 = null;
            FBSpinnerAdapter adapterSpinner = null;

            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing or null "options" key becomes an empty array, so no spinners are shown for
            // that item.
            JSONArray options = (this.menuItems.get(position).isNull("options") ? new JSONArray() : this.menuItems.get(position).getJSONArray("options"));

            // Hide the option boxes of every other visible menu item
            for (int i = 0; i < adapter.getCount(); i++) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    View descAdd = v.findViewById(R.id.fbmenu_item_description_add_container);
                    Spinner s1 = (Spinner) v.findViewById(R.id.fbmenu_option_1);
                    Spinner s2 = (Spinner) v.findViewById(R.id.fbmenu_option_2);
                    Spinner s3 = (Spinner) v.findViewById(R.id.fbmenu_option_3);
                    Spinner s4 = (Spinner) v.findViewById(R.id.fbmenu_option_4);
                    descAdd.setVisibility(View.GONE);
                    s1.setVisibility(View.GONE);
                    s2.setVisibility(View.GONE);
                    s3.setVisibility(View.GONE);
                    s4.setVisibility(View.GONE);
                    EditText comment = (EditText) v.findViewById(R.id.fbmenu_item_comments);
                    // Each visible row's comment is cleared and made non-editable, including the
                    // tapped row's own, which is re-enabled further down; collapsing a row
                    // therefore discards any text typed into it.
                    comment.setInputType(InputType.TYPE_NULL);
                    TextKeyListener.clear(comment.getText());
                }
            }

            view.findViewById(R.id.fbmenu_item_description_add_container).setVisibility(View.VISIBLE);
            spinner1 = (Spinner) view.findViewById(R.id.fbmenu_option_1);
            spinner2 = (Spinner) view.findViewById(R.id.fbmenu_option_2);
            spinner3 = (Spinner) view.findViewById(R.id.fbmenu_option_3);
            spinner4 = (Spinner) view.findViewById(R.id.fbmenu_option_4);

            // optJSONObject returns null when the item has fewer options, so only the options
            // present get a spinner, and options beyond the fourth are ignored.
            JSONObject option1 = options.optJSONObject(0);
            if (option1 == null) {
            } else {
                JSONArray values = option1.getJSONArray("values");
                String option1Name = option1.getString("name");

                // Spinner entries are the "Pick <name>" prompt followed by one entry per value, so
                // spinner position i matches descriptions[i] and prices[i].
                Collection spinnerArray = new ArrayList<ListItem>();
                spinnerArray.add(new ListItem("Pick " + option1.getString("name"), 0));

                String[] descriptions = new String[16];
                double[] prices = new double[16];
                descriptions[0] = option1.getString("name");
                prices[0] = 0.0;
                for (int i = 1; i <= values.length(); i++) {
                    // Each value is "label" or "label|price". "Large|1.50" gives the text "Large
                    // (+ $1.50)" and price 1.5; "Small" gives "Small" and 0.0. The 16 slots hold
                    // the prompt slot plus values 1 through values.length().
                    String[] vals = values.getString(i - 1).split("\\|");
                    descriptions[i] = vals[0];

                    if (vals.length > 1) {
                        // The surcharge is formatted for display through a Float, while the stored
                        // price is parsed separately as a Double.
                        descriptions[i] = descriptions[i] + String.format(" (+ %s)", currencyFormat.format(Float.valueOf(vals[1])));
                        prices[i] = Double.valueOf(vals[1]);
                    } else {
                        prices[i] = 0.0;
                    }

                    spinnerArray.add(new ListItem(descriptions[i], 0));
                }

                // A new adapter is created on every tap, so re-expanding a row resets its
                // selection to the prompt.
                adapterSpinner = new FBSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                        option1Name, descriptions, prices);
                adapterSpinner.addAll(spinnerArray);

                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner1.setAdapter(adapterSpinner);
                spinner1.setVisibility(View.VISIBLE);
            }

            // Second option, built the same way as the first into spinner2.
            JSONObject option2 = options.optJSONObject(1);
            if (option2 == null) {
            } else {
                JSONArray values = option2.getJSONArray("values");
                String option2Name = option2.getString("name");

                Collection spinnerArray = new ArrayList<ListItem>();
                spinnerArray.add(new ListItem("Pick " + option2.getString("name"), 0));

                String[] descriptions = new String[16];
                double[] prices = new double[16];
                descriptions[0] = option2.getString("name");
                prices[0] = 0.0;
                for (int i = 1; i <= values.length(); i++) {
                    String[] vals = values.getString(i-1).split("\\|");
                    descriptions[i] = vals[0];

                    if (vals.length > 1) {
                        descriptions[i] = descriptions[i] + String.format(" (+ %s)", currencyFormat.format(Float.valueOf(vals[1])));
                        prices[i] = Double.valueOf(vals[1]);
                    } else {
                        prices[i] = 0.0;
                    }

                    spinnerArray.add(new ListItem(descriptions[i], 0));
                }

                adapterSpinner = new FBSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                        option2Name, descriptions, prices);
                adapterSpinner.addAll(spinnerArray);

                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner2.setAdapter(adapterSpinner);
                spinner2.setVisibility(View.VISIBLE);
            }

            // Third option, built the same way into spinner3.
            JSONObject option3 = options.optJSONObject(2);
            if (option3 == null) {
            } else {
                JSONArray values = option3.getJSONArray("values");
                String option3Name = option3.getString("name");

                Collection spinnerArray = new ArrayList<ListItem>();
                spinnerArray.add(new ListItem("Pick " + option3.getString("name"), 0));

                String[] descriptions = new String[16];
                double[] prices = new double[16];
                descriptions[0] = option3.getString("name");
                prices[0] = 0.0;
                for (int i = 1; i <= values.length(); i++) {
                    String[] vals = values.getString(i-1).split("\\|");
                    descriptions[i] = vals[0];

                    if (vals.length > 1) {
                        descriptions[i] = descriptions[i] + String.format(" (+ %s)", currencyFormat.format(Float.valueOf(vals[1])));
                        prices[i] = Double.valueOf(vals[1]);
                    } else {
                        prices[i] = 0.0;
                    }

                    spinnerArray.add(new ListItem(descriptions[i], 0));
                }

                adapterSpinner = new FBSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                        option3Name, descriptions, prices);
                adapterSpinner.addAll(spinnerArray);

                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner3.setAdapter(adapterSpinner);
                spinner3.setVisibility(View.VISIBLE);
            }

            // Fourth option, built the same way into spinner4.
            JSONObject option4 = options.optJSONObject(3);
            if (option4 == null) {
            } else {
                JSONArray values = option4.getJSONArray("values");
                String option4Name = option4.getString("name");

                Collection spinnerArray = new ArrayList<ListItem>();
                spinnerArray.add(new ListItem("Pick " + option4.getString("name"), 0));

                String[] descriptions = new String[16];
                double[] prices = new double[16];
                descriptions[0] = option4.getString("name");
                prices[0] = 0.0;
                for (int i = 1; i <= values.length(); i++) {
                    String[] vals = values.getString(i-1).split("\\|");
                    descriptions[i] = vals[0];

                    if (vals.length > 1) {
                        descriptions[i] = descriptions[i] + String.format(" (+ %s)", currencyFormat.format(Float.valueOf(vals[1])));
                        prices[i] = Double.valueOf(vals[1]);
                    } else {
                        prices[i] = 0.0;
                    }

                    spinnerArray.add(new ListItem(descriptions[i], 0));
                }

                adapterSpinner = new FBSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                        option4Name, descriptions, prices);
                adapterSpinner.addAll(spinnerArray);

                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner4.setAdapter(adapterSpinner);
                spinner4.setVisibility(View.VISIBLE);
            }

            final EditText comment = (EditText) view.findViewById(R.id.fbmenu_item_comments);
            // Makes the tapped row's comment editable again after the loop above set every visible
            // comment to TYPE_NULL.
            comment.setInputType(InputType.TYPE_CLASS_TEXT);

            Log.d(TAG, "imm null? " + String.valueOf(imm==null));
            // The comment is focused, then the keyboard is requested for the row view. If that
            // request returns false, one retry is posted 200 ms later and its outcome is not
            // checked.
            if (imm != null) {
                comment.requestFocus();
                comment.requestFocusFromTouch();
                final boolean showSoftInput = imm.showSoftInput(view, 0);

                Log.d(TAG, "Attempting to showSoftInput - " + showSoftInput);
                if (!showSoftInput) {
                    comment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imm.showSoftInput(view, 0);
                            } catch (Exception e) {
                                // Ignore failures of the retry
                            }
                            Log.d(TAG, "toggling instead");
                        }
                    }, 200);
                }
            }


            comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only below API 21 does losing focus on the comment hide the keyboard here.
                    if (!hasFocus && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });


            // Reapplies the first visible position and offset captured at the start of this
            // method.
            listView.setSelectionFromTop(index, top);
        } catch(Exception e) {
            // Any failure, such as an option without "name" or "values", is logged and leaves the
            // row partly expanded.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The selected item is not checked, so any options-menu item opens the cart activity with
        // the current cart and all forwarded settings.
        Intent intent = new Intent(this, FBShoppingCartActivity.class);

        intent.putExtra("round_id", this.roundID);
        intent.putExtra("menu_code", this.menuCode);
        intent.putExtra("discount", this.discount);
        intent.putExtra("tax", this.tax);
        intent.putExtra("service_charge", this.serviceCharge);
        intent.putExtra("service_charge_name", this.serviceChargeName);
        intent.putExtra("service_charge_type", this.serviceChargeType);

        intent.putExtra("service_charge_2", this.serviceCharge2);
        intent.putExtra("service_charge_name_2", this.serviceCharge2Name);
        intent.putExtra("service_charge_type_2", this.serviceCharge2Type);

        intent.putExtra("tipping_enabled", this.tippingEnabled);
        // The cart is passed as a JSON string; onActivityResult parses the returned "cart_items"
        // back the same way.
        intent.putExtra("cart_items", this.cartItems.toString());
        intent.putExtra("order_options", this.orderOptions);
        intent.putExtra("order_options_label", this.orderOptionsLabel);
        intent.putExtra("order_options_required", this.orderOptionsRequired);
        intent.putExtra("hide_prices", this.hidePrices);
        intent.putExtra("currency_locale", this.currencyLocale);
        intent.putExtra("custom_fb_message", this.customFBMessage);

        Log.d(TAG, "roundID: " + roundID + ", menuCode:" + menuCode + ", discount:" + discount + ", tax:" + tax + ", tippingEnabled:" + tippingEnabled);
        Log.d(TAG, "Cart items: " + this.cartItems.toString());

        // Request code 0; onActivityResult does not look at the request code.
        startActivityForResult(intent, 0);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fbmenu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Back returns RESULT_CANCELED without passing cartItems to the caller.
        setResult(RESULT_CANCELED,returnIntent);
        finish();
    }

}
