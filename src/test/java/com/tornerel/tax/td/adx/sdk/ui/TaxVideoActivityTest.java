/*
 * Tests the full-screen video ad activity. show() builds a VAST reply whose impression, tracking
 * and media URLs point at the AdTestServer, loads it through AdLoadTask and AdRequest2, and starts
 * the activity from the intent that request() fires. play() then advances video time in 250 ms
 * steps. The tests check when countdown, skip and close controls appear, which VAST and event
 * reports go out, the server-checked reward, and that paused time does not count toward the valid
 * impression.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

import billing.AdListener;
import billing.AdLoadTask;
import billing.AdRequest2;
import billing.AdTestServer;
import billing.RewardAdapter;
import billing.RewardCallback;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TaxVideoActivityTest {
    private AdTestServer server;
    private final AtomicInteger rewards = new AtomicInteger();
    private final AtomicInteger rewardFailures = new AtomicInteger();
    private final AtomicInteger impressions = new AtomicInteger();
    private final AtomicInteger ends = new AtomicInteger();
    /**
     * Kept so tearDown can pause and destroy an activity that a test started.
     */
    private ActivityController<TaxVideoActivity> controller;
    private TaxVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdTestServer();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().destroy();
        }
        server.server.shutdown();
    }

    /** Loads a VAST ad with the given sdk_config as AdRequest2 does, then shows it. */
    private void show(int videoMs, String sdkConfig) throws Exception {
        // Every media source reports a duration of videoMs to the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(videoMs, 0));
        StringBuilder vast = new StringBuilder("<VAST version=\"3.0\"><Ad><InLine><Impression>" + server.url("/vast/start")
                + "</Impression><Creatives><Creative><Linear><TrackingEvents>");
        // One Tracking element per event, each on its own path, so each report can be counted on
        // its own.
        for (String event : new String[]{"firstQuartile", "midpoint", "thirdQuartile", "complete", "skip"}) {
            vast.append("<Tracking event=\"").append(event).append("\">").append(server.url("/vast/" + event)).append("</Tracking>");
        }
        vast.append("</TrackingEvents><MediaFiles><MediaFile>").append(server.url("/clip.mp4"))
                .append("</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        JSONObject reply = new JSONObject("{\"a\":\"ad-1\",\"sdk_config\":" + sdkConfig + "}")
                .put("adm", new JSONObject().put("type", "vast").put("vast", vast))
                .put("track_url_prefix", server.url("/event"))
                .put("trackers", new JSONObject().put("IMP", new JSONArray().put(server.url("/imp"))));
        AdRequest2 request = new AdRequest2("unit-1", reply.toString());
        // The listener is set on the request's banner before the load, so the activity's callbacks
        // reach the counters.
        request.banner.listener = new AdListener() {
            public void onReward() { rewards.incrementAndGet(); }
            public void onRewardFailed() { rewardFailures.incrementAndGet(); }
            public void onAdImpression() { impressions.incrementAndGet(); }
            public void onVideoEnd() { ends.incrementAndGet(); }
        };
        // The load runs on the test thread. request() then fires the start intent, which is taken
        // from the shadow application to build the activity.
        new AdLoadTask(request).run();
        request.request();
        controller = Robolectric.buildActivity(TaxVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    /** Plays on for ms of video time, letting ProgressTicker hand each position to the view. */
    private void play(int ms) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each step moves the main looper on by 250 ms. While the looper is idle and progress is
        // still tracked, it sleeps up to 200 × 5 ms = 1 s so ProgressTicker can post the next
        // position, then runs that post.
        for (int t = 0; t < ms; t += 250) {
            main.idleFor(Duration.ofMillis(250));
            for (int i = 0; i < 200 && main.isIdle() && activity.mediaView.trackingProgress; i++) {
                Thread.sleep(5);
            }
            main.idle();
        }
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void rewardedVideoSendsItsEventsShowsSkipThenCloseAndRewards() throws Exception {
        // The timeline: skip is allowed at 1000 ms, close shows at 3000 ms, and 2000 ms of play
        // makes a valid impression. At 1500 ms only the countdown shows. At 2500 ms skip shows. At
        // 3750 ms close replaces skip. The last 3000 ms reach 6750, past the 6000 ms end.
        show(6000, "{\"reward_value\":10,\"reward_video_allow_skip_time_ms\":1000,"
                + "\"reward_video_close_button_show_time_ms\":3000,\"bill_rule\":{\"play_duration_ms\":2000}}");
        play(1500);
        // 1500 ms is short of the 2000 ms play rule, so no impression yet.
        assertEquals(0, impressions.get());
        assertTrue(shown(activity.countdownText));
        assertFalse(shown(activity.skipButton) || shown(activity.closeButton));
        play(1000);
        assertTrue(shown(activity.skipButton));
        assertFalse(shown(activity.closeButton));
        play(1250);
        assertTrue(shown(activity.closeButton));
        assertFalse(shown(activity.skipButton));
        play(3000);

        // Each VAST URL and the IMP tracker must be hit exactly once.
        for (String path : new String[]{"/vast/start", "/vast/firstQuartile", "/vast/midpoint", "/vast/thirdQuartile", "/vast/complete", "/imp"}) {
            assertEquals(path, 1, server.count("GET " + path, 1));
        }
        // start, three quartiles, complete, the reward, the impression and the bill
        assertEquals(8, server.count("POST /event", 8));
        assertEquals(1, impressions.get());
        assertEquals(1, ends.get());
        // the reward's answer comes back; with no is_valid in it (see AdTestServer), no reward
        for (int i = 0; i < 100 && rewardFailures.get() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, rewardFailures.get());
        assertEquals(0, rewards.get());
    }

    @Test
    public void rewardIsGivenOnlyWhenTheServerSaysItIsValid() throws Exception {
        show(6000, "{}");
        // The callback gets answers directly. Only a 200 with is_valid true rewards; false, empty,
        // non-JSON and a 500 each count as one failure, four in all.
        RewardCallback valid = new RewardCallback("reward", new RewardAdapter(activity), activity, "", new JSONObject());
        valid.onResult(200, "OK", "{\"is_valid\":true}");
        assertEquals(1, rewards.get());
        valid.onResult(200, "OK", "{\"is_valid\":false}");
        valid.onResult(200, "OK", "");
        valid.onResult(200, "OK", "not json");
        valid.onResult(500, "Error", "");
        assertEquals(1, rewards.get());
        assertEquals(4, rewardFailures.get());
    }

    @Test
    public void adWithoutRewardShowsSkipAfterTheDefaultTimeAndCloseAfterItsOwn() throws Exception {
        // With no reward_value the ad is not rewarded. Skip appears at 6000 ms, and close at the
        // ad's own 7000 ms.
        show(10000, "{\"instl_close_button_show_time_ms\":7000}");
        shadowOf(Looper.getMainLooper()).idle();
        TaxInnerMediaView.VideoListener player = activity.mediaView.listener;
        // Positions go straight to the player listener, so they can be exact and can even go
        // backwards.
        player.onProgress(5000, 10000);
        assertFalse(shown(activity.skipButton));
        player.onProgress(6000, 10000);
        assertTrue(shown(activity.skipButton));
        assertFalse(shown(activity.closeButton));
        player.onProgress(7500, 10000);
        assertTrue(shown(activity.closeButton));
        assertFalse(shown(activity.skipButton));
        assertFalse(activity.rewarded);
        // After stepping back to 6500 ms, clicking the skip text must finish the activity and hit
        // the skip tracker once.
        player.onProgress(6500, 10000);
        activity.skipText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, server.count("GET /vast/skip", 1));
    }

    @Test
    public void videoNoLongerThanTheSkipTimeShowsNoSkipButEndsSkippable() throws Exception {
        // The 4000 ms video ends before the 5000 ms skip time. The skip button never shows, yet
        // the end sets both skipReached and rewarded.
        show(4000, "{\"reward_value\":10,\"reward_video_allow_skip_time_ms\":5000}");
        play(3500);
        assertFalse(shown(activity.skipButton));
        assertTrue(activity.skipReached && activity.rewarded);
    }

    @Test
    public void pausedAdStopsCountingTowardsItsValidImpression() throws Exception {
        show(6000, "{\"bill_rule\":{\"play_duration_ms\":2000}}");
        play(1500);
        // Three seconds pass while paused, but no impression counts. After resuming, 1500 + 1500 =
        // 3000 ms of play passes the 2000 ms rule and gives exactly one.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, impressions.get());
        controller.resume();
        play(1500);
        assertEquals(1, impressions.get());
    }
}
