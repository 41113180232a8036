// Stand-in for Play Billing's internal logger (minified as zzb).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {
    /** Logs a warning. */
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }
}
