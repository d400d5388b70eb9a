/*
 * Carries the filter dialog's settings between NewsfeedActivity and NewsfeedFilterDialogFragment:
 * two boolean flags, the tag names to offer, and the selected tags keyed by their position in that
 * list.
 */
package com.tordeno.android.golfer.newsfeed;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsfeedFilter {
    public boolean onlyIncludeReservableEvents = false;
    public boolean onlyIncludeGuestsAllowed = false;
    public ArrayList<String> availableTags;
    public HashMap<Integer,String> selectedTags;

    public NewsfeedFilter(boolean onlyIncludeReservableEvents, boolean onlyIncludeGuestsAllowed, ArrayList<String> availableTags, HashMap<Integer,String> selectedTags) {
        this.onlyIncludeReservableEvents = onlyIncludeReservableEvents;
        this.onlyIncludeGuestsAllowed = onlyIncludeGuestsAllowed;
        this.availableTags = availableTags;
        this.selectedTags = selectedTags;
    }
}
