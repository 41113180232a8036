package app.ads.view;

import android.content.Context;
import android.widget.FrameLayout;

import billing.AdListener;
import billing.AdOptions;
import billing.AdCore;

public class AdView2 extends FrameLayout{
    public AdCore core;

    public AdView2(Context context, String adUnitId, String orientation) {
        super(context);
        core = new AdCore(adUnitId, this, orientation);
    }

    public void setAdListener(AdListener adListener) {
        core.listener = adListener;
    }

    /**
     * Loads a banner from an ad response (JSON) and shows it here; the listener hears the outcome.
     */
    public void loadAd(String payload) {
        core.loadAd(payload);
    }

    public void setAdOptions(AdOptions options) {
        core.widthDp = options.width;
        core.heightDp = options.height;
        // Once explicit options are copied in, the core no longer counts as using its default
        // options.
        core.useDefaultOptions = false;
    }
}
