package com.galtenor.assetsonly.log;

import android.util.Log;

/**
 * The SDK's logger. A message with arguments is a String.format pattern; one without is logged
 * as it stands, so a '%' in it is harmless.
 */
public class AppLog {

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
