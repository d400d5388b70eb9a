/*
 * Static helpers that read and write the app-private "settings" preferences file, each write
 * taking a fresh editor and committing it at once.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is just a wrapper around the application's "settings" SharedPreferences object.
 */
public class Preferences
{
    public static void delete(Context context, String key)
    {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        editor.remove(key);
        // commit writes synchronously before returning, so the next read sees the change; its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * Looks the file up by name through the given context on every call.
     */
    public static SharedPreferences get(Context context)
        {return context.getSharedPreferences("settings", Context.MODE_PRIVATE);}

    public static SharedPreferences.Editor getEditor(Context context)
        {return get(context).edit();}

    /**
     * Missing keys read as 0, or "" for strings, so an absent key cannot be told apart from a
     * stored zero or empty value.
     */
    public static int getInt(Context context, String key)
        {return Preferences.get(context).getInt(key, 0);}

    public static long getLong(Context context, String key)
        {return Preferences.get(context).getLong(key, 0);}

    public static String getString(Context context, String key)
        {return Preferences.get(context).getString(key, "");}

    public static void putInt(Context context, String key, int value)
    {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value)
    {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }
}
