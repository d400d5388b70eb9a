/*
 * Gson model of a member's name, avatar URL and update value as reported at a location.
 */
package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

public class MemberAtLocation
{
    @SerializedName("avatar_path")          public URL avatarPath;
    public String name;
    @SerializedName("updated_at")           public int updatedAt;
}
