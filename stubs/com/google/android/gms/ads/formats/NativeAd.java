// Stand-in for AdMob's native ad formats (play-services-ads is an AAR, and AdMob is an ads
// network): only the image type that a mediation mapper fills.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
