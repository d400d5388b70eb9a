/*
 * Gson model of a launch target: a title, a subtitle, an action string and its argument list,
 * which arrives as a String array.
 */
package com.tordeno.android.golfer.notification.models;

import com.google.gson.annotations.SerializedName;

public class NotificationLauncher {

    @SerializedName("launch_title")
    public String title;

    @SerializedName("launch_subtitle")
    public String subtitle;

    @SerializedName("launch_action")
    public String action;

    @SerializedName("launch_args")
    public String[] args;

}
