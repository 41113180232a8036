package com.tornerel.tax.td.adx.sdk.ui;

import android.app.Activity;

import billing.AdListener;

/**
 * The full-screen video ad activity. Only the listener that the reward report reaches
 * (billing.RewardCallback through RewardAdapter) is here; the player is the video issue's.
 */
public class TaxVideoActivity extends Activity {
    public AdListener adListener;
}
