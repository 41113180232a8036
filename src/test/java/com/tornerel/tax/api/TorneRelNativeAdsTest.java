/*
 * Tests a native ad unit under Robolectric against an AdTestServer that records requests. load()
 * passes in a JSON ad reply whose icon, landing link, event prefix and tracker URLs point at that
 * server. showNative lays the ad out, and wait() drives the main looper so the once-a-second
 * visibility check can count an impression. The tests cover impression, click and event reporting,
 * a no-fill error for a reply without a title, and the mediation mapper that exposes the same
 * assets and hands tracking to the ad.
 */
package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import billing.AdError;
import billing.AdListener;
import billing.AdTestServer;
import com.google.ads.mediation.caerulus.CaerulusUnifiedNativeAdMapper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorneRelNativeAdsTest {
    private AdTestServer server;
    /**
     * Count each listener callback over one test.
     */
    private final AtomicInteger loaded = new AtomicInteger();
    private final AtomicInteger impressions = new AtomicInteger();
    private final AtomicInteger clicks = new AtomicInteger();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = new AdTestServer();
        // A real activity is taken through its setup lifecycle and the container is made its
        // content view, so ad views can be measured and seen as visible.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        server.server.shutdown();
    }

    private TorneRelNativeAds load() throws Exception {
        // The bill rule asks for 1000 ms of showing, which the three-second wait passes.
        JSONObject reply = new JSONObject("{\"a\":\"ad-1\",\"adm\":{\"type\":\"native\",\"native\":{\"title\":\"Spin\","
                + "\"body\":\"Daily wheel\",\"cta\":\"Play\"}},\"sdk_config\":{\"bill_rule\":{\"show_duration_ms\":1000}}}");
        // The URLs are added after parsing because they contain the server's port.
        reply.getJSONObject("adm").getJSONObject("native").put("icon", server.url("/icon.png")).put("link", server.url("/landing"));
        reply.put("track_url_prefix", server.url("/event")).put("trackers", new JSONObject()
                .put("IMP", new JSONArray().put(server.url("/imp"))).put("CLICK", new JSONArray().put(server.url("/click"))));
        TorneRelNativeAds ads = new TorneRelNativeAds("unit-1");
        ads.setAdListener(new AdListener() {
            public void onAdLoaded() { loaded.incrementAndGet(); }
            public void onAdImpression() { impressions.incrementAndGet(); }
            public void onAdClicked() { clicks.incrementAndGet(); }
        });
        // The reply string is handed in directly, with no request for the ad itself. The test
        // checks the loaded count right after this returns.
        ads.loadAd(reply.toString());
        return ads;
    }

    /** Lays the views out, lets the ad's once-a-second visibility check run for that long. */
    private void wait(int seconds) throws Exception {
        // Each second is four 250 ms steps of looper time. The 50 ms real sleeps let tracker
        // requests on other threads progress, and the final idle runs whatever they posted.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // A down then an up at (10, 10), 50 ms apart, so the view takes it as a click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void nativeAdIsMeasuredShownOnceAndItsClicksReported() throws Exception {
        TorneRelNativeAds ads = load();
        assertTrue(ads.isReady());
        assertEquals(1, loaded.get());
        ads.showNative(activity, container);
        wait(3);
        // The measuring session must be started on the container passed to showNative.
        assertTrue(ads.nativeAdView.adSession.started);
        assertSame(container, ads.nativeAdView.adSession.adView);
        assertEquals(1, server.count("GET /imp", 1));
        assertEquals(1, impressions.get());

        // Child 2 of the ad's root view is the title in the layout the ad builds.
        View title = ((android.view.ViewGroup) container.getChildAt(0)).getChildAt(2);
        // Both taps reach the listener, but the CLICK tracker must be hit once only. A tap also
        // opens the landing page through an activity carrying a "url" extra.
        tap(title);
        tap(title);
        assertEquals(2, clicks.get());
        assertEquals(1, server.count("GET /click", 1));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(server.url("/landing"), browser.getStringExtra("url"));
        // the impression, the bill and the click, each reported once as an event
        assertEquals(3, server.count("POST /event", 3));
    }

    @Test
    public void responseWithoutTitleFailsWithNoFill() {
        // Error code 3 is what this test expects for no fill.
        AtomicInteger code = new AtomicInteger();
        TorneRelNativeAds ads = new TorneRelNativeAds("unit-1");
        ads.setAdListener(new AdListener() {
            public void onAdLoaded() { loaded.incrementAndGet(); }
            public void onAdLoadFailed(AdError error) { code.set(error.code); }
        });
        // This reply has body, cta and link but no title, so the load must fail and onAdLoaded
        // must not fire.
        ads.loadAd("{\"a\":\"ad-2\",\"trackers\":{},\"adm\":{\"type\":\"native\",\"native\":{\"body\":\"b\",\"cta\":\"c\",\"link\":\"" + server.url("/landing") + "\"}}}");
        assertEquals(0, loaded.get());
        assertEquals(3, code.get());
    }

    @Test
    public void mapperMapsTheAssetsAndHandsTrackingToTheAd() throws Exception {
        TorneRelNativeAds ads = load();
        CaerulusUnifiedNativeAdMapper mapper = new CaerulusUnifiedNativeAdMapper(ads, false);
        assertEquals("Spin", mapper.getHeadline());
        assertEquals("Daily wheel", mapper.getBody());
        assertEquals("Play", mapper.getCallToAction());
        // The icon is exposed as an image whose URI is the icon URL from the reply.
        assertEquals(server.url("/icon.png"), mapper.getIcon().getUri().toString());

        // Views added: a clickable headline, an ImageView, a clickable media view, and a body
        // passed in the non-clickable map.
        TextView headline = new TextView(activity);
        com.google.android.gms.ads.nativead.MediaView media = new com.google.android.gms.ads.nativead.MediaView(activity);
        container.addView(headline);
        container.addView(new ImageView(activity));
        container.addView(media);
        TextView body = new TextView(activity);
        container.addView(body);
        Map<String, View> clickable = new HashMap<>();
        clickable.put("headline", headline);
        clickable.put("media", media);
        mapper.trackViews(container, clickable, Map.of("body", body));
        // trackViews puts the ad's own MediaView inside the mediation MediaView as its first
        // child.
        assertTrue(media.getChildAt(0) instanceof MediaView);
        wait(3);
        assertEquals(1, impressions.get());
        // Tapping the body must not count as a click; tapping the headline must.
        tap(body);
        tap(headline);
        assertEquals(1, clicks.get());
        assertEquals(1, server.count("GET /click", 1));
    }
}
