/*
 * Static accessors that route every read and write to PreferencesHelper under one fixed file name,
 * so all of these settings share a single preferences file.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import com.galtenor.assetsonly.preferences.PreferencesHelper;

/**
 * The SDK's settings (SELECTED_AREA, USE_HTTP_OR_HTTPS, USE_KWWD, USE_BWBX, ...), kept with
 * LEBIAN_SECID in the "lebian_module_extractinfo" preferences.
 */
public class ConfigPrefs {
    /**
     * Changing this name would leave values already stored under the old file unread.
     */
    private static final String FILE = "lebian_module_extractinfo";

    public static int getInt(Context context, String key, int defValue) {
        return PreferencesHelper.getInt(context, FILE, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferencesHelper.putInt(context, FILE, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferencesHelper.getBoolean(context, FILE, key, defValue);
    }
}
