/*
 * Menu styling mapped from JSON by Gson; tryFromConfig reads it from the app's configuration and
 * otherwise builds defaults.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.util.FontType;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuConfiguration {

    /**
     * Color string parsed by the adapter with Common.getColorFromString; white is used if it is
     * missing or invalid.
     */
    @SerializedName("primaryColor")
    public String primaryColor;

    @SerializedName("background")
    public Background background;

    /**
     * Gson calls the implicit no-argument constructor, so DARK remains when the JSON omits this
     * key.
     */
    @SerializedName("blurStyle")
    public BlurStyle blurStyle = BlurStyle.DARK;

    /**
     * Null when the JSON omits it; the adapter then lists only top-level sections and sets no text
     * or click listeners.
     */
    @SerializedName("layoutStyle")
    public LayoutStyle layoutStyle;

    @SerializedName("showPoweredBy")
    public boolean showPoweredBy;

    @SerializedName("backButton")
    public BackButton backButton;

    @SerializedName("sectionFont")
    public TextFont sectionFont;

    @SerializedName("rowFont")
    public TextFont rowFont;

    @SerializedName("subtitleFont")
    public TextFont subtitleFont;

    @SerializedName("badge")
    public TabBarConfiguration.Badge badge;

    // Try to parse from in app configuration
    // Maintain defaults
    public static MenuConfiguration tryFromConfig() {
        JSONObject configurationJson = ApplicationPS.getInstance().getDictionary("MenuConfiguration");

        if (configurationJson != null) {
            // Only what the JSON holds is used: no defaults are merged, so layoutStyle stays null
            // unless the JSON sets it.
            return new Gson().fromJson(configurationJson.toString(), MenuConfiguration.class);
        } else {
            MenuConfiguration menuConfiguration = new MenuConfiguration();
            // Without a configuration dictionary, the menu falls back to the expanded style.
            menuConfiguration.layoutStyle = LayoutStyle.EXPANDED;

            JSONObject colorsJson = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");

            if (colorsJson != null) {
                try {
                    // The outer catch covers a missing "menu" object and the inner one a missing
                    // color key; either leaves backButton null.
                    JSONObject menuColors = colorsJson.getJSONObject("menu");
                    try {
                        String colorHex = menuColors.getString("menusectioncolor");
                        String fontColor = menuColors.getString("menusectionfontcolor");
                        // By the constructor's parameter order, menusectionfontcolor becomes
                        // backgroundColor and menusectioncolor becomes arrowColor.
                        menuConfiguration.backButton = new BackButton(fontColor, colorHex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return menuConfiguration;
        }
    }

    public static class Background {
        @SerializedName("color")
        public String color;

        /**
         * Primitive, so 0 when the JSON omits it.
         */
        @SerializedName("alpha")
        public float alpha;
    }

    public static class BackButton {
        public BackButton(String backgroundColor, String arrowColor) {
            this.backgroundColor = backgroundColor;
            this.arrowColor = arrowColor;
        }

        @SerializedName("backgroundColor")
        public String backgroundColor;

        @SerializedName("arrowColor")
        public String arrowColor;
    }

    public static class TextFont {
        @SerializedName("style")
        public FontType style;

        @SerializedName("color")
        public String color;
    }

    public enum BlurStyle {
        /**
         * JSON uses the lowercase names; Gson yields null for a value matching neither.
         */
        @SerializedName("light")
        LIGHT,

        @SerializedName("dark")
        DARK
    }

    /**
     * Selects how MenuAdapter flattens the menu and handles taps.
     */
    public enum LayoutStyle {
        @SerializedName("navigable")
        NAVIGABLE,

        @SerializedName("expanded")
        EXPANDED,

        @SerializedName("collapsed")
        COLLAPSED
    }
}
