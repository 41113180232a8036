/*
 * Runs VideoCacheManager's local proxy in front of a MockWebServer origin that serves one
 * 100,000-byte clip. The first fetch through the proxy must return the origin's bytes, after which
 * the proxy reports the source as cached. A second fetch must return the same bytes while the
 * origin has still seen only one request.
 */
package billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    /**
     * Asserts a 200 status and reads the whole body in 4096-byte chunks until the end of the
     * stream.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void proxyServesTheSourceAndThenItsCachedCopy() throws Exception {
        MockWebServer origin = new MockWebServer();
        origin.start(InetAddress.getByName("127.0.0.1"), 0);
        // (byte)(i * 31) changes from byte to byte and, with 31 odd, repeats only every 256 bytes,
        // so corrupted or reordered chunks show up in the comparison.
        byte[] video = new byte[100_000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        // Only one response is queued at the origin.
        origin.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(video)));
        String source = "http://127.0.0.1:" + origin.getPort() + "/ads/clip.mp4";

        VideoCacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        String proxyUrl = VideoCacheManager.getInstance().proxy.getProxyUrl(source);
        assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));

        assertArrayEquals(video, get(proxyUrl));
        // Caching completes after the first response has been served, so the test polls isCached
        // for up to 2.5 s.
        for (int i = 0; i < 50 && !VideoCacheManager.getInstance().proxy.isCached(source); i++) {
            Thread.sleep(50);
        }
        assertTrue(VideoCacheManager.getInstance().proxy.isCached(source));
        assertArrayEquals(video, get(proxyUrl));
        // A single origin request proves the second fetch was served from the cache.
        assertEquals(1, origin.getRequestCount());
        origin.shutdown();
    }
}
