// Stand-in for AdMob's mediation native ad mapper (play-services-ads is an AAR, and AdMob is an
// ads network). It keeps the assets an adapter maps; AdMob reads them through the getters and
// calls trackViews/untrackView when its native ad view is shown and dropped. Prints "admob: ...".
package com.google.android.gms.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.Map;

public class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private NativeAd.Image icon;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public final void setOverrideClickHandling(boolean override) {
        this.overrideClickHandling = override;
    }

    public final void setOverrideImpressionRecording(boolean override) {
        this.overrideImpressionRecording = override;
    }

    public final String getHeadline() {
        return headline;
    }

    public final String getBody() {
        return body;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final NativeAd.Image getIcon() {
        return icon;
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
        System.out.println("admob: native ad shown: " + headline);
    }

    public void untrackView(View view) {
        System.out.println("admob: native ad dropped: " + headline);
    }

    public void recordImpression() {
    }

    public void handleClick(View view) {
    }
}
