/*
 * Data-binding adapters that style and fill a BottomNavigationView from a TabBarConfiguration and
 * a list of TabBarMenuItem. setupTabBar applies the colours and hides the bar for a null or legacy
 * configuration. setupTabBarMenu rebuilds the menu and creates hidden badges for items that have
 * notifier types. updateTabBarBadges later fills those badges from the AppContext notification
 * counts. It only looks up badges that already exist, so it depends on the menu pass having run
 * first.
 */
package com.tordeno.android.golfer.tabbar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DebugModeGestureListener;

import java.util.ArrayList;
import java.util.Iterator;

public class TabBarBindingAdapter {
    @BindingAdapter("tabBarConfiguration")
    public static void setupTabBar(BottomNavigationView tabBar, TabBarConfiguration configuration) {
        // A null or legacy configuration hides the bar, so colours taken from the legacy
        // dictionary are never applied here.
        if (configuration != null && !configuration.isLegacy) {
            if (Common.isStringValid(configuration.backgroundColor)) {
                // Values that contain a comma go through Common.getColorFromString. All others go
                // through Color.parseColor, which accepts forms such as #RRGGBB or a colour name.
                if (configuration.backgroundColor.contains(",")) {
                    tabBar.setBackgroundColor(Common.getColorFromString(configuration.backgroundColor));
                } else {
                    tabBar.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
                }
            }

            // The bar is tinted and made visible only when both tint colours pass. Otherwise its
            // visibility is left as it was.
            if (Common.isStringValid(configuration.selectedTintColor) &&
                    Common.isStringValid(configuration.unselectedTintColor)) {
                ColorStateList colorStateList = null;

                // The format of the selected colour picks the parser for both colours, so the two
                // must be written in the same format.
                if (configuration.selectedTintColor.contains(",")) {
                    try {
                        int[][] colorStates = new int[][] {
                                new int[] { -android.R.attr.state_checked }, // unchecked
                                new int[] {  android.R.attr.state_checked }  // checked
                        };
                        int[] colors = new int[] {
                                Common.getColorFromString(configuration.unselectedTintColor),
                                Common.getColorFromString(configuration.selectedTintColor)
                        };
                        colorStateList = new ColorStateList(colorStates, colors);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        int[][] colorStates = new int[][] {
                                new int[] { -android.R.attr.state_checked }, // unchecked
                                new int[] {  android.R.attr.state_checked }  // checked
                        };
                        int[] colors = new int[] {
                                Color.parseColor(configuration.unselectedTintColor),
                                Color.parseColor(configuration.selectedTintColor)
                        };
                        colorStateList = new ColorStateList(colorStates, colors);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when either parser threw. White for unchecked and light gray for checked
                // keep the two tab states apart.
                if (colorStateList == null) {
                    int[][] colorStates = new int[][] {
                            new int[] { -android.R.attr.state_checked }, // unchecked
                            new int[] {  android.R.attr.state_checked }  // checked
                    };
                    int[] colors = new int[] {
                            Color.WHITE,
                            Color.LTGRAY
                    };
                    colorStateList = new ColorStateList(colorStates, colors);
                }

                // The same list tints icons and labels, so in each state an item's icon and title
                // share one colour.
                tabBar.setItemIconTintList(colorStateList);
                tabBar.setItemTextColor(colorStateList);

                tabBar.setVisibility(View.VISIBLE);
            }
        } else {
            tabBar.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"tabBarMenu", "tabBarBadgeConfiguration"})
    public static void setupTabBarMenu(BottomNavigationView tabBar, ArrayList<TabBarMenuItem> menuItems, TabBarConfiguration.Badge badge) {
        // wipe out section(s)
        Menu bottomNavigationMenu = tabBar.getMenu();
        // Clearing and re-inflating the base menu means a rebind rebuilds the items rather than
        // appending duplicates.
        bottomNavigationMenu.clear();
        tabBar.inflateMenu(R.menu.tab_bar_menu);

        if (menuItems != null && menuItems.size() > 0) {
            for (TabBarMenuItem item : menuItems) {
                if (item.iconResourceId > 0) {
                    // An iconResourceId of 0 or less means no icon, so such an item is added with
                    // a title only.
                    bottomNavigationMenu.add(item.groupId, item.itemId, item.order, item.title).setIcon(item.iconResourceId);
                } else {
                    bottomNavigationMenu.add(item.groupId, item.itemId, item.order, item.title);
                }

                if (badge != null && item.notifierTypeSet != null && !item.notifierTypeSet.isEmpty()) {
                    BadgeDrawable badgeDrawable = tabBar.getOrCreateBadge(item.itemId);
                    // Badges start hidden, and updateTabBarBadges shows them once a count is
                    // known. Badge colours must be strings that Color.parseColor can read.
                    badgeDrawable.setVisible(false);
                    badgeDrawable.setBackgroundColor(Color.parseColor(badge.backgroundColor));
                    badgeDrawable.setBadgeTextColor(Color.parseColor(badge.textColor));
                    badgeDrawable.setVerticalOffset(20);
                }
            }

            if (ApplicationPS.getInstance().getAppContext() != null) {
                if (ApplicationPS.getInstance().getAppContext().allowDebugMode) {
                    // The listener goes on the child at index menuItems.size() - 1 of the
                    // navigation's first child view, for example index 4 for five items.
                    ViewGroup navigationView = (ViewGroup)tabBar.getChildAt(0);

                    // More menu is the last item
                    View moreMenu = navigationView.getChildAt(menuItems.size() - 1);
                    moreMenu.setOnTouchListener(new DebugModeGestureListener());
                }
            }
        }
    }

    /**
     * Because requireAll = true, data binding calls this only when all three attributes are set in
     * the layout.
     */
    @BindingAdapter(value = { "tabBarBadgeItems", "tabBarBadgeAppContext", "tabBarBadgeEnabled" }, requireAll = true)
    public static void updateTabBarBadges(BottomNavigationView tabBar, ArrayList<TabBarMenuItem> menuItems, AppContext appContext, boolean badgeEnabled) {
        if (!badgeEnabled) {
            return;
        }
        if (appContext != null && appContext.notificationCounts != null &&
                menuItems != null && menuItems.size() > 0) {
            Iterator<TabBarMenuItem> itr = menuItems.iterator();
            while (itr.hasNext()) {
                TabBarMenuItem item = itr.next();
                if (item.notifierTypeSet != null && !item.notifierTypeSet.isEmpty()) {
                    // getBadge returns null for items that setupTabBarMenu gave no badge, so those
                    // items are skipped.
                    BadgeDrawable badgeDrawable = tabBar.getBadge(item.itemId);
                    if (badgeDrawable != null) {
                        int count = appContext.getNotificationCount(item.notifierTypeSet);
                        if (count > 0) {
                            badgeDrawable.setVisible(true);
                            badgeDrawable.setNumber(count);
                            // With at most three characters the badge shows numbers up to 99, so a
                            // count of 150 appears as 99+.
                            badgeDrawable.setMaxCharacterCount(3);
                        } else {
                            // A count of zero or less hides the badge and drops its number.
                            badgeDrawable.setVisible(false);
                            badgeDrawable.clearNumber();
                        }

                    }
                }
            }

        }
    }
}
