// Stand-in for Play Billing's internal checks (minified as zzm).
package com.google.android.gms.internal.play_billing;

public final class zzm {
    /** A null reference throws NullPointerException with the message. */
    public static Object zzc(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
