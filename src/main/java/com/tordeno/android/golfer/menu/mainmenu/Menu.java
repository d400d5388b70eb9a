/*
 * Builds the main menu tree from JSON configuration. tryFromConfig picks the "primary" or
 * "alternate" array from a configuration dictionary and hands it to the Menu constructor. Each
 * element of that array becomes a Section. A section's first element is a header string giving its
 * title, icon and view permission. Later string elements become Items and nested arrays become
 * subsections. Entries that fail a permission check are dropped. Badge notifier types from Items
 * are merged upward into each enclosing Section's set.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import android.util.Log;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu {
    /**
     * Holds only top-level sections whose header passed the permission check.
     */
    public ArrayList<Section> sections = new ArrayList<>();
    /**
     * Common view of menu tree nodes: a Section returns its children from getSubItems, and an Item
     * returns null.
     */
    public interface MenuOption {
        String displayText();
        String displaySubText();
        boolean isExpandable();
        Set<BadgeNotifierType> getNotifierTypes();
        ArrayList<MenuOption> getSubItems();
    }

    public static class Section implements MenuOption {
        private final String TAG = Section.class.getSimpleName();
        public String iconName;
        public String title;
        /**
         * Becomes false only when the header fails canBeViewed. The constructor then returns
         * early, leaving title null and items empty.
         */
        public boolean isPermissioned = true;
        public ArrayList<MenuOption> items = new ArrayList<>();
        public Set<BadgeNotifierType> notifierTypeSet = new HashSet<>();

        public Section(JSONArray section) throws JSONException {
            // An empty array is only logged here; the following get(0) throws JSONException, which
            // propagates to the caller.
            if (section.length() == 0) {
                Log.e(TAG, ParsingError.EMPTY_SECTION.toString());
            }

            String firstItem = null;

            // A non-string header is only logged, and firstItem stays null.
            if (section.get(0) instanceof String) {
                firstItem = (String) section.get(0);
            } else {
                Log.e(TAG, ParsingError.INVALID_SECTION.toString());
            }

            if (!ConfigurationUtilKt.canBeViewed(firstItem)) {
                Log.e(TAG, ParsingError.MISSING_PERMISSION.toString());
                isPermissioned = false;
                return;
            }

            // Title and icon are both derived from the same header string.
            this.title = Common.stripAttributes(firstItem);
            this.iconName = Common.iconFromConfigString(firstItem);

            // Starts at 1 because element 0 is the header. Elements that are neither strings nor
            // arrays are ignored.
            for (int i = 1; i < section.length(); i++) {
                Object item = section.get(i);

                if (item instanceof String) {
                    String item_string = (String) item;
                    // A limit of -1 keeps trailing empty fields, so "A|B||" yields four parts.
                    // Only the first part is checked for permission, and the whole string goes to
                    // Item.
                    String[] item_array = item_string.split("\\|", -1);

                    if (!ConfigurationUtilKt.canBeViewed(item_array[0])) {
                        Log.e(TAG, ParsingError.MISSING_PERMISSION.toString());
                        continue;
                    }

                    Item mItem = new Item(item_string);
                    items.add(mItem);

                    // Items without a supported badge type keep a null set, hence the null check.
                    if (mItem.badgeNotifierTypes != null && mItem.badgeNotifierTypes.size() > 0) {
                        notifierTypeSet.addAll(mItem.badgeNotifierTypes);
                    }

                } else if (item instanceof JSONArray) {
                    // Recursive parse; a JSONException from a nested section propagates to the
                    // enclosing one.
                    Section sub = new Section((JSONArray) item);
                    // A section that failed permission returned before its loop, so its notifier
                    // set is empty and merging it adds nothing.
                    if (sub.isPermissioned) items.add(sub);
                    if (sub.notifierTypeSet != null && sub.notifierTypeSet.size() > 0) {
                        notifierTypeSet.addAll(sub.notifierTypeSet);
                    }
                }
            }
        }

        @Override
        public String displayText() {
            return title;
        }

        @Override
        public String displaySubText() {
            return null;
        }

        @Override
        public boolean isExpandable() {
            // Sections are never expandable themselves; their children come from getSubItems.
            return false;
        }

        @Override
        public ArrayList<MenuOption> getSubItems() {
            return items;
        }

        @Override
        public Set<BadgeNotifierType> getNotifierTypes() {
            return notifierTypeSet;
        }
    }

    public static class Item implements MenuOption {
        public ExecutableAction action;
        /**
         * Null unless the action maps to a supported badge type, in which case it holds exactly
         * one type.
         */
        public Set<BadgeNotifierType> badgeNotifierTypes;

        /**
         * Parse errors are logged and swallowed, leaving action null; displayText, displaySubText
         * and isExpandable cope with that.
         */
        public Item(String configString) {
            try {
                action = ExecutableAction.actionWithMenuConfigString(configString);
                if (action != null) {
                    // The badge type is derived from the action's action string; NOT_SUPPORTED
                    // means no badge.
                    BadgeNotifierType bType = BadgeNotifierType.valueFromString(action.getAction());
                    if (bType != BadgeNotifierType.NOT_SUPPORTED) {
                        badgeNotifierTypes = new HashSet<>();
                        badgeNotifierTypes.add(bType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(Item.class.getSimpleName(), ParsingError.BAD_CONFIG_STRING.toString());
            }
        }

        @Override
        public String displayText() {
            return this.action == null ? "" : this.action.getTitle();
        }

        @Override
        public String displaySubText() {
            return this.action == null ? null : this.action.getSubtitle();
        }

        @Override
        public boolean isExpandable() {
            if (this.action == null) return false;
            ArrayList<ExecutableAction> subs = this.action.getSubDetails();
            // Expandable only when the action has at least one sub detail; a null list counts as
            // zero.
            int subCount = subs != null ? subs.size() : 0;
            return subCount > 0;
        }

        @Override
        public Set<BadgeNotifierType> getNotifierTypes() {
            return badgeNotifierTypes;
        }

        @Override
        public ArrayList<MenuOption> getSubItems() {
            return null;
        }
    }

    public enum ParsingError {
        EMPTY_SECTION,
        INVALID_SECTION,
        BAD_CONFIG_STRING,
        MISSING_PERMISSION,
    }

    /**
     * A JSONException, from a non-array element or a failing section, skips only that entry and
     * parsing continues with the next one.
     */
    public Menu(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                Section section_model = new Section(array.getJSONArray(i));
                if (section_model.isPermissioned) {
                    this.sections.add(section_model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Menu tryFromConfig() {
        // With no menu dictionary in the configuration, no menu is built and null is returned.
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("PacesetterMainMenuDetails");

        if (dictionary == null) {
            return null;
        }

        AppContext appContext = ApplicationPS.sharedInstance.getAppContext();
        String organizationCode = null;

        // Without an app context or user info, organizationCode stays null and the primary menu is
        // chosen.
        if (appContext != null && appContext.userInfo != null) {
            organizationCode = appContext.userInfo.organizationCode;
        }

        String currentOrganizationCode = ApplicationPS.sharedInstance.currentOrganizationCode;
        String key;

        // Use the alternate menu when the user is viewing an organization other than their own
        if (Common.isStringValid(currentOrganizationCode) && organizationCode != null && !organizationCode.equals(currentOrganizationCode)) {
            // For example, a user whose own code is "A" and who is viewing "B" gets this key. A
            // blank current code, or one equal to the user's own code, selects primary.
            key = "alternate";
        } else {
            key = "primary";
        }

        try {
            // If the chosen key is missing or is not an array, the JSONException is caught and
            // null is returned.
            return new Menu(dictionary.getJSONArray(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
