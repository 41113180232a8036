/*
 * Sends the VAST tracking URLs stored in one ad config: impression URLs at progress 0, quartile
 * event URLs at 25, 50 and 75, completion URLs at 100, and separate close and skip lists. Each URL
 * is logged and then sent through AdJsonUtils.sendTrackingUrl, with TrackingParams built from the
 * same config. A null config sends nothing, and an empty list sends nothing.
 */
package billing;

import android.util.Log;

import billing.AdServerConfig;
import ads.server.ProgressTrackingEvent;
import ads.server.TrackingEvent;
import ads.server.TrackingParams;

import billing.AdJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for sending VAST notifications
 */
public class VastNotificationSender {
    /**
     * Set on the first getInstance call and returned from then on.
     */
    public static VastNotificationSender instance;

    /**
     * Get singleton instance of VastNotificationSender
     */
    public static VastNotificationSender getInstance() {
        // The check and the assignment take no lock.
        if (instance == null) {
            instance = new VastNotificationSender();
        }
        return instance;
    }

    /**
     * Send VAST notification based on video progress
     *
     * @param progress Current video progress
     * @param vastData VAST data containing tracking events
     */
    public void sendProgressNotification(int progress, AdServerConfig vastData) {
        // Logged before the null check, so a null config still leaves this log line.
        Log.i("InnerVastNotification", "sendProgressNotification = " + progress);
        if (vastData == null) {
            return;
        }
        int i;
        // Only the exact values 0, 25, 50, 75 and 100 send anything. For example, 30 or 99 only
        // logs.
        if (progress == 0) {
            // impressions
            List<String> impressions = new ArrayList<>(vastData.impressionUrls);
            if (impressions.size() > 0) {
                for (i = 0; i < impressions.size(); i++) {
                    Log.i("InnerVastNotification", "sendProgressNotification start i = " + i + " url = " + impressions.get(i));

                    // TrackingParams.create runs once for each URL, not once for each batch.
                    AdJsonUtils.sendTrackingUrl(impressions.get(i), TrackingParams.create(vastData));
                }
            }
        } else if (progress == 25) {
            // first quartile
            List<ProgressTrackingEvent> firstQuartile = new ArrayList<>(vastData.firstQuartileEvents);
            for (i = 0; i < firstQuartile.size(); i++) {
                Log.i("InnerVastNotification", "sendProgressNotification 25 i = " + i + " url = " + firstQuartile.get(i).url);

                AdJsonUtils.sendTrackingUrl(firstQuartile.get(i).url, TrackingParams.create(vastData));
            }
        } else if (progress == 50) {
            // midpoint
            List<ProgressTrackingEvent> midpoint = new ArrayList<>(vastData.midpointEvents);
            for (i = 0; i < midpoint.size(); i++) {
                Log.i("InnerVastNotification", "sendProgressNotification 50 i = " + i + " url = " + midpoint.get(i).url);

                AdJsonUtils.sendTrackingUrl(midpoint.get(i).url, TrackingParams.create(vastData));
            }
        } else if (progress == 75) {
            // third quartile
            List<ProgressTrackingEvent> thirdQuartile = new ArrayList<>(vastData.thirdQuartileEvents);
            for (i = 0; i < thirdQuartile.size(); i++) {
                Log.i("InnerVastNotification", "sendProgressNotification 75 i = " + i + " url = " + thirdQuartile.get(i).url);

                AdJsonUtils.sendTrackingUrl(thirdQuartile.get(i).url, TrackingParams.create(vastData));
            }
        } else if (progress == 100) {
            // complete
            List<TrackingEvent> complete = new ArrayList<>(vastData.completeEvents);
            // Completion entries are TrackingEvent rather than ProgressTrackingEvent, but each is
            // read only through its url field.
            for (i = 0; i < complete.size(); i++) {
                Log.i("InnerVastNotification", "sendProgressNotification complete i = " + i + " url = " + complete.get(i).url);

                AdJsonUtils.sendTrackingUrl(complete.get(i).url, TrackingParams.create(vastData));
            }
        }
    }

    /**
     * Send close notification
     *
     * @param vastData VAST data containing tracking events
     */
    public void sendCloseNotification(AdServerConfig vastData) {
        List<TrackingEvent> trackingEvents;

        if (vastData == null) {
            return;
        }

        // A snapshot of closeEvents, sent in list order.
        trackingEvents = new ArrayList<>(vastData.closeEvents);
        for (int i = 0; i < trackingEvents.size(); i++) {
            Log.i("InnerVastNotification", "sendCloseNotification close i = " + i + " url = " + trackingEvents.get(i).url);

            AdJsonUtils.sendTrackingUrl(trackingEvents.get(i).url, TrackingParams.create(vastData));
        }
    }

    /**
     * Send skip notification
     *
     * @param vastData VAST data containing tracking events
     */
    public void sendSkipNotification(AdServerConfig vastData) {
        List<TrackingEvent> trackingEvents;

        if (vastData == null) {
            return;
        }

        // A snapshot of skipEvents, sent in list order, in the same way as the close events.
        trackingEvents = new ArrayList<>(vastData.skipEvents);
        for (int i = 0; i < trackingEvents.size(); i++) {
            Log.i("InnerVastNotification", "sendSkipNotification skip i = " + i + " url = " + trackingEvents.get(i).url);

            AdJsonUtils.sendTrackingUrl(trackingEvents.get(i).url, TrackingParams.create(vastData));
        }
    }
}
