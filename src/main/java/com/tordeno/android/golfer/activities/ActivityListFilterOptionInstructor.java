/*
 * One instructor option: code is sent as the filter, name is shown.
 */
package com.tordeno.android.golfer.activities;

public class ActivityListFilterOptionInstructor {
    String code;
    String name;
}
