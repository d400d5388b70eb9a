/*
 * Launch settings for the session list, passed as a Serializable intent extra and sent on every
 * session request; a valid instructorCode fixes the instructor and hides that filter.
 */
package com.tordeno.android.golfer.activities;

import java.io.Serializable;

public class ActivityListParams implements Serializable {
    public               String  filterTags;
    public               String  instructorCode;
    public               Boolean hideIfFull;
    public               int     weeksToLoad;

    public ActivityListParams(String filterTags, String instructorCode, final Boolean hideIfFull, final int weeksToLoad) {
        this.filterTags      = filterTags;
        this.instructorCode  = instructorCode;
        this.hideIfFull      = hideIfFull;
        this.weeksToLoad     = weeksToLoad;
    }
}
