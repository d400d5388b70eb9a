/*
 * Offers a choice between two menus and opens the chosen one in FBMenuActivity. onCreate copies
 * every per-menu setting from the launching intent's extras into fields. loadServiceDetails then
 * fills the two labels and images, fetching avatars off the main thread or dimming a menu marked
 * unavailable. launchMenu, given the tapped view, re-packs the selected menu's fields under shared
 * key names and starts the menu screen for a result. onActivityResult passes success back and
 * closes, and on cancellation closes only when there is no second menu.
 */
package com.tordeno.android.golfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.IOException;
import java.net.URL;

public class FBMainActivity extends ProgressDialogActivity
{
    private static final String TAG = "FBMainActivity";
    /**
     * Per-menu tipping flags; both default to true when the extra is missing.
     */
    private boolean tippingEnabled1;
    private boolean tippingEnabled2;
    /**
     * Taken from the round_id extra, -1 when absent, and forwarded unchanged to the menu screen.
     */
    private int roundID;
    private double discount;
    private double tax;
    private boolean menuEnabled1;
    private boolean menuEnabled2;
    private String menuName1;
    private String menuCode1;
    private String menuName2;
    private String menuCode2;
    private String stripeToken;
    private String clientID;
    /**
     * Each menu carries up to two service charges, each with an amount, a name and a type string,
     * forwarded as they are to FBMenuActivity.
     */
    private double serviceChargeMenu1;
    private String serviceChargeMenu1Name;
    private String serviceChargeMenu1Type;
    private double serviceChargeMenu1_2;
    private String serviceChargeMenu1Name_2;
    private String serviceChargeMenu1Type_2;

    private String orderOptions_1;
    private String orderOptionsLabel_1;
    private String orderOptionsRequired_1;
    private boolean hidePrices1;
    private String currencyLocale1;

    private double serviceChargeMenu2;
    private String serviceChargeMenu2Name;
    private String serviceChargeMenu2Type;
    private double serviceChargeMenu2_2;
    private String serviceChargeMenu2Name_2;
    private String serviceChargeMenu2Type_2;

    private String orderOptions_2;
    private String orderOptionsLabel_2;
    private String orderOptionsRequired_2;
    private boolean hidePrices2;
    private String currencyLocale2;

    private String avatar1 = null;
    private String avatar2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getExtras() is used without a null check, so this activity must be started with extras.
        Bundle extras = getIntent().getExtras();
        menuName1 = extras.getString("menu_1_name", null);
        menuCode1 = extras.getString("menu_1_code", null);
        menuName2 = extras.getString("menu_2_name", null);
        menuCode2 = extras.getString("menu_2_code", null);
        roundID = extras.getInt("round_id", -1);
        tax = extras.getDouble("tax", 0.00);
        menuEnabled1 = extras.getBoolean("menu_1_enabled", false);
        menuEnabled2 = extras.getBoolean("menu_2_enabled", false);
        // Menu 1's first service charge uses keys such as service_charge_1 and
        // service_charge_name, while menu 2 uses service_charge_menu_2; launchMenu maps both sets
        // onto the same outgoing keys.
        serviceChargeMenu1 = extras.getDouble("service_charge_1", 0);
        serviceChargeMenu1Name = extras.getString("service_charge_name");
        serviceChargeMenu1Type = extras.getString("service_charge_type");
        serviceChargeMenu1_2 = extras.getDouble("service_charge_2", 0);
        serviceChargeMenu1Name_2 = extras.getString("service_charge_name_2");
        serviceChargeMenu1Type_2 = extras.getString("service_charge_type_2");
        orderOptions_1 = extras.getString("order_options_1");
        orderOptionsLabel_1 = extras.getString("order_options_label_1");
        orderOptionsRequired_1 = extras.getString("order_options_required_1");
        // getBoolean without a default gives false when the key is missing, so prices are shown
        // unless the extra says otherwise.
        hidePrices1 = extras.getBoolean("menu_1_hide_prices");
        currencyLocale1 = extras.getString("currency_locale_1");

        serviceChargeMenu2 = extras.getDouble("service_charge_menu_2", 0);
        serviceChargeMenu2Name = extras.getString("service_charge_menu_2_name");
        serviceChargeMenu2Type = extras.getString("service_charge_menu_2_type");
        serviceChargeMenu2_2 = extras.getDouble("service_charge_menu_2_2", 0);
        serviceChargeMenu2Name_2 = extras.getString("service_charge_menu_2_name_2");
        serviceChargeMenu2Type_2 = extras.getString("service_charge_menu_2_type_2");
        orderOptions_2 = extras.getString("order_options_2");
        orderOptionsLabel_2 = extras.getString("order_options_label_2");
        orderOptionsRequired_2 = extras.getString("order_options_required_2");
        hidePrices2 = extras.getBoolean("menu_2_hide_prices");
        currencyLocale2 = extras.getString("currency_locale_2");
        tippingEnabled1 = extras.getBoolean("tipping_enabled_1",true);
        tippingEnabled2 = extras.getBoolean("tipping_enabled_2",true);
        Log.d(TAG,"tipping_enabled_1:"+tippingEnabled1+", tipping_enabled_2:"+tippingEnabled2);
        avatar1 = extras.getString("menu_1_avatar");
        avatar2 = extras.getString("menu_2_avatar");
        customFBMessage = extras.getString("custom_fb_message");
        clientID = ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id);

        // The layout must be inflated before loadServiceDetails looks up its views.
        setContentView(R.layout.activity_fbmain);
        try
        {
            // getSupportActionBar() returns null when the theme has no action bar; the catch
            // swallows the resulting exception so the screen still opens.
            this.getSupportActionBar().hide();
        }
        catch (Exception ignored) { }

        loadServiceDetails();
    }

    private String customFBMessage;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    private void loadServiceDetails()
    {
        final ImageView serviceImage1 = (ImageView) findViewById(R.id.fbmain_service1_image);
        final ImageView serviceImage2 = (ImageView) findViewById(R.id.fbmain_service2_image);
        final TextView serviceLabel1 = (TextView) findViewById(R.id.fbmain_service1_label);
        final TextView serviceLabel2 = (TextView) findViewById(R.id.fbmain_service2_label);
        final RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.fbmain_main_layout);

        // An enabled menu shows its plain name and, if an avatar URL was given, the downloaded
        // image; without a URL the layout's image stays.
        if(menuEnabled1 == true)
        {
            serviceLabel1.setText(menuName1);
            if(avatar1 != null)
            {
                // Downloads the avatar on a background thread, because network access on the main
                // thread is not allowed, and sets the bitmap on the main thread in onPostExecute.
                @SuppressLint("StaticFieldLeak") AsyncTask mytask = new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {

                        try {
                            // A malformed URL or a read failure ends in IOException and a null
                            // result, and decodeStream also yields null for data it cannot decode;
                            // in every such case the image from the layout stays in place.
                            final URL url = new URL(avatar1);
                            Bitmap bmp = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream());
                            return bmp;

                        }catch( IOException e) { return null; }
                    }

                    @Override
                    protected void onPostExecute (Object bmp){
                        super.onPostExecute(bmp);
                        if(bmp != null) {
                            serviceImage1.setImageBitmap((Bitmap) bmp);
                        }
                    }
                };
                mytask.execute();
            }
        }
        else
        {
            // An unavailable menu keeps its image but shows it at alpha 160 of 255, about 63%
            // opacity, and marks it not clickable so a tap does not open the menu.
            serviceLabel1.setText(menuName1 + " - Unavailable");
            serviceImage1.setClickable(false);
            // setImageAlpha exists from API 16; older devices use the deprecated setAlpha(int) on
            // the ImageView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                serviceImage1.setImageAlpha(160);
            } else {
                serviceImage1.setAlpha(160);
            }
        }

        // The second slot gets the same handling as the first, using the menu 2 fields.
        if(menuEnabled2 == true)
        {
            serviceLabel2.setText(menuName2);
            if(avatar2 != null)
            {
                @SuppressLint("StaticFieldLeak") AsyncTask mytask = new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {

                        try {
                            final URL url = new URL(avatar2);
                            Bitmap bmp = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream());
                            return bmp;

                        }catch( IOException e) { return null; }
                    }

                    @Override
                    protected void onPostExecute (Object bmp){
                        super.onPostExecute(bmp);
                        if(bmp != null) {
                            serviceImage2.setImageBitmap((Bitmap) bmp);
                        }
                    }
                };
                mytask.execute();
            }
        }
        else
        {
            serviceLabel2.setText(menuName2 + " - Unavailable");
            serviceImage2.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                serviceImage2.setImageAlpha(160);
            } else {
                serviceImage2.setAlpha(160);
            }
        }
    }

    /**
     * Only the first service image selects menu 1; any other view, the second image included,
     * selects menu 2. Both branches write the same key names, so FBMenuActivity reads one menu's
     * settings without knowing which slot it came from.
     */
    public void launchMenu(View view)
    {
        Intent intent = new Intent(FBMainActivity.this, FBMenuActivity.class);
        intent.putExtra("round_id", roundID);
        intent.putExtra("discount", discount);
        intent.putExtra("tax", tax);
        if (view.getId()==R.id.fbmain_service1_image)
        {
            intent.putExtra("menu_code", menuCode1);
            intent.putExtra("menu_name", menuName1);
            intent.putExtra("service_charge", serviceChargeMenu1);
            intent.putExtra("service_charge_name", serviceChargeMenu1Name);
            intent.putExtra("service_charge_type", serviceChargeMenu1Type);
            intent.putExtra("order_options", orderOptions_1);
            intent.putExtra("order_options_label", orderOptionsLabel_1);
            intent.putExtra("order_options_required", orderOptionsRequired_1);
            intent.putExtra("service_charge_2", serviceChargeMenu1_2);
            intent.putExtra("service_charge_name_2", serviceChargeMenu1Name_2);
            intent.putExtra("service_charge_type_2", serviceChargeMenu1Type_2);
            intent.putExtra("hide_prices", hidePrices1);
            intent.putExtra("currency_locale", currencyLocale1);
            intent.putExtra("custom_fb_message", customFBMessage);
            intent.putExtra("tipping_enabled",tippingEnabled1);
            Log.d(TAG,"roundID: "+roundID+", menuCode:"+menuCode1+", discount:"+discount+", tax:"+tax+", tippingEnabled:"+tippingEnabled1);
        } else {
            intent.putExtra("menu_code", menuCode2);
            intent.putExtra("menu_name", menuName2);
            intent.putExtra("service_charge", serviceChargeMenu2);
            intent.putExtra("service_charge_name", serviceChargeMenu2Name);
            intent.putExtra("service_charge_type", serviceChargeMenu2Type);
            intent.putExtra("order_options", orderOptions_2);
            intent.putExtra("order_options_label", orderOptionsLabel_2);
            intent.putExtra("order_options_required", orderOptionsRequired_2);
            intent.putExtra("service_charge_2", serviceChargeMenu2_2);
            intent.putExtra("service_charge_name_2", serviceChargeMenu2Name_2);
            intent.putExtra("service_charge_type_2", serviceChargeMenu2Type_2);
            intent.putExtra("tipping_enabled", tippingEnabled2);
            intent.putExtra("hide_prices", hidePrices2);
            intent.putExtra("currency_locale", currencyLocale2);
            intent.putExtra("custom_fb_message", customFBMessage);
            Log.d(TAG,"roundID: "+roundID+", menuCode:"+menuCode2+", discount:"+discount+", tax:"+tax+", tippingEnabled:"+tippingEnabled2);
        }
        // Request code 0 is the only one used, so onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Success is passed back with RESULT_OK and an empty intent, so the activity that started
        // this screen also sees RESULT_OK.
        if(resultCode == RESULT_OK) {
            setResult(resultCode, new Intent());
            finish();
        }
        // A cancelled menu only closes this screen when there is no second menu to choose
        if(resultCode == RESULT_CANCELED)
        {
            // The test looks only at the code, not at menuEnabled2: a second menu that has a code
            // but is marked unavailable still keeps this screen open after a cancel.
            if(menuCode2 == null)
            {
                setResult(resultCode, new Intent());
                finish();
            }
        }
    }
}
