/*
 * Describes one tab bar entry, built through the nested fluent builder and read by
 * TabBarBindingAdapter. Each builder setter stores one value and returns the builder, so calls can
 * be chained. createTabBarMenuItem then copies every field into a new item.
 */
package com.tordeno.android.golfer.tabbar;

import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;

import java.util.Set;

public class TabBarMenuItem {
    public int groupId;
    public int itemId;
    public int order;
    public String title;
    public int iconResourceId;
    public Runnable action;
    public ExecutableAction executableAction;

    /**
     * Package-private so TabBarBindingAdapter, in the same package, can read it. A null or empty
     * set means the tab gets no badge.
     */
    Set<BadgeNotifierType> notifierTypeSet;

    /**
     * The set reference is assigned, not copied, so later changes to the set passed to the builder
     * also show in the item.
     */
    public TabBarMenuItem(TabBarMenuItemBuilder builder) {
        this.groupId = builder.groupId;
        this.itemId = builder.itemId;
        this.order = builder.order;
        this.title = builder.title;
        this.iconResourceId = builder.iconResourceId;
        this.action = builder.action;
        this.notifierTypeSet = builder.notifierTypeSet;
        this.executableAction = builder.executableAction;

    }

    public static class TabBarMenuItemBuilder {
        /**
         * Ints that are never set stay 0. An iconResourceId of 0 makes setupTabBarMenu add the tab
         * without an icon.
         */
        private int groupId;
        private int itemId;
        private int order;
        private String title;
        private int iconResourceId;
        private Runnable action;
        private ExecutableAction executableAction;

        private Set<BadgeNotifierType> notifierTypeSet;

        public TabBarMenuItemBuilder setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }
        public TabBarMenuItemBuilder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }
        public TabBarMenuItemBuilder setOrder(int order) {
            this.order = order;
            return this;
        }
        public TabBarMenuItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        public TabBarMenuItemBuilder setIconResourceId(int iconResourceId) {
            this.iconResourceId = iconResourceId;
            return this;
        }
        public TabBarMenuItemBuilder setAction(Runnable action) {
            this.action = action;
            return this;
        }

        public TabBarMenuItemBuilder setExecutableAction(ExecutableAction executableAction) {
            this.executableAction = executableAction;
            return this;
        }

        public TabBarMenuItemBuilder setBadgeNotifiers(Set<BadgeNotifierType> notifierTypeSet) {
            this.notifierTypeSet = notifierTypeSet;
            return this;
        }

        public TabBarMenuItem createTabBarMenuItem(){
            return new TabBarMenuItem(this);
        }
    }
}
