/*
 * A mutable pair of display text and integer value. toString returns the text, so widgets that
 * render items through toString show the text instead of the value.
 */
package com.tordeno.android.widget;

public class ListItem {

    private String displayText;
    private int value;

    public ListItem(String displayText, int value) {
        this.value = value;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getValue() {
        return value;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getDisplayText();
    }
}
