/*
 * Shows or hides a badge TextView from the app's notification count for a menu option's notifier
 * types.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.util.Resource;

public class MenuBindingAdapter {
    /**
     * Hidden when the option has no notifier types or the count is zero. Shows the count as plain
     * digits, e.g. 12 as "12". Left untouched when the resource is not SUCCESS, has no data or has
     * null counts.
     */
    public static void updateMenuOptionBadge(TextView menuBadge, Menu.MenuOption menuOption, Resource<AppContext> appContextResource) {
        boolean shouldShowBadge = menuOption.getNotifierTypes() != null && menuOption.getNotifierTypes().size() > 0;
        if (shouldShowBadge) {
            if (appContextResource.status == Resource.Status.SUCCESS && appContextResource.data != null) {
                if (appContextResource.data.notificationCounts != null) {
                    int badgeCount = appContextResource.data.getNotificationCount(menuOption.getNotifierTypes());
                    if (badgeCount > 0) {
                        menuBadge.setText(String.valueOf(badgeCount));
                        menuBadge.setVisibility(View.VISIBLE);
                    } else {
                        menuBadge.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            menuBadge.setVisibility(View.GONE);
        }
    }
}
