package com.tornerel.tax.api;

import android.content.Context;

import com.tornerel.tax.core.TorneRelAdsCore;

/**
 * The SDK's public entry. The app calls init once; the SDK's classes reach the context here.
 * The ad server's URL is the setting billing.AdSdkConfig.sdkServerDomain, set before init.
 */
public class TorneRelAds {

    public static void init(Context context, String appId) {
        TorneRelAdsCore.getInstance().init(context, appId);
    }

    public static Context getContext() {
        return TorneRelAdsCore.getInstance().getContext();
    }
}
