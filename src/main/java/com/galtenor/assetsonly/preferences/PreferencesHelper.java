/*
 * Static helpers that read or write one key of a SharedPreferences file named on each call. Every
 * method reopens the file through prefs, and every write commits before it returns, so a value put
 * here can be read back at once.
 */
package com.galtenor.assetsonly.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file. Files are opened in multi-process
 * mode, as BaseUtil.PreferenceStore opens them, since the SDK's processes share them.
 */
public class PreferencesHelper {

    private static SharedPreferences prefs(Context context, String file) {
        // MODE_PRIVATE is 0, so the OR leaves only MODE_MULTI_PROCESS, which makes
        // getSharedPreferences reload the file when another process has changed it.
        return context.getSharedPreferences(file, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        // A missing key gives defValue; a key stored with another type throws ClassCastException.
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).commit();
    }

    public static void clear(Context context, String file) {
        // Removes every key in that file, not only the keys these helpers wrote.
        prefs(context, file).edit().clear().commit();
    }
}
