// Stand-in for an AdMob banner view (an ads network's SDK): it loads no creative and prints
// "admob: banner <unit>" when asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        System.out.println("admob: banner " + adUnitId);
    }
}
