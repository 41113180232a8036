// Stand-in for AdMob (an ads network; play-services-ads is an AAR). No network is reached: it
// initializes with no mediation adapter, every load gives a stand-in ad, and showing one prints
// "admob: show <unit>".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }
}
