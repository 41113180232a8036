/*
 * Checks the event reporter and its file-backed resend path against a local MockWebServer. A
 * report is POSTed as JSON, and a report that fails adds a file to FileCache's directory. Resend
 * callbacks delete that file only when the server takes it, and a resend pass clears its scheduler
 * when it ends. This work runs on other threads, so the tests poll files or fields with short
 * sleeps.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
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
public class EventReportTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
        // Cleared so that each test builds a fresh cache bound to the current test application.
        FileCache.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eventReportIsPostedAndAFailedOneIsSavedToAFile() throws Exception {
        AdResponse ad = new AdResponse();
        ad.adId = "ad-1";
        server.enqueue(new MockResponse());
        EventReporter.sendEvent(context, base + "/event", "IMP", 0L, ad);
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /event HTTP/1.1", sent.getRequestLine());
        // Parsing throws, and so fails the test, unless the posted body is valid JSON.
        new JSONObject(sent.getBody().readUtf8());

        File dir = FileCache.getInstance(context).cacheDir;
        // Counted first, so the check looks only for the single file that the 500 reply adds.
        int files = dir.list().length;
        server.enqueue(new MockResponse().setResponseCode(500));
        EventReporter.sendEvent(context, base + "/event", "CLICK", 0L, ad);
        server.takeRequest(5, TimeUnit.SECONDS);
        // The file is written on another thread after the reply arrives, so the test polls for up
        // to 5 s.
        for (int i = 0; i < 50 && dir.list().length == files; i++) {
            Thread.sleep(100);
        }
        assertEquals(files + 1, dir.list().length);
    }

    @Test
    public void resentReportFileIsDeletedOnlyWhenTheServerTakesIt() throws Exception {
        FileCache cache = FileCache.getInstance(context);
        File file = new File(cache.cacheDir, "report-1");
        Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        FileCache.CacheEntry entry = new FileCache.CacheEntry();
        entry.fileName = file.getName();
        entry.content = "{}";

        // A 503 reply and -1, meaning no HTTP status at all, must both keep the file. The 300 ms
        // sleep gives a wrongful delete time to happen.
        new ResendCallback(entry, context).onResult(503, "", "");
        new ResendPayloadCallback(entry, context).onResult(-1, "", "");
        Thread.sleep(300);
        assertTrue(file.exists());
        // A 204 reply deletes the file, so the test polls up to 5 s for it to disappear.
        new ResendPayloadCallback(entry, context).onResult(204, "", "");
        for (int i = 0; i < 50 && file.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(file.exists());
    }

    @Test
    public void resendPassEndsSoALaterOneCanStart() throws Exception {
        FileCache cache = FileCache.getInstance(context);
        // The pass must end on its own, with scheduler back to null and running false, so a later
        // scheduleRetry can start a new pass.
        cache.scheduleRetry();
        for (int i = 0; i < 50 && cache.scheduler != null; i++) {
            Thread.sleep(100);
        }
        assertNull(cache.scheduler);
        assertFalse(cache.running);
    }

    @Test
    public void streamsAreReadWholeAndAnEmptyDeleteDeletesNothing() {
        // The two UTF-8 bytes of é fall at offsets 1023 and 1024, across a 1024-byte boundary, and
        // the text must still come back unchanged.
        String text = "a".repeat(1023) + "\u00e9\nline 2\n";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        assertEquals(text, EventReporter.readText(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8));
        // readToString is compared with decoding in the platform's default charset.
        assertEquals(new String(bytes), StreamHashUtil.readToString(new ByteArrayInputStream(bytes)));
        // Deleting an empty list deletes nothing and returns 0.
        assertEquals(0, new EventStore().delete(Collections.emptyList()));
    }

    @Test
    public void trackerUrlsAreSentAsGets() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // sendAll issues both requests as GETs, but their arrival order is not fixed, so the
        // request lines are compared as sets.
        EventReporter.sendAll(context, Arrays.asList(base + "/imp", base + "/bill"), "IMP");
        Set<String> lines = new HashSet<>();
        lines.add(server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        lines.add(server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        assertEquals(new HashSet<>(Arrays.asList("GET /imp HTTP/1.1", "GET /bill HTTP/1.1")), lines);
    }
}
