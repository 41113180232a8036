/*
 * Turns media-player callbacks into activity updates and reports. Play start hides the loading
 * view, reports PLAY_START with the video length (plus the time since loadStartTime when spend
 * time is enabled), sends progress 0 and shows the countdown and sound controls. Quartile
 * callbacks report PLAY_25, PLAY_50 or PLAY_75 and pass the percent on. Completion reports
 * PLAY_COMPLETE, sends 100 and stops the player. An error reports "405" and finishes. onProgress
 * drives the countdown text, the reward flag and the swap between skip and close controls.
 */
package billing;

import android.util.Log;
import android.view.View;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;
import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.AdSdkConfig;

import billing.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for video player events
 */
public class VideoPlayerListener implements TaxInnerMediaView.VideoListener {
    public final TaxVideoActivity activity;

    /**
     * Create a new VideoPlayerListener
     */
    public VideoPlayerListener(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoNoMute() {
        Log.v("InnerSDK", "onVideoNoMute");
    }

    @Override
    public void onVideoError() {
        // Reports the error event, then finishes the video. No percent is passed to
        // sendProgressNotification on this path.
        TaxVideoActivity.reportEvent(activity, "405");
        activity.onVideoFinished();
    }

    @Override
    public void onVideoPlayStart() {
        // The listener is optional and is notified only when set.
        if (activity.adListener != null) {
            activity.adListener.onVideoStart();
        }
        activity.loadingView.setVisibility(View.GONE);
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("totalDuration", activity.mediaView.getVideoLength());
            if (AdSdkConfig.isSpendTimeEnabled()) {
                // Milliseconds from loadStartTime to playback start. For example, a load that
                // began 1200 ms earlier gives 1200.
                eventData.put("spendTime", System.currentTimeMillis() - activity.loadStartTime);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Depends on activity.adData being non-null, because the URL prefix is read from it.
        EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "PLAY_START", 0L, activity.adResponse, eventData, null);
        // Progress 0 is sent at play start, not when the first quartile is reached.
        TaxVideoActivity.sendProgressNotification(activity, 0);

        activity.countdownText.setVisibility(View.VISIBLE);
        activity.soundButton.setVisibility(View.VISIBLE);

        activity.onPlayStarted();
    }

    @Override
    public void onVideoMute() {
        // Video muted
        Log.v("InnerSDK", "onVideoMute");
    }

    @Override
    public void onVideoPlayCompletion() {
        Log.v("InnerSDK", "onVideoPlayCompletion");
        // Called before onVideoFinished and before the listener and reports that follow.
        activity.playbackTracker.updateState(1);
        activity.onVideoFinished();

        if (activity.adListener != null) {
            activity.adListener.onVideoEnd();
        }

        // Report video completion
        JSONObject eventData = new JSONObject();
        try {
            // The length is read here, before stop() runs below.
            eventData.put("totalDuration", activity.mediaView.getVideoLength());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "PLAY_COMPLETE", 0L, activity.adResponse, eventData, null);
        // The value 100 is sent only from completion; onPlayPercent passes whatever percent the
        // player gives it.
        TaxVideoActivity.sendProgressNotification(activity, 100);
        if (activity.mediaView != null) {
            activity.mediaView.stop();
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        // Remaining playback time in whole seconds
        int remainingSeconds = (activity.mediaView.getVideoLength() - position) / 1000;
        if (remainingSeconds > 0) {
            activity.countdownText.setText(remainingSeconds + "s");
            int skipAfterSecond;
            long canSkipTime;
            // adType 1 uses skipOffsetSeconds and the reward-video close time. Every other type
            // uses defaultSkipSeconds and the interstitial close time.
            if (activity.adType == 1) {
                skipAfterSecond = activity.skipOffsetSeconds;
                canSkipTime = activity.adResponse.adConfig.playConfig.rewardVideoCloseTimeMs;
            } else {
                skipAfterSecond = activity.defaultSkipSeconds;
                canSkipTime = activity.adResponse.adConfig.playConfig.instlCloseTimeMs;
            }
            // Runs only when the duration in whole seconds is above the skip point. For example, a
            // 5 s video with a skip point of 5 never enters, and a type 1 reward is then set only
            // by the else branch at the end.
            if (activity.mediaView.getDuration() / 1000 > skipAfterSecond) {
                // The position is compared in whole seconds. With a skip point of 5, position 6000
                // gives 6 and sets the reward, while 5999 gives 5 and does not.
                if (activity.adType == 1 && position / 1000 > skipAfterSecond && !activity.rewarded) {
                    TaxVideoActivity.setRewarded(activity, true);
                }

                // Called on every progress tick past the skip point, not only once.
                if (position / 1000 > skipAfterSecond) {
                    TaxVideoActivity.onSkipTimeReached(activity);
                }

                if ((position / 1000) > skipAfterSecond) {
                    // When skipHidden is set, the controls are not swapped to skip.
                    if (!activity.skipHidden) {
                        activity.skipButton.setVisibility(View.VISIBLE);
                        activity.skipText.setVisibility(View.VISIBLE);
                        activity.closeButton.setVisibility(View.GONE);
                        activity.closeText.setVisibility(View.GONE);
                    }
                }

                // The position and canSkipTime are compared in raw milliseconds. This runs after
                // the skip block, so on a tick where both conditions hold, the close controls end
                // up visible.
                if (position > canSkipTime) {
                    activity.skipButton.setVisibility(View.GONE);
                    activity.skipText.setVisibility(View.GONE);
                    activity.closeButton.setVisibility(View.VISIBLE);
                    activity.closeText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When less than a second remains, a type 1 ad is rewarded if it was not yet, and
            // onSkipTimeReached runs whatever the ad type.
            if (activity.adType == 1 && !activity.rewarded) {
                TaxVideoActivity.setRewarded(activity, true);
            }
            TaxVideoActivity.onSkipTimeReached(activity);
        }
    }

    @Override
    public void onPlayPercent(int percent) {
        int videoLength = activity.mediaView.getVideoLength();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("totalDuration", videoLength);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // Only 25, 50 and 75 send a PLAY_ event. Any other percent reaches only the progress
        // notification below.
        if (percent == 25) {
            EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "PLAY_25", 0L, activity.adResponse, eventData, null);
        } else if (percent == 50) {
            EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "PLAY_50", 0L, activity.adResponse, eventData, null);
        } else if (percent == 75) {
            EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "PLAY_75", 0L, activity.adResponse, eventData, null);
        }
        // Every percent the player reports is passed on, including those with no PLAY_ event.
        TaxVideoActivity.sendProgressNotification(activity, percent);
    }
}
