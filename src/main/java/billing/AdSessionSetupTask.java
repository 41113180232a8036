/*
 * Creates an ad session for the activity's ad and stores the session, its ad-events object and,
 * for non-HTML ads, a media-events object back on the activity. The session kind depends on the
 * ad. An HTML ad gets HTML_DISPLAY on htmlAdView. A non-HTML ad whose VAST data has a non-empty
 * media file gets VIDEO. Every other ad gets NATIVE_DISPLAY on adContainer. After creation the
 * code registers a view, adds friendly obstructions and calls d() on the session, and only then
 * does it call the ad-events object. A Throwable inside either try block is logged under the
 * InnerSDK tag and ends the task.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.AdJsonUtils;

import i.e.e1.b0;

import java.util.Objects;

public class AdSessionSetupTask implements Runnable {
    public final TaxVideoActivity activity;

    public AdSessionSetupTask(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays false for HTML ads and for ads without VAST data or a media file, which makes them
        // native display.
        boolean isVideo = false;
        boolean isHtml;
        Context context;
        try {
            isHtml = activity.isHtmlAd;
            if (!isHtml) {
                if (activity.vastData != null && !TextUtils.isEmpty(activity.vastData.mediaFile)) {
                    isVideo = true;
                }
            }
            // Read inside the first try, so a failure reading the activity fields or the context
            // is logged and the task returns before any session exists.
            context = TorneRelAds.getContext();
        } catch (Throwable e) {
            Log.d("InnerSDK", "setupAdSession failed", e);
            return;
        }
        // Checked outside the try, so a missing ad data is not caught below
        Objects.requireNonNull(activity.adData);
        try {
            if (!isHtml) {
                // Create AdSession
                if (isVideo) {
                    activity.adSession = AdJsonUtils.createAdSession(
                            context,
                            null,
                            i.h.a.a.a.c.f_2.VIDEO,
                            false
                    );
                } else {
                    activity.adSession = AdJsonUtils.createAdSession(
                            context,
                            null,
                            i.h.a.a.a.c.f_2.NATIVE_DISPLAY,
                            false
                    );
                }
                // When createAdSession returns null, every later step is skipped, and adEvents and
                // mediaEvents keep their earlier values.
                if (activity.adSession != null) {
                    activity.adEvents = i.h.a.a.a.c.a_2.a(activity.adSession);
                    // Create media events object
                    activity.mediaEvents = i.h.a.a.a.c.o.b.c(activity.adSession);

                    if (isVideo) {
                        // The session and media events reach the player only for video ads, and
                        // only when mediaView exists.
                        if (activity.mediaView != null) {
                            activity.mediaView.setAdSession(activity.adSession, activity.mediaEvents);
                        }
                    }
                    // The order here is: set the container view, add the obstructions, call d(),
                    // and only then use the ad events.
                    activity.adSession.c(activity.adContainer);

                    TaxVideoActivity.addFriendlyObstructions(activity);

                    activity.adSession.d();

                    if (activity.adEvents != null) {
                        if (isVideo) {
                            // Converts seconds to milliseconds as a float. For example, 5 seconds
                            // gives 5000.0.
                            float skipOffset = activity.skipOffsetSeconds * 1000;
                            i.h.a.a.a.c.o.c position = i.h.a.a.a.c.o.c.STANDALONE;
                            b0.c(position, "Position is null");
                            // Built with the skip offset computed above and the STANDALONE
                            // position.
                            i.h.a.a.a.c.o.d vastProperties = new i.h.a.a.a.c.o.d(true, skipOffset, true, position);
                            activity.adEvents.d(vastProperties);
                        } else {
                            activity.adEvents.c();
                        }
                    }
                }
            } else {
                activity.adSession = AdJsonUtils.createAdSession(
                        context,
                        null,
                        i.h.a.a.a.c.f_2.HTML_DISPLAY,
                        false
                );
                if (activity.adSession != null) {
                    // For HTML ads the view is registered before the events object is created, the
                    // reverse of the order in the non-HTML branch.
                    activity.adSession.c(activity.htmlAdView);
                    activity.adEvents = i.h.a.a.a.c.a_2.a(activity.adSession);
                    TaxVideoActivity.addFriendlyObstructions(activity);

                    activity.adSession.d();

                    if (activity.adEvents != null) {
                        activity.adEvents.c();
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("InnerSDK", "setupAdSession failed", e);
        }
    }
}
