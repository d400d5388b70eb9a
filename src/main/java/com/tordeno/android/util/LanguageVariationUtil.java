package com.tordeno.android.util;

import com.tordeno.android.application.ApplicationPS;

import org.json.JSONObject;

/**
 * Since some words are different depending on the feature they are used in,
 * there needs to be a utility for fetching these dictionary values
 */
public class LanguageVariationUtil {

    public enum Feature {
        DINING, CLIENT_FORM, SOCIAL_GROUPS, AMENITIES, DEFAULT
    }

    public enum Key {
        MEMBER_DIRECTORY
    }

    /**
     * Looks up a feature-specific wording in the "LanguageVariations" dictionary, falling back
     * first to that key's "default" entry and then to defaultValue when the dictionary, key or
     * entries are missing or malformed.
     */
    public static String get(Key variationKey, Feature feature, String defaultValue) {
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("LanguageVariations");
        String key = getKey(variationKey);

        // Ensure we have a dictionary and some key to look up
        if (dictionary == null || key == null || !dictionary.has(key)) {
            return defaultValue;
        }

        try {
            // Get the object for the requested Key
            JSONObject variations = dictionary.getJSONObject(key);

            // Does it have a specific entry for the given feature
            if (variations.has(getFeature(feature))) {
                return variations.getString(getFeature(feature));
            }

            // if that fails, does it have a default
            if (variations.has(getFeature(Feature.DEFAULT))) {
                return variations.getString(getFeature(Feature.DEFAULT));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // But if we don't have an entry, return our default
        return defaultValue;
    }

    /**
     * Returns null for a key with no mapping, which makes get() return defaultValue; new Key
     * values need a case here.
     */
    private static String getKey(Key variationKey) {
        switch (variationKey) {
            case MEMBER_DIRECTORY:
                return "member_directory";
        }
        return null;
    }

    /**
     * Feature.DEFAULT and any unmapped feature resolve to "default", so asking for DEFAULT goes
     * straight to the fallback entry.
     */
    private static String getFeature(Feature feature) {
        switch (feature) {
            case DINING:
                return "dining";
            case CLIENT_FORM:
                return "client_form";
            case SOCIAL_GROUPS:
                return "social_groups";
            case AMENITIES:
                return "amenities";
        }
        // only valid case for this is a default case, but we can't throw a null switch to
        // request the default condition
        return "default";
    }
}
