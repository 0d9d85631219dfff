/*
 * Opens one SharedPreferences file in private mode at construction. getLong returns the stored
 * value, or defaultValue when the key is absent.
 */
package com.ixdelin.normal.base.baseutile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one private SharedPreferences file.
 */
public class SharedPrefsHelper {
    private final SharedPreferences preferences;

    public SharedPrefsHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
