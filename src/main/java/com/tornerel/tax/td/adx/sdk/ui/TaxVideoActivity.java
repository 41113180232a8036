/*
 * Runs one cached ad from onCreate to onDestroy. onCreate looks up the cached bid, picks HTML or
 * video, and builds a black container with a spinner and a hidden control bar. It then posts the
 * session setup and, after the close delay, the controls task. Play state passes through
 * setPaused: while isCountingValid holds, validCountTask is posted one second ahead until
 * onValidImpression reports once. Skip, close and back all end in finish, and onDestroy clears the
 * handler, releases the player and tells the listener that the ad closed.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import billing.AdListener;
import billing.AdResponse;
import billing.AdServerConfig;
import billing.AdSessionSetupTask;
import billing.BannerAd;
import billing.BidInfo;
import billing.BitmapCaptureTask;
import billing.ControlsVisibilityTask;
import billing.EventReporter;
import billing.PlaybackTimer;
import billing.RewardAdapter;
import billing.ValidCountTask;
import billing.VastNotificationSender;
import billing.VideoCacheManager;
import billing.VideoCloseHandler;
import billing.VideoPlayerListener;

/**
 * The SDK's full-screen ad. start(adUnitId) shows the ad that AdRequest2 cached under that id: a
 * video (the bid's VAST config), played through the local video cache in TaxInnerMediaView, or
 * else the bid's HTML in a web view. VideoPlayerListener drives the countdown, the skip and close
 * controls and the play events; ValidCountTask counts the seconds played towards the valid
 * impression; an ad with a reward (adType 1) asks the ad server whether the reward is due.
 */
public class TaxVideoActivity extends Activity {
    public static final String EXTRA_AD_UNIT_ID = "adUnitId";

    public AdListener adListener;
    public AdResponse adResponse;
    public AdResponse.SeatBid.Bid adData;
    public AdServerConfig vastData;
    public TaxInnerMediaView mediaView;
    public i.h.a.a.a.c.b adSession;
    public i.h.a.a.a.c.a_2 adEvents;
    public i.h.a.a.a.c.o.b mediaEvents;
    public final PlaybackTimer playbackTracker = new PlaybackTimer(new PlaybackTimer.NoOpListener());
    public File screenshot;
    public FrameLayout adContainer;
    public WebView htmlAdView;
    public View loadingView;
    public View soundButton;
    public TextView countdownText;
    public TextView skipButton;
    public TextView skipText;
    public TextView closeButton;
    public TextView closeText;
    /**
     * 1 when the cached ad has a reward amount above zero, otherwise 0.
     */
    public int adType;
    public int skipOffsetSeconds;
    public int defaultSkipSeconds;
    public int validCount;
    public long loadStartTime;
    public boolean rewarded;
    public boolean skipHidden;
    public boolean isCountingValid;
    public boolean validReported;
    public boolean isHtmlAd;
    public boolean playStarted;
    public boolean skipReached;
    /**
     * Owned by this activity; every task posted here is dropped in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ValidCountTask validCountTask = new ValidCountTask(this);

    /**
     * Shows the ad that AdRequest2 cached under adUnitId (BannerAd.AdCache).
     */
    public static void start(String adUnitId) {
        Context context = TorneRelAds.getContext();
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
        context.startActivity(new Intent(context, TaxVideoActivity.class).putExtra(EXTRA_AD_UNIT_ID, adUnitId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BidInfo info = BannerAd.AdCache.Holder.instance.cache.get(getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
        // With no cache entry or no response, the activity closes before building any view;
        // onDestroy then skips onAdClosed because adResponse is null.
        if (info == null || info.adResponse == null) {
            finish();
            return;
        }
        loadStartTime = System.currentTimeMillis();
        adListener = info.listener;
        adResponse = info.adResponse;
        // Only the first bid of the first seat bid is shown; an empty seatBids or bids list throws
        // here.
        adData = adResponse.seatBids.get(0).bids.get(0);
        vastData = info.serverConfig;
        // An ad with a reward is type 1; its skip offset is when the reward is earned. Others can
        // be skipped after the close delay, which is also when a stuck ad shows its close.
        adType = info.rewardAmount > 0 ? 1 : 0;
        skipOffsetSeconds = info.skipOffset;
        defaultSkipSeconds = info.closeDelay;
        // Video only when the server config has a non-empty media file; a null config or an empty
        // mediaFile falls back to the bid's HTML.
        isHtmlAd = vastData == null || TextUtils.isEmpty(vastData.mediaFile);
        buildViews();
        if (isHtmlAd) {
            htmlAdView = new WebView(this);
            // Index 0 puts the content beneath the spinner and the control bar that buildViews
            // already added, so the controls stay on top.
            adContainer.addView(htmlAdView, 0);
            htmlAdView.loadDataWithBaseURL(null, adData.adContent, "text/html", "utf-8", null);
            loadingView.setVisibility(View.GONE);
            // HTML gives no play-start callback, so play is marked as started at once and the
            // valid count begins right away.
            onPlayStarted();
        } else {
            mediaView = new TaxInnerMediaView(this);
            mediaView.listener = new VideoPlayerListener(this);
            TaxInnerMediaView.setMuted(mediaView, info.muted);
            soundButton = mediaView.muteButton;
            // Kept in soundButton so that addFriendlyObstructions can include it, while it stays
            // hidden.
            soundButton.setVisibility(View.GONE);
            adContainer.addView(mediaView, 0);
            VideoCacheManager.getInstance().init(this);
            // The media file is played through the video cache's proxy URL rather than fetched
            // directly.
            mediaView.play(VideoCacheManager.getInstance().proxy.getProxyUrl(vastData.mediaFile));
        }
        handler.post(new AdSessionSetupTask(this));
        // A closeDelay of 5 gives 5000 ms; the long literal keeps the product from overflowing.
        // With a delay of 0 the task still runs after AdSessionSetupTask, since both go to the
        // same handler in order.
        handler.postDelayed(new ControlsVisibilityTask(this), defaultSkipSeconds * 1000L);
    }

    private void buildViews() {
        adContainer = new FrameLayout(this);
        adContainer.setBackgroundColor(Color.BLACK);
        loadingView = new ProgressBar(this);
        adContainer.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        countdownText = label("");
        skipText = label("Skip");
        skipButton = label("\u00bb");
        closeText = label("Close");
        closeButton = label("\u00d7");
        View.OnClickListener skip = v -> onSkipClick();
        skipText.setOnClickListener(skip);
        skipButton.setOnClickListener(skip);
        View.OnClickListener close = v -> onCloseClick();
        closeText.setOnClickListener(close);
        closeButton.setOnClickListener(close);
        LinearLayout bar = new LinearLayout(this);
        for (TextView view : new TextView[]{countdownText, skipText, skipButton, closeText, closeButton}) {
            view.setVisibility(View.GONE);
            bar.addView(view);
        }
        adContainer.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(adContainer);
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public static void reportEvent(TaxVideoActivity activity, String code) {
        // Every event sent this way carries the value 0.
        EventReporter.sendEvent(activity, activity.adData.trackUrlPrefix, code, 0L, activity.adResponse);
    }

    public static void sendProgressNotification(TaxVideoActivity activity, int percent) {
        VastNotificationSender.getInstance().sendProgressNotification(percent, activity.vastData);
    }

    /**
     * Marks the reward as earned and asks the ad server whether it is due: the listener hears
     * onReward only when the reply says is_valid true.
     */
    public static void setRewarded(TaxVideoActivity activity, boolean rewarded) {
        activity.rewarded = rewarded;
        if (rewarded) {
            AdResponse.AdConfig.PlayConfig playConfig = activity.adResponse.adConfig.playConfig;
            JSONObject reward = new JSONObject();
            try {
                reward.put("reward_name", playConfig.rewardName);
                reward.put("reward_value", playConfig.rewardValue);
            } catch (JSONException e) {
                // The JSONException is rethrown unchecked, so the caller fails and no reward event
                // is sent.
                throw new RuntimeException(e);
            }
            EventReporter.sendEventWithExtras(activity, activity.adData.trackUrlPrefix, "REWARD", 0L,
                    activity.adResponse, reward, new RewardAdapter(activity));
        }
    }

    /**
     * From the skip time on, the back key closes the ad.
     */
    public static void onSkipTimeReached(TaxVideoActivity activity) {
        activity.skipReached = true;
    }

    public static void scheduleValidCheck(TaxVideoActivity activity) {
        // Removing first keeps at most one check pending; two calls within a second restart the
        // one-second wait instead of queuing two checks.
        activity.handler.removeCallbacks(activity.validCountTask);
        activity.handler.postDelayed(activity.validCountTask, 1000L);
    }

    /**
     * A paused ad stops counting towards its valid impression until it plays again.
     */
    public static void setPaused(TaxVideoActivity activity, boolean paused) {
        // A completed video counts as ended; an HTML ad has no mediaView, so it never ends here.
        boolean ended = activity.mediaView != null && activity.mediaView.completed;
        if (activity.playStarted && !ended) {
            // The tracker gets 1 for paused and 0 for playing, and only between the play start and
            // the end.
            activity.playbackTracker.updateState(paused ? 1 : 0);
        }
        // For example, started, not ended, not yet reported and resumed gives true, and the check
        // is scheduled. Once onValidImpression has set validReported, this stays false for good.
        activity.isCountingValid = !paused && activity.playStarted && !ended && !activity.validReported;
        if (activity.isCountingValid) {
            scheduleValidCheck(activity);
        }
    }

    public static void addFriendlyObstructions(TaxVideoActivity activity) {
        // Controls that were never created, such as soundButton on an HTML ad, are null and are
        // skipped.
        View[] controls = {activity.loadingView, activity.soundButton, activity.countdownText, activity.skipButton,
                activity.skipText, activity.closeButton, activity.closeText};
        for (View control : controls) {
            // Nothing is done while adSession is still null.
            if (control != null && activity.adSession != null) {
                activity.adSession.a(control);
            }
        }
    }

    public void onPlayStarted() {
        playStarted = true;
        setPaused(this, false);
    }

    /**
     * The valid impression: impression and bill trackers and events, measured, and told to the
     * listener, once.
     */
    public void onValidImpression() {
        // Set first, so no later setPaused can restart the counting, and the reports below go out
        // once.
        validReported = true;
        isCountingValid = false;
        EventReporter.sendAll(this, adData.impTrackers, "ad-imp");
        EventReporter.sendEvent(this, adData.trackUrlPrefix, "IMP", 0L, adResponse);
        EventReporter.sendAll(this, adData.billTrackers, "ad-bill");
        EventReporter.sendEvent(this, adData.trackUrlPrefix, "BILL", 0L, adResponse);
        if (adEvents != null) {
            adEvents.b();
        }
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    /**
     * The video has ended (or failed): counting stops, its last frame is kept and close shows.
     */
    public void onVideoFinished() {
        isCountingValid = false;
        // Runs on the calling thread, not posted. captureBitmap gives null for an HTML ad.
        new BitmapCaptureTask(this).run();
        loadingView.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        closeText.setVisibility(View.VISIBLE);
    }

    public Bitmap captureBitmap() {
        // getBitmap copies the frame now on the TextureView, or gives null if its surface is not
        // available.
        return mediaView != null ? ((TextureView) mediaView.videoView).getBitmap() : null;
    }

    public void onSkipClick() {
        VastNotificationSender.getInstance().sendSkipNotification(vastData);
        if (adListener != null) {
            adListener.onSkip();
        }
        // finish leads to onDestroy, so a skip is followed by onAdClosed as well.
        finish();
    }

    public void onCloseClick() {
        VastNotificationSender.getInstance().sendCloseNotification(vastData);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Until the skip time, the back key does nothing, because super.onBackPressed is never
        // called.
        if (skipReached) {
            onCloseClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaView != null) {
            mediaView.pause();
        }
        // Called after the player pauses, so the valid count stops when the activity leaves the
        // foreground.
        setPaused(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new VideoCloseHandler(this).onCloseClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending task and message on this handler: the session setup,
        // the controls task and the valid count.
        handler.removeCallbacksAndMessages(null);
        if (mediaView != null) {
            mediaView.stop();
        }
        // Only an activity that got past the cache lookup in onCreate reports onAdClosed.
        if (adListener != null && adResponse != null) {
            adListener.onAdClosed();
        }
    }
}
