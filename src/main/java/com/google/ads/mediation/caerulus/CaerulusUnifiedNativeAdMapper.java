/*
 * Copies the headline, body, call to action and icon URL of a TorneRelNativeAds into the unified
 * mapper when it is built, then attaches the ad to views when the SDK calls trackViews. On the
 * internal path the container is handed to showNative. On the custom path, clickable asset views
 * become a click list, an ImageView and a MediaView, and the views the SDK marks non-clickable are
 * dropped before registerViewForInteraction.
 */
package com.google.ads.mediation.caerulus;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.tornerel.tax.api.MediaView;
import com.tornerel.tax.api.TorneRelNativeAds;

import java.util.ArrayList;
import java.util.Map;

/**
 * Maps a TorneRelNativeAds onto the unified native format. useInternalViews decides whether the ad
 * draws itself into the container or binds to the caller's asset views.
 */
public class CaerulusUnifiedNativeAdMapper extends UnifiedNativeAdMapper {
    public final TorneRelNativeAds nativeAds;
    public final boolean useInternalViews;

    public CaerulusUnifiedNativeAdMapper(final TorneRelNativeAds nativeAds,
                                         final boolean useInternalViews) {
        this.nativeAds = nativeAds;
        this.useInternalViews = useInternalViews;

        setHeadline(nativeAds.getTitle());
        setBody(nativeAds.getDesc());
        setCallToAction(nativeAds.getCallToAction());

        String icon = nativeAds.getIconUrl();
        // Only a non-empty icon URL is mapped, with a null drawable and a scale of 1.0.
        if (!TextUtils.isEmpty(icon)) {
            setIcon(new CaerulusNativeMappedImage(null, Uri.parse(icon), 1.0));
        }

        // With both flags false, this mapper takes over neither click handling nor impression
        // recording.
        setOverrideClickHandling(false);
        setOverrideImpressionRecording(false);
    }


    @Override
    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
        // The superclass call runs first on both paths.
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews);
        if (useInternalViews) {
            Log.i("CaerulusAdapter", "Show native ad with internal views.");
            // A missing or not-ready ad is only logged, and nothing is drawn.
            if (nativeAds == null || !nativeAds.isReady()) {
                Log.w("CaerulusAdapter", "Native ad is not ready.");
            } else {
                // The container must be a ViewGroup, or this cast throws ClassCastException.
                nativeAds.showNative(containerView.getContext(), (ViewGroup) containerView);
            }
        } else {
            Log.i("CaerulusAdapter", "Show native ad with custom views.");
            ArrayList<View> clickViewList = new ArrayList<>();
            FrameLayout frameLayout = null;
            ImageView imageView = null;
            // Every clickable view goes into the list; if several are ImageViews or MediaViews,
            // the last one in map order is kept.
            for (Map.Entry<String, View> entry : clickableAssetViews.entrySet()) {
                clickViewList.add(entry.getValue());
                if (entry.getValue() instanceof ImageView) {
                    imageView = (ImageView) entry.getValue();
                } else if (entry.getValue() instanceof com.google.android.gms.ads.nativead.MediaView) {
                    frameLayout = (com.google.android.gms.ads.nativead.MediaView) entry.getValue();
                }
            }

            MediaView mediaView = null;
            // With no Google MediaView among the clickable views, mediaView stays null.
            if (frameLayout != null) {
                mediaView = new MediaView(frameLayout.getContext());
                frameLayout.addView(mediaView);
            }

            // Views AdMob marks as non-clickable are kept out of the click list.
            for (Map.Entry<String, View> entry : nonClickableAssetViews.entrySet()) {
                clickViewList.remove(entry.getValue());
            }

            // Example: with a clickable title, icon and media view and the title also marked
            // non-clickable, the list holds the icon and media view, and the icon becomes
            // imageView.
            nativeAds.registerViewForInteraction((ViewGroup) containerView, imageView, mediaView, clickViewList);
        }
    }

    @Override
    public void untrackView(View view) {
        // Only the superclass runs; the ad is not unregistered from its views here.
        super.untrackView(view);
    }

    /**
     * Left empty, so an impression reported by the SDK triggers nothing more here.
     */
    @Override
    public void recordImpression() {
        // Nothing to do here.
    }

    /**
     * Left empty, so a click reported by the SDK triggers nothing more here.
     */
    @Override
    public void handleClick(View view) {
        // Nothing to do here.
    }
}
