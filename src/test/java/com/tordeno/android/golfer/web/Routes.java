/*
 * Finds a main-menu item by its display text in the menu built by Menu.tryFromConfig() and hands
 * it to HomeActivity.itemSelected. find searches depth first, descending into each section's
 * sub-items, and returns the first match. tapMenuItem throws AssertionError when no item has that
 * title.
 */
package com.tordeno.android.golfer.web;

import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.menu.mainmenu.Menu;

import java.util.List;

/** Taps a main-menu item of the configured menu, the way the home screen's menu sheet does. */
public final class Routes {
    private Routes() { }

    public static void tapMenuItem(HomeActivity home, String title) {
        Menu.Item item = find(Menu.tryFromConfig().sections, title);
        if (item == null) throw new AssertionError("no menu item " + title);
        home.itemSelected(item);
    }

    private static Menu.Item find(List<? extends Menu.MenuOption> options, String title) {
        for (Menu.MenuOption option : options) {
            if (option instanceof Menu.Item && title.equals(option.displayText())) return (Menu.Item) option;
            if (option instanceof Menu.Section) {
                Menu.Item found = find(option.getSubItems(), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
