/*
 * Checks how URLs become actions. UrlHandler matches a URL to an action, starts an activity and
 * reports the result through its callback. UrlRouter first follows HTTP redirects on a worker
 * thread and only then routes the URL. TaxBrowser's web view client loads web links itself and
 * finishes the activity for other schemes. Every outcome is recorded in heard as "ACTION url" or
 * "unhandled ACTION", so one list equality checks both order and count.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.tornerel.tax.td.common.util.TaxBrowser;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UrlRoutingTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private String base;

    private final UrlHandler.Callback callback = new UrlHandler.Callback() {
        @Override public void onHandled(String url, UrlHandlingAction action) { heard.add(action + " " + url); }
        @Override public void onUnhandled(String url, UrlHandlingAction action) { heard.add("unhandled " + action); }
    };

    @Before
    public void setUp() throws Exception {
        // Any path starting with /r redirects to itself plus "0" (/r, /r0, /r00, ...), a chain
        // with no end. /s sends a 301 to /end, /n sends a 302 with no Location, and any other path
        // gets an empty 200.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return path.startsWith("/r") ? new MockResponse().setResponseCode(302).setHeader("Location", path + "0")
                        : path.equals("/s") ? new MockResponse().setResponseCode(301).setHeader("Location", "/end")
                        : path.equals("/n") ? new MockResponse().setResponseCode(302) : new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private boolean handle(String url) {
        // Every action is enabled, so whichever handler matches the URL is allowed to take it.
        return new UrlHandler(EnumSet.allOf(UrlHandlingAction.class), callback).handle(app, url);
    }

    private String started() {
        // Chooser intents wrap the shared text in EXTRA_INTENT, so that inner intent's EXTRA_TEXT
        // is read; other intents give their data string.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getAction() + " " + (Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString());
    }

    @Test
    public void eachHandlerTypeTakesItsUrls() {
        // One URL for each handler: phone, market, plain http, share, deep link with fallback and
        // plain deep link; each one must be handled.
        String[] urls = {"tel:123", "market://details?id=a", base + "/p", "share://tweet?screen_name=a&tweet_id=1",
                "deeplink+://navigate?primaryUrl=" + Uri.encode("app://x"), "app://y"};
        for (String url : urls) {
            assertTrue(handle(url));
        }
        assertEquals(List.of("HANDLE_PHONE_SCHEME tel:123", "OPEN_APP_MARKET market://details?id=a",
                "OPEN_NATIVE_BROWSER " + base + "/p", "HANDLE_SHARE_TWEET " + urls[3], "FOLLOW_DEEP_LINK_WITH_FALLBACK " + urls[4],
                "FOLLOW_DEEP_LINK app://y"), heard);
        // the latest first
        assertEquals("android.intent.action.VIEW app://y", started());
        assertEquals("android.intent.action.VIEW app://x", started());
        assertEquals("android.intent.action.CHOOSER https://twitter.com/a/status/1", started());
        assertEquals("android.intent.action.VIEW " + base + "/p", started());
        assertEquals("android.intent.action.VIEW market://details?id=a", started());
        assertEquals("android.intent.action.VIEW tel:123", started());
    }

    @Test
    public void urlNoAppTakesFallsBackOrIsReportedUnhandled() {
        // With this flag Robolectric makes startActivity throw when no activity resolves the
        // intent. Only VIEW of base/fb is given a resolver here.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/fb")), browser);

        assertTrue(handle("deeplink+://navigate?primaryUrl=" + Uri.encode("app://x") + "&fallbackUrl=" + Uri.encode(base + "/fb")));
        // The same deep link with no fallback is reported as unhandled FOLLOW_DEEP_LINK, and
        // handle returns false.
        assertFalse(handle("app://x"));
        // A string with no scheme and an empty string match no handler at all and end as NOOP.
        assertFalse(handle("no scheme"));
        assertFalse(handle(""));
        assertEquals(List.of("OPEN_NATIVE_BROWSER " + base + "/fb", "unhandled FOLLOW_DEEP_LINK", "unhandled NOOP", "unhandled NOOP"), heard);
    }

    private void open(String url, boolean fromUserInteraction) throws Exception {
        // The router may use only the actions in BrowserWebViewClient.ACTIONS. Its onAction is
        // recorded as handled and its onResult as unhandled.
        UrlRouter router = new UrlRouter(EnumSet.copyOf(BrowserWebViewClient.ACTIONS), new UrlRouter.UrlActionListener() {
            @Override public void onAction(String urlHint, UrlHandlingAction action) { callback.onHandled(urlHint, action); }
            @Override public void onResult(String urlHint, UrlHandlingAction action) { callback.onUnhandled(urlHint, action); }
        }, UrlRouter.defaultHandlerState, true, null);
        router.open(app, url, fromUserInteraction);
        // Redirects are resolved in a background task, so the test polls taskPending for up to 5
        // s. It idles the main looper each time so that results posted back get delivered.
        for (int i = 0; i < 100 && router.taskPending; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void redirectsAreFollowedUpToTheirLimitBeforeTheUrlIsRouted() throws Exception {
        // /s settles on /end. The /r chain is cut off after nine added zeros, and that last URL is
        // routed as it stands.
        open(base + "/s", true);
        open(base + "/r", true);
        assertEquals(List.of("OPEN_IN_APP_BROWSER " + base + "/end", "OPEN_IN_APP_BROWSER " + base + "/r" + "0".repeat(9)), heard);
        // Twelve requests across both chains pin down how many hops were fetched, so changing the
        // redirect limit changes this count.
        assertEquals(12, server.getRequestCount());

        // A URL opened without user interaction, and one on closed port 1, each end as unhandled
        // NOOP.
        open(base + "/end", false);
        open("http://127.0.0.1:1/closed", true);
        // a redirect without a Location fails the same way, with no crash on the worker
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped around the /n case so that an exception on the worker is
        // captured rather than lost; it is restored afterwards.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        open(base + "/n", true);
        // Gives a late crash on the worker time to arrive before the handler is restored.
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);
        // Entries 2 to 4 are the three failures in order: /end without interaction, the closed
        // port and /n.
        assertEquals(List.of("unhandled NOOP", "unhandled NOOP", "unhandled NOOP"), heard.subList(2, 5));
    }

    @Test
    public void browserLoadsWebLinksItselfAndClosesForOthers() throws Exception {
        TaxBrowser browser = Robolectric.buildActivity(TaxBrowser.class,
                new Intent(app, TaxBrowser.class).putExtra(TaxBrowser.EXTRA_URL, base + "/page")).setup().get();
        assertEquals(base + "/page", shadowOf(browser.webView).getLastLoadedUrl());
        BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(browser.webView).getWebViewClient();
        // The page callbacks are called directly; once they have run, the back button must have a
        // drawable.
        client.onPageStarted(browser.webView, base + "/page", null);
        client.onPageFinished(browser.webView, base + "/page");
        assertNotNull(browser.backButton.getDrawable());

        // An http link is taken over and loaded into the same web view, and the activity stays
        // open.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, base + "/next"));
        assertEquals(base + "/next", shadowOf(browser.webView).getLastLoadedUrl());
        assertFalse(browser.isFinishing());
        // A tel: link is also taken over, but the browser finishes instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tel:1"));
        assertTrue(browser.isFinishing());
    }
}
