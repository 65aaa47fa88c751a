/*
 * Each method forwards to the matching android.util.Log level, keeping the given tag.
 */
package com.bratenix.warped.tools;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtil {

    public static void e(String tag, String message) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        Log.e(tag, "" + message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, "" + message);
    }
}
