package com.synerel.housekeeper.yhdd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** All stored values of the app live in one SharedPreferences file. */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "yhdd";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /** Null when the key is absent. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    /** 0 when the key is absent. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /** false when the key is absent. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
