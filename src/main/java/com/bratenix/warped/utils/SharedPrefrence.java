/*
 * One lazily created instance wraps the private preferences file warped_prefs, and the public
 * constants name its keys. Writes use apply, so a read through this instance sees the value at
 * once while saving to disk happens in the background.
 */
package com.bratenix.warped.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Strings never written read as "", booleans as false.
 */
public class SharedPrefrence {

    private static final String PREFS_NAME = "warped_prefs";

    public static final String token = "token";
    public static final String name = "name";
    public static final String email = "email";
    public static final String nickname = "nickname";
    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    public static final String IS_LANGUAGE_SETUP = "IS_LANGUAGE_SETUP";
    public static final String IS_SIGNED_UP = "IS_SIGNED_UP";

    private static SharedPrefrence instance;
    private SharedPreferences prefs;

    private SharedPrefrence(Context context) {
        // It holds the application context, so the long-lived singleton keeps no activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both create an instance. Only the context from the
     * first call is ever used.
     */
    public static synchronized SharedPrefrence getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefrence(context);
        }
        return instance;
    }

    public String readPrefs(String key) {
        return prefs.getString(key, "");
    }

    public void writePrefs(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean readBooleanPrefs(String key) {
        return prefs.getBoolean(key, false);
    }

    public void writeBooleanPrefs(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when no token has been stored.
     */
    public static String getToken(Context context) {
        return getInstance(context).readPrefs(token);
    }
}
