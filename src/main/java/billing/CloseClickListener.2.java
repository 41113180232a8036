package billing;

import android.view.View;

import billing.AdSdkConfig;

public class CloseClickListener implements View.OnClickListener {
    public final NativeAdView adView;

    public CloseClickListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // A click opens the configured link URL through adView. Nothing is closed here.
        adView.openLink(v.getContext(), AdSdkConfig.getLinkUrl(), "", adView.adId);
    }
}
