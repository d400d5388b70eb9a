/*
 * Pairs an int view type with an optional string value; the one-argument constructor leaves value
 * null.
 */
package com.tordeno.android.golfer.models;

public class AdapterViewType {
    public int viewType;
    public String value;

    public AdapterViewType(int viewType, String value) {
        this.viewType = viewType;
        this.value = value;
    }

    public AdapterViewType(int viewType) {
        this.viewType = viewType;
    }

}
