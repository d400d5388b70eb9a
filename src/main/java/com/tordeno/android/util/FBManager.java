/*
 * Fetches the service settings for one or two menus and opens the matching ordering screen with
 * them. getFB reads menu codes and messages from the extras, builds a request path from the client
 * ID and those codes, and runs a WebRequest whose onPostExecute parses the JSON reply into Intent
 * extras. A single menu opens FBMenuActivity and two menus open FBMainActivity. Either one is
 * started for a result when a round ID was given, and is otherwise handed to startFB. startFB then
 * posts a notification that opens the screen when fromLogin is true, or starts it directly.
 */
package com.tordeno.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.FBMainActivity;
import com.tordeno.android.golfer.FBMenuActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.profile.ProfileActivity;

import org.json.JSONObject;

public class FBManager {


    /**
     * extras must carry menu_1_code, and a missing menu_2_code selects the single-menu flow;
     * extraMessage is only used as notification text when fromLogin is true.
     */
    public static void getFB(Bundle extras, Context context, Boolean fromLogin, String extraMessage) {

        String clientID = ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id);
        String menu1Name = extras.getString("menu_1_name");
        String menu1Codes = extras.getString("menu_1_code");
        String menu2Name = extras.getString("menu_2_name", null);
        String menu2Codes = extras.getString("menu_2_code", null);
        // These defaults apply only when the extras lack the keys, and they travel unchanged into
        // the launched screen or the toast.
        String customMessage = extras.getString("custom_fb_message", "Thank you for your order.");
        String unavailableMessage = extras.getString("unavailable_message", "Sorry, this location is currently unavailable.");

        // -1 means no round was passed, and it later decides between startActivityForResult and
        // startFB.
        final int roundID = extras.getInt("round_id", -1);

        // An anonymous subclass: onPostExecute receives the reply text, and startFB is a helper
        // that only this callback uses; it captures getFB's parameters and locals.
        WebRequest webRequest = new WebRequest(context, context.getString(R.string.api_base_url)) {
            @Override
            public void onPostExecute(String result) {
                try {

                    // A null or non-JSON reply throws here and lands in the catch at the bottom,
                    // so no screen is opened.
                    JSONObject jsonObject = new JSONObject(result);

                    // getDouble is strict, so a reply without tax_percentage aborts the whole flow
                    // through the catch, while the opt reads below fall back to 0.0, an empty
                    // string or 0.
                    Double tax_percentageString = jsonObject.getDouble("tax_percentage");
                    Double discount_percentageString = jsonObject.optDouble("discount_percentage", 0.0);

                    Double menu_service_charge_1 = jsonObject.optDouble("menu_1_service_charge", 0.0);
                    String menu_service_charge_1_name = jsonObject.optString("menu_1_service_charge_name");
                    String menu_service_charge_1_type = jsonObject.optString("menu_1_service_charge_type");

                    Double menu_service_charge_1_2 = jsonObject.optDouble("menu_1_service_charge_2", 0.0);
                    String menu_service_charge_1_name_2 = jsonObject.optString("menu_1_service_charge_name_2");
                    String menu_service_charge_1_type_2 = jsonObject.optString("menu_1_service_charge_type_2");

                    String order_options = jsonObject.optString("menu_1_order_options");
                    String order_options_label = jsonObject.optString("menu_1_order_options_label");
                    // optString yields an empty string for a missing key, so the flag is true only
                    // when the value reads exactly "1".
                    boolean order_options_required = jsonObject.optString("menu_1_order_options_required").contentEquals("1");
                    int hide_prices = jsonObject.optInt("menu_1_hide_prices", 0);
                    // 1 gives true, while 0, 2 or a missing key all give false.
                    Boolean hidePricesBoolean = (hide_prices == 1);
                    String menu_1_currency_locale = jsonObject.optString("menu_1_currency_locale");

                    Double menu_service_charge_2 = jsonObject.optDouble("menu_2_service_charge", 0.0);
                    String menu_service_charge_2_name = jsonObject.optString("menu_2_service_charge_name");
                    String menu_service_charge_2_type = jsonObject.optString("menu_2_service_charge_type");

                    Double menu_service_charge_2_2 = jsonObject.optDouble("menu_2_service_charge_2", 0.0);
                    String menu_service_charge_2_name_2 = jsonObject.optString("menu_2_service_charge_name_2");
                    String menu_service_charge_2_type_2 = jsonObject.optString("menu_2_service_charge_type_2");

                    String order_options_2 = jsonObject.optString("menu_2_order_options");
                    String order_options_label_2 = jsonObject.optString("menu_2_order_options_label");
                    boolean order_options_required_2 = jsonObject.optString("menu_2_order_options_required").contentEquals("1");
                    int hide_prices_2 = jsonObject.optInt("menu_2_hide_prices", 0);
                    Boolean hidePricesBoolean2 = (hide_prices_2 == 1);
                    String menu_2_currency_locale = jsonObject.optString("menu_2_currency_locale");

                    boolean menu_1_is_tipping_enabled = jsonObject.optString("menu_1_is_tipping_enabled").contentEquals("1");
                    boolean menu_2_is_tipping_enabled = jsonObject.optString("menu_2_is_tipping_enabled").contentEquals("1");

                    // A JSON null and a missing key both become an empty string after the next
                    // check, so the comparison below needs no null test.
                    String stripe_token_check = jsonObject.isNull("stripe_token") ? null : jsonObject.optString("stripe_token", null);
                    if (stripe_token_check == null) {
                        stripe_token_check = "";
                    }

                    // Created before the branches, carrying round, discount and tax, but it is
                    // only launched on the two-menu path.
                    Intent fbIntent = new Intent(context, FBMainActivity.class);
                    fbIntent.putExtra("round_id",  roundID);
                    fbIntent.putExtra("discount", discount_percentageString);
                    fbIntent.putExtra("tax", tax_percentageString);

                    Log.d("WebRequest", "stripe token null? " + (stripe_token_check == null));

                    // With no stored card token and a payment_types setting equal to "credit",
                    // ordering is blocked: the dialog offers to open the profile editor, and the
                    // method returns before any menu intent is built.
                    if ( stripe_token_check.contentEquals("") && Common.getSettings(context).getString("payment_types").contentEquals("credit"))
                    {
                        AlertDialog alert = new AlertDialog.Builder(context).create();
                        alert.setTitle("Sorry");
                        alert.setMessage("Please enter a credit card to order.");
                        alert.setCancelable(false);
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(context, ProfileActivity.class);
                                i.putExtra("is_edit", true);
                                // Routed through startFB, so a call that came from login posts a
                                // notification for the profile screen instead of opening it.
                                startFB(i);
                            }
                        });
                        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // dismiss
                            }
                        });
                        alert.show();
                        // Returning here keeps a menu screen from opening behind the dialog,
                        // whichever button is pressed.
                        return;
                    }


                    // The absence of a second menu code, not of its name, picks the single-menu
                    // path, which matches how the request path was chosen at the end of getFB.
                    if (menu2Codes == null) {
                        //Menu 1 ONLY
                        Log.d("WebRequest", "Forwarding intent to menu");

                        // A worker value of 0, or no menu_1_worker key at all, counts as closed,
                        // and only the unavailable toast is shown.
                        if (jsonObject.optInt("menu_1_worker", 0) != 0)
                        {
                            //worker is non-zero, menu is available
                            Log.d("WebRequest", "First menu available, sending intent.");
                            // FBMenuActivity receives one menu's settings under unsuffixed keys,
                            // unlike the _1 and _2 keys that FBMainActivity gets.
                            Intent intent = new Intent(context, FBMenuActivity.class);
                            intent.putExtra("round_id", roundID);
                            intent.putExtra("discount", discount_percentageString);
                            intent.putExtra("tax", tax_percentageString);
                            intent.putExtra("menu_code", menu1Codes);
                            intent.putExtra("service_charge", menu_service_charge_1);
                            intent.putExtra("service_charge_name", menu_service_charge_1_name);
                            intent.putExtra("service_charge_type", menu_service_charge_1_type);

                            intent.putExtra("order_options", order_options);
                            intent.putExtra("order_options_label", order_options_label);
                            intent.putExtra("order_options_required", order_options_required);

                            intent.putExtra("currency_locale", menu_1_currency_locale);

                            intent.putExtra("service_charge_2", menu_service_charge_1_2);
                            intent.putExtra("service_charge_name_2", menu_service_charge_1_name_2);
                            intent.putExtra("service_charge_type_2", menu_service_charge_1_type_2);

                            intent.putExtra("order_options_2", order_options_2);

                            intent.putExtra("hide_prices", hidePricesBoolean);

                            intent.putExtra("tipping_enabled", menu_1_is_tipping_enabled);

                            intent.putExtra("custom_fb_message", customMessage);

                            Log.d("WebRequest", "roundID: " + roundID + ", menuCode:" + menu1Codes + ", discount:" + discount_percentageString + ", tax:" + tax_percentageString + ", tippingEnabled:" + menu_1_is_tipping_enabled );

                            // With a round, the caller gets the result under request code 0; this
                            // needs the context to be an Activity, because of the cast.
                            if (roundID != -1) {
                                ((Activity)context).startActivityForResult(intent, 0);
                            } else {
                                startFB(intent);
                            }
                        }
                        else
                        {
                            //worker is 0.  Menu not available at this time.
                            Toast.makeText(context, unavailableMessage, Toast.LENGTH_LONG).show();
                        }

                    }
                    else // Menu 1 and 2
                    {

                        // Names are always added, but each menu's code, charges, options and
                        // enabled flag are added only when its worker is non-zero, so a closed
                        // menu has no enabled extra at all.
                        fbIntent.putExtra("menu_1_name", menu1Name);
                        fbIntent.putExtra("menu_2_name", menu2Name);

                        if (jsonObject.optInt("menu_1_worker", 0) != 0) {
                            fbIntent.putExtra("menu_1_enabled", true);
                            fbIntent.putExtra("menu_1_worker", jsonObject.optInt("menu_1_worker", 0));
                            fbIntent.putExtra("menu_1_code", menu1Codes);
                            fbIntent.putExtra("service_charge_1", menu_service_charge_1);
                            fbIntent.putExtra("service_charge_name", menu_service_charge_1_name);
                            fbIntent.putExtra("service_charge_type", menu_service_charge_1_type);

                            fbIntent.putExtra("service_charge_2", menu_service_charge_1_2);
                            fbIntent.putExtra("service_charge_name_2", menu_service_charge_1_name_2);
                            fbIntent.putExtra("service_charge_type_2", menu_service_charge_1_type_2);

                            fbIntent.putExtra("tipping_enabled_1", menu_1_is_tipping_enabled);

                            fbIntent.putExtra("order_options_1", order_options);
                            fbIntent.putExtra("order_options_label_1", order_options_label);
                            fbIntent.putExtra("order_options_required_1", order_options_required);

                            fbIntent.putExtra("menu_1_hide_prices", hidePricesBoolean);

                            fbIntent.putExtra("currency_locale_1", menu_1_currency_locale);

                            fbIntent.putExtra("custom_fb_message", customMessage);
                        }

                        // getString is strict, so a reply without menu_1_avatar_url aborts in the
                        // catch even if menu 1 is closed; an empty URL just leaves the avatar
                        // extra out.
                        String menu_1_avatar = jsonObject.getString("menu_1_avatar_url");
                        if (!menu_1_avatar.contentEquals(""))
                        {
                            fbIntent.putExtra("menu_1_avatar", jsonObject.getString("menu_1_avatar_url"));
                        }

                        if (jsonObject.optInt("menu_2_worker", 0) != 0) {
                            fbIntent.putExtra("menu_2_enabled", true);
                            fbIntent.putExtra("menu_2_worker", jsonObject.optInt("menu_2_worker", 0));
                            fbIntent.putExtra("menu_2_code", menu2Codes);

                            fbIntent.putExtra("service_charge_menu_2", menu_service_charge_2);
                            fbIntent.putExtra("service_charge_menu_2_name", menu_service_charge_2_name);
                            fbIntent.putExtra("service_charge_menu_2_type", menu_service_charge_2_type);

                            fbIntent.putExtra("service_charge_menu_2_2", menu_service_charge_2_2);
                            fbIntent.putExtra("service_charge_menu_2_name_2", menu_service_charge_2_name_2);
                            fbIntent.putExtra("service_charge_menu_2_type_2", menu_service_charge_2_type_2);

                            fbIntent.putExtra("tipping_enabled_2", menu_2_is_tipping_enabled);

                            fbIntent.putExtra("order_options_2", order_options_2);
                            fbIntent.putExtra("order_options_label_2", order_options_label_2);

                            fbIntent.putExtra("order_options_required_2", order_options_required_2);

                            fbIntent.putExtra("menu_2_hide_prices", hidePricesBoolean2);

                            fbIntent.putExtra("currency_locale_2", menu_2_currency_locale);

                            fbIntent.putExtra("custom_fb_message", customMessage);
                        }

                        // Same rule as menu 1: the key must exist, and only a non-empty URL is
                        // passed on.
                        String menu_2_avatar = jsonObject.getString("menu_2_avatar_url");
                        if (!menu_2_avatar.contentEquals(""))
                        {
                            fbIntent.putExtra("menu_2_avatar", jsonObject.getString("menu_2_avatar_url"));
                        }

                        //same as above
                        if (roundID != -1) {

                            ((Activity)context).startActivityForResult(fbIntent, 0);

                        }
                        else
                        {
                            // FBMainActivity opens even when both workers are zero, with neither
                            // enabled flag set.
                            startFB(fbIntent);
                        }
                    }

                } catch (Exception e) {
                    // Any failure, whether parsing, a missing strict key, the Activity cast or the
                    // launch, is only logged, and the user sees no message.
                    Log.e("WebRequest", "Exception caught.");
                    Log.e("WebRequest", e.toString());
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        Log.e("WebRequest", e.getMessage());
                    }
                }

            }

            // Holds the launch rule for every start that is not for a result: fromLogin chooses
            // between a notification and an immediate startActivity.
            private void startFB(Intent passedIntent) {
                // The intent is wrapped in an immutable PendingIntent, so the screen opens only
                // when the user taps the notification.
                if (fromLogin) {
                    // Post a notification that opens the intent instead of starting it directly
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            passedIntent, PendingIntent.FLAG_IMMUTABLE);
                    // The title falls back to the course name entry when the client name reads
                    // empty.
                    String clientName = ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name);
                    if (clientName.isEmpty()) {
                        clientName = ApplicationPS.getInstance().getStringJ("PacesetterCourseName", R.string.client_name);
                    }

                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    String channelId = "catch-all-channel";


                    // The channel is ensured before building, so the builder refers to a channel
                    // id that exists on the NotificationManager.
                    ApplicationPS.getInstance().ensureNotificationChannel(nm, channelId);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(clientName)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(extraMessage))
                            .setAutoCancel(true)
                            .setContentText(extraMessage);

                    builder.setContentIntent(contentIntent);

                    Notification n = builder.build();

                    // Sound, vibration and a blinking LED, 300 ms on and 1000 ms off, are set on
                    // the built Notification, since the builder chain above does not set them.
                    n.defaults |= Notification.DEFAULT_SOUND;
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                    n.ledARGB = 0xFF57A147;
                    n.ledOnMS = 300;
                    n.ledOffMS = 1000;
                    n.flags |= Notification.FLAG_SHOW_LIGHTS;

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 1 makes each new notification from this code replace the
                    // previous one instead of stacking.
                    notificationManager.notify(1, n);
                } else {
                    context.startActivity(passedIntent);
                }
            }
        };


        webRequest.progressMessage = "Loading...";

        String path = "";

        // With client ID "42" and codes "A" and "B", the path is clients/42/service/A/B; with no
        // second code it is clients/42/service/A.
        if (menu2Codes == null) {
            path = String.format("clients/%s/service/%s", clientID, menu1Codes);
        }
        else
        {
            path = String.format("clients/%s/service/%s/%s", clientID, menu1Codes, menu2Codes);
        }

        Log.d("FBManager", "Final path: " + path);
        // The reply to this request comes back in onPostExecute above, which does all the parsing
        // and launching.
        webRequest.execute(path, "true", "get");

    }


}
