/*
 * Data a menu row needs: name, selection state, both button captions, button visibility and
 * background image URL.
 */
package com.tordeno.android.widget.adapters.models;

public interface MenuSelectionItem {
    String getName();

    boolean isSelected();

    String selectedButtonTitle();

    String defaultButtonTitle();

    boolean showButton();

    String getBackgroundImageUrl();
}
