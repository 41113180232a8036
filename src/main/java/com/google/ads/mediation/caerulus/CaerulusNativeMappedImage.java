/*
 * Wraps a drawable, a URI and a scale in the Google Mobile Ads native image type so a mediation
 * mapper can hand an ad asset to the SDK. Each getter returns its constructor argument unchanged.
 */
package com.google.ads.mediation.caerulus;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public class CaerulusNativeMappedImage extends NativeAd.Image {
    public final double scale;
    public final Drawable drawable;
    public final Uri uri;

    /**
     * Any argument may be null; the icon mapping passes a null drawable and supplies only a URI.
     */
    public CaerulusNativeMappedImage(final Drawable drawable,
                                     final Uri uri,
                                     final double scale) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
