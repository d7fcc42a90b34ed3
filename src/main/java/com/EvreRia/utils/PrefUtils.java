/*
 * Keeps one private preferences file, named after the package, in a static field, so every screen
 * reads and writes the same keys. Writes use apply, which updates memory at once and stores to
 * disk asynchronously.
 */
package com.EvreRia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences behind static calls; initPreference must run first.
 */
public class PrefUtils {
    private static SharedPreferences preferences;

    public static void initPreference(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is unset.
     */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }
}
