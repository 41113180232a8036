package billing;

import billing.AdJsonUtils;

public class AdProgressTask implements Runnable {
    public final String adId;
    public final String progressData;

    public AdProgressTask(String adId, String progressData) {
        this.adId = adId;
        this.progressData = progressData;
    }

    @Override
    public void run() {
        // Create a simple callback that does nothing on success/error
        InnerTracker.TrackingCallback noopCallback = new NoopProgressCallback();
        
        // Track the progress data using the inner tracker
        InnerTracker.getInstance().track(
                AdJsonUtils.buildTrackingUrl(adId, "", progressData),
                "ad-progress",
                noopCallback
        );
    }
}
