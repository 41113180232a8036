/*
 * Runs the singleton download manager against local HTTP servers through three cases: a good
 * download, one cancelled mid-stream, and one whose MD5 never matches. Each task reports
 * completion through its callback into a one-slot queue. The test polls that queue for up to ten
 * seconds, so the download runs off the test thread.
 */
package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.galtenor.assetsonly.SdkTestSupport;
import com.galtenor.assetsonly.server.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final String CONTENT = "module bytes";
    /**
     * Digest the first test expects the served CONTENT to match; that test only succeeds if the
     * two agree.
     */
    private static final String CONTENT_MD5 = "9960808e7b923d508c1483e1cbe6bd94";
    private Context app;
    private UpdateServer server;
    /**
     * Holds a single finished task per test. Because the callback is finished::add, a second
     * completion arriving before the poll would make add throw IllegalStateException.
     */
    private final BlockingQueue<DownloadTask> finished = new ArrayBlockingQueue<>(1);

    @Before
    public void startServer() throws Exception {
        app = SdkTestSupport.freshApp();
        File served = new File(app.getCacheDir(), "served.jar");
        Files.write(served.toPath(), CONTENT.getBytes(StandardCharsets.UTF_8));
        server = new UpdateServer(0, 0, served);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Targets files/new/main/<id>.jar, enqueues the task, and blocks until the callback hands back
     * this same task object.
     */
    private DownloadTask download(String id, String md5) throws InterruptedException {
        File target = new File(app.getFilesDir(), "new/main/" + id + ".jar");
        DownloadTask task = new DownloadTask(id, server.fileUrl(), md5, target.getPath(), finished::add, null);
        DownloadManager.getInstance().enqueue(task, app);
        assertEquals(task, finished.poll(10, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void downloadArrivesWithItsMd5Checked() throws Exception {
        DownloadTask task = download("ok", CONTENT_MD5);
        // Status 4 is what these tests treat as downloaded and verified. The manager must also
        // report 4 when looked up by id.
        assertEquals(4, task.status);
        assertEquals(CONTENT, new String(Files.readAllBytes(new File(task.savePath).toPath()), StandardCharsets.UTF_8));
        assertEquals(4, DownloadManager.getInstance().getStatus("ok"));
    }

    @Test
    public void cancelledDownloadStopsWithoutARetry() throws Exception {
        MockWebServer slow = new MockWebServer();
        // A 64 KiB body sent 4096 bytes every 100 ms takes 16 chunks, about 1.6 s, which leaves
        // time to cancel mid-download.
        slow.enqueue(new MockResponse().setBody(new Buffer().write(new byte[65536])).throttleBody(4096, 100, TimeUnit.MILLISECONDS));
        slow.start(InetAddress.getByName("127.0.0.1"), 0);
        File target = new File(app.getFilesDir(), "new/main/cancel.jar");
        DownloadTask task = new DownloadTask("cancel", slow.url("/m.jar").toString(), CONTENT_MD5, target.getPath(), finished::add, null);
        DownloadManager.getInstance().enqueue(task, app);
        // Waits up to 100 × 20 ms = 2 s for the first bytes to reach the target file.
        for (int i = 0; i < 100 && target.length() == 0; i++) {
            Thread.sleep(20);
        }
        // Setting status 3 on the task is how the test cancels it. The manager must then report
        // the task, keep status 3, and make no second request.
        task.status = 3;
        assertEquals(task, finished.poll(10, TimeUnit.SECONDS));
        assertEquals(3, task.status);
        assertEquals(1, slow.getRequestCount());
        slow.shutdown();
    }

    @Test
    public void downloadWithAnotherMd5IsRefusedAfterThreeTries() throws Exception {
        // This digest cannot match the served bytes. The task ends with status 5 and retryCount 4,
        // and verify() stays false.
        DownloadTask task = download("bad", "0123456789abcdef0123456789abcdef");
        assertEquals(5, task.status);
        assertEquals(4, task.retryCount);
        assertFalse(task.verify());
    }
}
