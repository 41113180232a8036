package com.tornerel.tax.td.adx.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.tornerel.tax.api.TorneRelAds;

import billing.AdListener;

/**
 * The full-screen video ad activity. Only the listener that the reward report reaches
 * (billing.RewardCallback through RewardAdapter) is here; the player is the video issue's.
 */
public class TaxVideoActivity extends Activity {
    public AdListener adListener;

    /**
     * Shows the ad that AdRequest2 cached under adUnitId (BannerAd.AdCache).
     */
    public static void start(String adUnitId) {
        TorneRelAds.getContext().startActivity(new Intent(TorneRelAds.getContext(), TaxVideoActivity.class)
                .putExtra("adUnitId", adUnitId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
