package app.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView.ViewState;
import app.ads.mraid.MraidView;
import billing.AdError;
import billing.AdListener;
import com.tornerel.tax.mraid.MraidVideoPlayerActivity;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdView2Test {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();
    private String base;
    private Activity activity;
    private AdView2 adView;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /go redirects, so the click-through test can see the 302 being followed to
                // the Location target. Every other path gets an empty 200.
                return request.getPath().equals("/go")
                        ? new MockResponse().setResponseCode(302).setHeader("Location", "/landing") : new MockResponse();
            }
        });
        // Port 0 picks a free port. base is built after start so that the URLs in the payload
        // match the real port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new AdView2(activity, "unit-1", "portrait");
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdLoadFailed(AdError error) { heard.add("failed " + error.code); }
            @Override public void onAdImpression() { heard.add("impression"); }
            @Override public void onAdClicked() { heard.add("clicked"); }
        });
        activity.setContentView(adView);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the ad JSON: "a" is the ad id, adm carries the HTML creative, and trackers lists one
     * IMP, one BILL and one CLICK URL. bill_rule sets show_duration_ms to 1000, the wait the
     * impression test idles past. The html is inserted unescaped, so it must contain no double
     * quotes.
     */
    private String payload(String html) {
        return "{\"a\":\"ad-1\",\"track_url_prefix\":\"" + base + "/event\",\"adm\":{\"type\":\"html\",\"html\":\"" + html
                + "\"},\"trackers\":{\"IMP\":[\"" + base + "/imp\"],\"BILL\":[\"" + base + "/bill\"],\"CLICK\":[\"" + base
                + "/click\"]},\"sdk_config\":{\"bill_rule\":{\"show_duration_ms\":1000}}}";
    }

    /**
     * loadAd posts work to the main looper. Idling the looper makes the view attach and onAdLoaded
     * fire before the caller asserts.
     */
    private MraidView load() {
        adView.loadAd(payload("<p>ad</p>"));
        ShadowLooper.idleMainLooper();
        return adView.core.mraidView;
    }

    /**
     * Collects up to count requests, waiting up to five seconds for each, and stops at the first
     * timeout, so a shorter list means fewer requests arrived. Each entry is the method and path,
     * plus " html" when the body mentions html.
     */
    private List<String> requests(int count) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        for (RecordedRequest r; lines.size() < count && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            lines.add(r.getMethod() + " " + r.getPath() + (r.getBody().readUtf8().contains("html") ? " html" : ""));
        }
        return lines;
    }

    /**
     * Sends a down and an up 50 ms apart that move only a couple of pixels, so the view treats the
     * pair as a click.
     */
    private void tap(MraidView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
    }

    @Test
    public void bannerIsLoadedShownAndCountsItsImpressionAfterTheViewRuleTime() throws Exception {
        MraidView view = load();
        assertSame(adView, view.getParent());
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<p>ad</p>"));
        assertEquals(List.of("loaded"), heard);

        // Advancing the clock by the one-second show duration fires the impression callback plus
        // the IMP and BILL trackers and two event posts. The requests are sorted because their
        // arrival order is not fixed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("loaded", "impression"), heard);
        List<String> sent = requests(4);
        sent.sort(null);
        assertEquals(List.of("GET /bill", "GET /imp", "POST /event", "POST /event"), sent);
    }

    @Test
    public void clickSendsItsTrackersOnceAndTheJumpAfterItOpensTheLandingPage() throws Exception {
        MraidView view = load();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drains the four load and impression requests so that only the click's requests remain.
        requests(4);
        tap(view);
        // A second tap still calls onAdClicked but sends no more trackers. The 300 ms wait
        // confirms that nothing else arrives.
        tap(view);
        assertEquals(List.of("loaded", "impression", "clicked", "clicked"), heard);
        List<String> sent = requests(2);
        sent.sort(null);
        assertEquals(List.of("GET /click", "POST /event"), sent);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        // A navigation after a click counts as a click-through: the 302 from /go is followed and
        // TaxBrowser opens on the final URL. The redirect resolves asynchronously, so the loop
        // sleeps and idles for up to five seconds until the start shows up.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "/go");
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertEquals(TaxBrowser.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/landing", started.getStringExtra(TaxBrowser.EXTRA_URL));
    }

    @Test
    public void jumpBeforeAnyClickIsReportedOnceAsAnAutoJumpAndOpensNothing() throws Exception {
        MraidView view = load();
        // Without a prior tap, a navigation is reported once as an event POST whose body mentions
        // html. The repeat sends nothing, and no activity starts.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "/auto");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "/auto");
        assertEquals(List.of("POST /event html"), requests(1));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    private String js(ads.mraid.core.view.MraidView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        ShadowLooper.idleMainLooper();
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void mraidCommandsChangeTheViewStateOrAnswerWithTheirProperty() throws Exception {
        // Moves the ad view into a LinearLayout so that resize can apply offsetX as a LinearLayout
        // left margin, as checked below.
        LinearLayout row = new LinearLayout(activity);
        ((ViewGroup) adView.getParent()).removeView(adView);
        row.addView(adView);
        activity.setContentView(row);
        adView.loadAd(payload("<script src='mraid.js'></script>"));
        ShadowLooper.idleMainLooper();
        ads.mraid.core.view.MraidView view = (ads.mraid.core.view.MraidView) adView.core.mraidView;
        DisplayController controller = view.getDisplayController();
        // Finishes the page load by hand, which moves the controller to DEFAULT.
        shadowOf(view).getWebViewClient().onPageFinished(view, "");
        ShadowLooper.idleMainLooper();
        assertEquals(ViewState.DEFAULT, controller.viewState);

        // expand is ignored before any tap. After a tap, the web view moves into the controller's
        // adLayout and a placeholder takes its slot in the ad view.
        js(view, "mraid://expand");
        assertEquals(ViewState.DEFAULT, controller.viewState);
        tap(view);
        assertTrue(js(view, "mraid://expand").contains("state: 'expanded'"));
        assertSame(controller.adLayout, view.getParent());
        assertSame(controller.placeholderView, adView.getChildAt(0));
        assertEquals("Close", controller.closeButton.getText());
        js(view, "mraid://close");
        assertSame(adView, view.getParent());
        assertEquals(ViewState.DEFAULT, controller.viewState);

        js(view, "mraid://useCustomClose?shouldUseCustomClose=true");
        assertTrue(controller.useCustomClose);
        // Width 100 and offsetX 5 become the web view's width, currentPosition's width, and a left
        // margin of 5 on the ad view.
        js(view, "mraid://setResizeProperties?width=100&height=50&offsetX=5&offsetY=0");
        assertTrue(js(view, "mraid://resize").contains("state: 'resized'"));
        assertEquals(100, view.getLayoutParams().width);
        assertEquals(100, view.currentPosition.width());
        assertEquals(5, ((LinearLayout.LayoutParams) adView.getLayoutParams()).leftMargin);
        // getMaxSize is unsupported, so the reply is an error event rather than a property value.
        assertEquals("javascript:window.mraidbridge.fireErrorEvent('getMaxSize', 'Unsupported action getMaxSize');",
                js(view, "mraid://getMaxSize"));

        js(view, "mraid://playVideo?uri=" + Uri.encode(base + "/v.mp4"));
        assertEquals(base + "/v.mp4", shadowOf(activity.getApplication()).getNextStartedActivity()
                .getStringExtra(MraidVideoPlayerActivity.EXTRA_URL));
        // The calendar JSON is URI-encoded into the url parameter. Its description becomes the
        // event title, and its start becomes the begin time in epoch milliseconds.
        js(view, "mraid://createCalendarEvent?url=" + Uri.encode("{\"description\":\"Sale\",\"start\":\"2030-01-02T10:00+00:00\"}"));
        Intent calendar = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("Sale", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1893578400000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // close from DEFAULT hides the ad: the state becomes hidden and the view INVISIBLE.
        assertTrue(js(view, "mraid://close").contains("state: 'hidden'"));
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void mraidCommandsWithBadParametersAnswerWithAnErrorAndChangeNothing() {
        adView.loadAd(payload("<script src='mraid.js'></script>"));
        ShadowLooper.idleMainLooper();
        ads.mraid.core.view.MraidView view = (ads.mraid.core.view.MraidView) adView.core.mraidView;
        DisplayController controller = view.getDisplayController();
        // The tap comes first so that expand is not ignored for lack of a click and instead
        // reaches its URL check.
        tap(view);
        assertTrue(js(view, "mraid://expand?url=nonsense").contains("fireErrorEvent('expand', 'URL passed to expand() was invalid.')"));
        assertTrue(js(view, "mraid://playVideo").contains("fireErrorEvent('playVideo'"));
        // A non-numeric height rejects the whole command, so resizeBounds.w stays 0 and the view
        // stays in place.
        js(view, "mraid://setResizeProperties?width=100&height=x&offsetX=5&offsetY=0");
        assertEquals(0, controller.resizeBounds.w);
        assertSame(adView, view.getParent());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bannerWithoutTrackersLoads() {
        // A payload with no trackers and no track_url_prefix still loads.
        adView.loadAd("{\"a\":\"ad-1\",\"adm\":{\"type\":\"html\",\"html\":\"<p>ad</p>\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void responseWithoutACreativeFailsWith1001() {
        // Both failures are expected without idling the looper, so they must be reported
        // synchronously. A missing adm and text that is not JSON both give 1001.
        adView.loadAd("{\"a\":\"ad-1\"}");
        adView.loadAd("not json");
        assertEquals(List.of("failed 1001", "failed 1001"), heard);
    }
}
