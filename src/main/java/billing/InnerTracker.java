/*
 * A lazily created, process-wide singleton that forwards a tracking URL and an action label to
 * EventReporter.sendWithHandler, using the app context and wrapping the caller's callback in a
 * CallbackAdapter.
 */
package billing;

import com.tornerel.tax.api.TorneRelAds;

import billing.EventReporter;

import billing.AdJsonUtils;

public class InnerTracker {

    public static InnerTracker instance;

    public InnerTracker() {
    }

    public static InnerTracker getInstance() {
        synchronized (InnerTracker.class) {
            if (instance == null) {
                synchronized (InnerTracker.class) {
                    if (instance == null) {
                        instance = new InnerTracker();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Synchronized on the instance, so sends start one at a time. A null or empty url is not sent;
     * instead callback.onError(2, "url is null") runs at once, which requires a non-null callback.
     */
    public synchronized void track(String url, String action, TrackingCallback callback) {
        if (url != null && url.length() > 0) {
            AdJsonUtils.log("InnerSDK", "InnerTrackingManager innerTracking send url:" + url);
            EventReporter.sendWithHandler(TorneRelAds.getContext(), url, action, new CallbackAdapter(callback));
        } else {
            callback.onError(2, "url is null");
        }
    }

    public interface TrackingCallback {
        void onSuccess(String result);

        void onError(int errorCode, String errorMsg);
    }
}
