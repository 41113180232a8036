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
        core.adListener = adListener;
    }

    public void setAdOptions(AdOptions options) {
        core.primarySetting = options.primarySetting;
        core.secondarySetting = options.secondarySetting;
        // Once explicit options are copied in, the core no longer counts as using its default
        // options.
        core.useDefaultOptions = false;
    }
}
