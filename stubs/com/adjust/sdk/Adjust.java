// Stand-in for the Adjust SDK (attribution and event analytics, an outside service). It sends
// nothing: each tracked event is printed as "adjust: <token> {params}".
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class Adjust {
    /** What Play services gives when the user has opted out of ad personalisation. */
    private static final String NO_AD_ID = "00000000-0000-0000-0000-000000000000";

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        System.out.println("adjust: " + event.token + " " + event.callbackParameters);
    }

    /** The device id that the Adjust server would give this install; none is given here. */
    public static String getAdid() {
        return null;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onGoogleAdIdRead(NO_AD_ID));
    }

    public static void appWillOpenUrl(Uri url, Context context) {
    }
}
