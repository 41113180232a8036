package billing;

import billing.AdJsonUtils;

/**
 * Sends one ad-error tracking request for an ad id. The outcome is ignored because the callback
 * does nothing.
 */
public class AdErrorTask implements Runnable {
    public final String adId;
    public final String message;
    public final String extra;

    public AdErrorTask(String adId, String message, String extra) {
        this.adId = adId;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Create a simple callback that does nothing on success/error
        InnerTracker.TrackingCallback noopCallback = new NoopTrackingCallback();
        
        // Track the error using the inner tracker
        InnerTracker.getInstance().track(
                AdJsonUtils.buildTrackingUrl(adId, message, extra),
                "ad-error",
                noopCallback
        );
    }
}
