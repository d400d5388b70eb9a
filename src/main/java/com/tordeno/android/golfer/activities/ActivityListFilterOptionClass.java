/*
 * One class option from the server: id is sent as the class filter, name is shown.
 */
package com.tordeno.android.golfer.activities;

public class ActivityListFilterOptionClass {
    public int id;
    public String name;
}
