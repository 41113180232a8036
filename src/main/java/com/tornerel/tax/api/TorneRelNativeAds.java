package com.tornerel.tax.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import billing.AdError;
import billing.AdListener;
import billing.AdResponse;
import billing.CloseClickListener;
import billing.ImageLoader;
import billing.NativeAdView;
import billing.ThreadManager;
import billing.VisibilityWatcher;

/**
 * A native ad of one ad unit. loadAd takes the ad server's response; the ad is ready once
 * NativeAdView has parsed and checked its assets. showNative draws it with the SDK's own views,
 * registerViewForInteraction binds it to the app's views. Either way it is measured, its
 * impression is reported once it has been on screen, and a tap on its views opens its link and
 * reports the click, all through NativeAdView.
 */
public class TorneRelNativeAds {
    public final String adUnitId;
    public AdListener listener = new AdListener();
    public NativeAdView nativeAdView;
    public boolean ready;

    public TorneRelNativeAds(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener != null ? listener : new AdListener();
    }

    public void loadAd(String payload) {
        ready = false;
        AdResponse response;
        try {
            response = AdResponse.fromJson(new JSONObject(payload));
        } catch (Exception e) {
            listener.onAdLoadFailed(new AdError(1001, "payload is null"));
            return;
        }
        nativeAdView = new NativeAdView(response.adId, adUnitId);
        nativeAdView.adResponse = response;
        nativeAdView.bid = response.seatBids.get(0).bids.get(0);
        nativeAdView.adListener = listener;
        ready = nativeAdView.loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public String getTitle() {
        return ready ? nativeAdView.assets.title : null;
    }

    public String getDesc() {
        return ready ? nativeAdView.assets.desc : null;
    }

    public String getCallToAction() {
        return ready ? nativeAdView.assets.callToAction : null;
    }

    public String getIconUrl() {
        return ready ? nativeAdView.assets.iconUrl : null;
    }

    /**
     * Draws the ad into the container: a close control (it opens the configured link), icon,
     * title, description, main image and action button.
     */
    public void showNative(Context context, ViewGroup container) {
        ImageView icon = new ImageView(context);
        TextView title = new TextView(context);
        title.setText(getTitle());
        TextView desc = new TextView(context);
        desc.setText(getDesc());
        MediaView media = new MediaView(context);
        Button action = new Button(context);
        action.setText(getCallToAction());
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(new CloseClickListener(nativeAdView));
        int iconSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        layout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        layout.addView(title);
        layout.addView(desc);
        layout.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(action);
        container.removeAllViews();
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        registerViewForInteraction(container, icon, media, Arrays.<View>asList(title, desc, media, action));
    }

    /**
     * Binds the ad to the app's views: the icon and the main image are loaded into them, taps on
     * the container and the click views are the ad's clicks, and the container's first layout
     * starts the impression check.
     */
    public void registerViewForInteraction(ViewGroup container, ImageView iconView, MediaView mediaView, List<View> clickViews) {
        if (!ready) {
            return;
        }
        if (iconView != null) {
            ImageLoader.load(iconView, getIconUrl());
        }
        if (mediaView != null && !TextUtils.isEmpty(nativeAdView.assets.imageUrl)) {
            ImageView image = new ImageView(mediaView.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(image);
            ImageLoader.load(image, nativeAdView.assets.imageUrl);
        }
        container.setOnTouchListener(nativeAdView.touchListener);
        for (View view : clickViews) {
            view.setOnTouchListener(nativeAdView.touchListener);
        }
        ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new VisibilityWatcher(nativeAdView, observer, container));
        // The session is set up on the main handler after onAdLoaded; the view registers after it.
        ThreadManager.getInstance().mainHandler.post(() -> {
            if (nativeAdView.adSession != null) {
                nativeAdView.adSession.c(container);
            }
        });
    }
}
