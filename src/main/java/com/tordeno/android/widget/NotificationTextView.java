/*
 * A text view that shows a fixed title indented by four spaces. Whenever a local broadcast with
 * BROADCAST_ACTION arrives, it redraws the title with a red star marker if the stored
 * unread-notification count is above zero. The receiver is registered in the title constructor and
 * unregistered in onDetachedFromWindow.
 */
package com.tordeno.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationTextView extends androidx.appcompat.widget.AppCompatTextView {

    public static final String BROADCAST_ACTION = "refresh_notification";

    private String mTitle;

    /**
     * Reads the count from the app's private preferences on each broadcast, so the sender must
     * write the new count before broadcasting. A missing key counts as 0 and shows no marker.
     */
    private BroadcastReceiver refreshNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            int unreadNotifications = sharedPreferences.getInt("unreadNotifications", 0);

            if (unreadNotifications > 0) {
                String newTitle = "    " + mTitle + "  \u2736";
                Spannable spannable = new SpannableString(newTitle);
                // Colours only the final character, the star, by spanning from length - 1 to
                // length.
                spannable.setSpan(new ForegroundColorSpan(Color.RED), newTitle.length() - 1, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                setText("    " + mTitle);
            }
        }
    };

    /**
     * Registers no receiver and leaves mTitle null.
     */
    public NotificationTextView(Context context) {
        super(context);
    }

    public NotificationTextView(Context context, String title) {
        super(context);

        mTitle = title;
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshNotification, new IntentFilter(BROADCAST_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshNotification);
    }
}
