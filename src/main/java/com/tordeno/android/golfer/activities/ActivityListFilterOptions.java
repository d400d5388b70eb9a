/*
 * Server list of filter options; ActivityListFilter requires both lists to be non-null.
 */
package com.tordeno.android.golfer.activities;

import java.util.List;

public class ActivityListFilterOptions {
    public List<ActivityListFilterOptionClass>      classes;
    public List<ActivityListFilterOptionInstructor> instructors;
}
