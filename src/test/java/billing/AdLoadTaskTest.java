/*
 * Runs AdLoadTask directly on AdRequest2 objects built from JSON payloads and checks both what
 * ends up on the BannerAd and which AdListener call it makes. setUp clears the TorneRelAdsCore
 * singleton and points the SDK config domain at a local MockWebServer before init, so that each
 * test starts from a fresh core that talks only to that server.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTaskTest {
    /**
     * VAST template with one impression URL and one midpoint tracking event. %s fills the
     * MediaFiles element, so an empty string gives a VAST with no media file.
     */
    private static final String VAST = "<VAST version='3.0'><Ad><InLine><Impression><![CDATA[http://127.0.0.1/imp]]></Impression>"
            + "<Creatives><Creative><Linear><TrackingEvents><Tracking event='midpoint'>http://127.0.0.1/mid</Tracking>"
            + "</TrackingEvents><MediaFiles>%s</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        TorneRelAdsCore.instance = null;
        AdSdkConfig.sdkServerDomain = "http://127.0.0.1:" + server.getPort() + "/config";
        TorneRelAds.init(RuntimeEnvironment.getApplication(), "app-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Nests content under adm with the type as both the "type" value and the key; for example,
     * html gives {"type":"html","html":content}. trackers is always empty.
     */
    private BannerAd load(String adUnitId, String type, String content) throws Exception {
        JSONObject adm = new JSONObject().put("type", type).put(type, content);
        return load(adUnitId, new JSONObject().put("a", "ad-1").put("adm", adm).put("trackers", new JSONObject()).toString());
    }

    private BannerAd load(String adUnitId, String payload) {
        AdRequest2 request = new AdRequest2(adUnitId, payload);
        request.banner.listener = new AdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdLoadFailed(AdError error) { heard.add("failed " + error.code); }
        };
        // run is called on the test thread, so the listener has already been called when load
        // returns.
        new AdLoadTask(request).run();
        return request.banner;
    }

    @Test
    public void vastWithAMediaFileLoadsAsAVideoAdAndMarkupAsAnMraidAd() throws Exception {
        // The spaces around the media URL are trimmed, as the assertion below shows.
        BannerAd video = load("unit-1", "vast", String.format(VAST, "<MediaFile type='video/mp4'> http://127.0.0.1/v.mp4 </MediaFile>"));
        assertEquals("http://127.0.0.1/v.mp4", video.vastConfig.mediaFile);
        assertEquals("http://127.0.0.1/imp", video.vastConfig.impressionUrls.get(0));
        assertEquals("http://127.0.0.1/mid", video.vastConfig.midpointEvents.get(0).url);
        // A VAST creative is not treated as MRAID. HTML that references mraid.js is.
        assertFalse(video.mraid);

        BannerAd html = load("unit-1", "html", "<script src='mraid.js'></script>");
        assertTrue(html.mraid);
        assertEquals(List.of("loaded", "loaded"), heard);
    }

    @Test
    public void anythingElseFailsWithItsCode() throws Exception {
        load("unit-1", "vast", String.format(VAST, ""));
        load("unit-1", "html", "plain text");
        load("", "html", "<p>ad</p>");
        load("unit-1", "not json");
        load("unit-1", new JSONObject().put("a", "ad-1").toString());
        load("unit-1", "other", "<p>ad</p>");
        // In call order: VAST without a media file gives 9, HTML without mraid.js gives 9, an
        // empty ad unit id gives 1000, text that is not JSON gives 1001, a payload without adm
        // gives 8, and an unknown adm type gives 1002.
        assertEquals(List.of("failed 9", "failed 9", "failed 1000", "failed 1001", "failed 8", "failed 1002"), heard);
    }
}
