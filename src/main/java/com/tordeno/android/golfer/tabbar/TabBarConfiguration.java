/*
 * Tab bar appearance settings, loaded by tryFromConfig from the app's configuration dictionaries.
 * If a TabBarConfiguration dictionary exists, Gson maps it directly. Otherwise the object is
 * marked legacy, and its three colours are copied from the menu section of
 * PacesetterCustomFontDetails. Badge is Parcelable and writes and reads its two strings in the
 * same order.
 */
package com.tordeno.android.golfer.tabbar;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarConfiguration {
    @SerializedName("hideMenuTab")
    public boolean hideMenuTab;

    @SerializedName("homeIcon")
    public String homeIcon;

    @SerializedName("selectedTintColor")
    public String selectedTintColor;

    @SerializedName("unselectedTintColor")
    public String unselectedTintColor;

    @SerializedName("backgroundColor")
    public String backgroundColor;

    @SerializedName("badge")
    public Badge badge;

    /**
     * This field has no SerializedName annotation, so Gson leaves it false unless the JSON has an
     * isLegacy key. tryFromConfig sets it to true on the fallback path, which makes
     * TabBarBindingAdapter hide the bar.
     */
    public boolean isLegacy = false;

    public static class Badge implements Parcelable {
        @SerializedName("backgroundColor")
        public String backgroundColor;

        @SerializedName("textColor")
        public String textColor;

        public Badge(String backgroundColor, String textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        /**
         * Reads the fields in the order writeToParcel writes them. Changing one order without the
         * other would swap the two colours.
         */
        protected Badge(Parcel in) {
            backgroundColor = in.readString();
            textColor = in.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(backgroundColor);
            dest.writeString(textColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Badge> CREATOR = new Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel in) {
                return new Badge(in);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
    }

    public static TabBarConfiguration tryFromConfig() {
        JSONObject obj = ApplicationPS.getInstance().getDictionary("TabBarConfiguration");
        if (obj != null) {
            // Gson fills only the keys that are present. Absent colours stay null, and a missing
            // badge key leaves badge null.
            return new Gson().fromJson(obj.toString(), TabBarConfiguration.class);
        }

        TabBarConfiguration tabBarConfiguration = new TabBarConfiguration();
        tabBarConfiguration.isLegacy = true;

        JSONObject legacyObject = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");
        if (legacyObject != null) {
            JSONObject legacyMenuObject;
            try {
                // The outer try skips all three colours when menu is absent. The inner try stops
                // at the first missing key: without menusectionfontcolor, for example, only
                // selectedTintColor is set and backgroundColor stays null.
                legacyMenuObject = legacyObject.getJSONObject("menu");
                try {
                    tabBarConfiguration.selectedTintColor = legacyMenuObject.getString("menusectioncolor");
                    tabBarConfiguration.unselectedTintColor = legacyMenuObject.getString("menusectionfontcolor");
                    tabBarConfiguration.backgroundColor = legacyMenuObject.getString("menubackgroundcolor");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tabBarConfiguration;
    }
}
