package com.tordeno.android.golfer.interestgroups;

import com.google.gson.annotations.SerializedName;

/**
 * Interest group that Gson fills from the JSON keys groupName, groupDescription, clientGroupId and
 * inGroup; the screen edits inGroup and posts the list back.
 */
public class InterestGroup {

    @SerializedName("groupName")
    public String name;

    @SerializedName("groupDescription")
    public String description;

    @SerializedName("clientGroupId")
    public int groupId;

    @SerializedName("inGroup")
    public boolean inGroup;
}
