/*
 * A contract for items that decide for themselves whether they match a filter text.
 */
package com.tordeno.android.widget;

public interface FilterableElement {
    public boolean matches (CharSequence filter);
}
