/*
 * Builds the measurement session for a loaded NativeAdView and stores adSession, adEvents and, for
 * video ads, mediaEvents back on it. The type is video when assets.video is present and native
 * display otherwise; for video, an existing mediaView also receives the session and mediaEvents.
 * The session's own call comes after the event objects are created and before adEvents gets either
 * standalone video options or the display call.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;

import i.e.e1.b0;

import billing.AdJsonUtils;

public class SessionSetupTask implements Runnable {

    public final NativeAdView nativeAdView;

    public SessionSetupTask(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void run() {
        try {
            boolean isVideo = nativeAdView.assets.video != null;
            Context context = TorneRelAds.getContext();
            i.h.a.a.a.c.f_2 contextType = isVideo ? i.h.a.a.a.c.f_2.VIDEO : i.h.a.a.a.c.f_2.NATIVE_DISPLAY;

            // A null session leaves adEvents and mediaEvents unset, which NativeAdView checks
            // before using them.
            nativeAdView.adSession = AdJsonUtils.createAdSession(context, null, contextType, false);
            if (nativeAdView.adSession != null) {
                nativeAdView.adEvents = i.h.a.a.a.c.a_2.a(nativeAdView.adSession);

                if (isVideo) {
                    nativeAdView.mediaEvents = i.h.a.a.a.c.o.b.c(nativeAdView.adSession);
                    if (nativeAdView.mediaView != null) {
                        nativeAdView.mediaView.setAdSession(nativeAdView.adSession, nativeAdView.mediaEvents);
                    }
                }

                nativeAdView.adSession.d();
                if (nativeAdView.adEvents != null) {
                    if (isVideo) {
                        i.h.a.a.a.c.o.c position = i.h.a.a.a.c.o.c.STANDALONE;
                        b0.c(position, "Position is null");
                        i.h.a.a.a.c.o.d mediaOptions = new i.h.a.a.a.c.o.d(false, null, true, position);
                        nativeAdView.adEvents.d(mediaOptions);
                    } else {
                        nativeAdView.adEvents.c();
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure is only logged, and fields already assigned stay set.
            Log.d("InnerSDK", "setupAdSession failed", th);
        }
    }
}
