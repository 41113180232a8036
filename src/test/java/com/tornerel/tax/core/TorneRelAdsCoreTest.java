/*
 * Tests the core singleton in three ways: init posts a device report when no fresh config is held,
 * init rejects a null context, and ads expire by the set rule. setUp starts a local server and
 * clears the static instance, so each test builds a new core.
 */
package com.tornerel.tax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import billing.AdSdkConfig;
import com.tornerel.tax.api.TorneRelAds;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TorneRelAdsCoreTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        // Clears the singleton so config or state from an earlier test does not carry over.
        TorneRelAdsCore.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initWithNoFreshConfigPostsTheDeviceReportToTheServer() throws Exception {
        // Points the config domain at the mock server. With no fresh config, init must POST there,
        // and takeRequest waits up to 5 s for it.
        AdSdkConfig.sdkServerDomain = "http://127.0.0.1:" + server.getPort() + "/config";
        TorneRelAds.init(context, "app-1");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /config HTTP/1.1", request.getRequestLine());
        // The body must parse as a JSON object, or the constructor throws JSONException and fails
        // the test.
        new JSONObject(request.getBody().readUtf8());
    }

    @Test(expected = IllegalArgumentException.class)
    public void initWithoutAContextThrows() {
        TorneRelAds.init(null, "app-1");
    }

    @Test
    public void adExpiresAfterItsOwnTimeOrElseTheConfiguredCacheTime() {
        TorneRelAdsCore core = TorneRelAdsCore.getInstance();
        long now = System.currentTimeMillis();
        // An ad's own lifetime is in ms. Loaded 2000 ms ago, a 1000 ms lifetime has run out and a
        // 5000 ms one has not.
        assertTrue(core.checkAdExpired(1000, now - 2000));
        assertFalse(core.checkAdExpired(5000, now - 2000));
        // no time of its own: the configured cache time, 1800 s by default
        assertFalse(core.checkAdExpired(0, now - 1_000_000));
        // With lifetime 0, 1,000,000 ms ago is 1000 s and still fresh, while 1,900,000 ms ago is
        // 1900 s and expired.
        assertTrue(core.checkAdExpired(0, now - 1_900_000));
    }
}
