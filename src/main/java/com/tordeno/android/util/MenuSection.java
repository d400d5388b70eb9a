/*
 * Holds a menu section's raw title and its items; the title's tags are stripped or read through
 * MenuItem, and view permission is checked on the raw title.
 */
package com.tordeno.android.util;

import java.util.EnumSet;

public class MenuSection
{
    private String title;
    private MenuItem[] items;

    private MenuSection(String title) {
        this.title = title;
    }

    private MenuSection(String title, MenuItem[] items) {
        this.title = title;
        this.items = items;
    }

    public boolean hasViewPermission()
    {
        return Common.isMenuItemActive(title) && Common.hasViewPermission(title);
    }

    public String getTitle() {
        return MenuItem.stripAttributes(title);
    }

    public static MenuSection WithTitle(String title) {
        return new MenuSection(title);
    }

    /**
     * Returns a new section with the same raw title rather than changing this one; a section made
     * only by WithTitle has null items.
     */
    public MenuSection WithItems(MenuItem[] items) {
        return new MenuSection(title,items);
    }

    public EnumSet<MenuItem.LaunchRequirements> getLaunchRequirements() {
        return MenuItem.getLaunchRequirements(title);
    }

    public MenuItem[] getItems() { return items; }
}
