package com.tornerel.tax.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that a native ad fills with its main image (TorneRelNativeAds.registerViewForInteraction).
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
