package billing;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad server of the ads tests, on 127.0.0.1: it answers the SDK's config POST, replies to event
 * POSTs (path /event) with eventCode and eventReply, to everything else with 200, and keeps each
 * request as "METHOD /path".
 */
public class AdTestServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int eventCode = 200;
    /**
     * Empty: the SDK reads a POST reply's text under a hidden charset name, which is empty in this
     * tree, so a reply with a body ends in an exception on the HTTP worker.
     */
    public volatile String eventReply = "";

    public AdTestServer() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AdSdkConfig.sdkServerDomain = url("/config");
        FileCache.instance = null;
        TorneRelAdsCore.instance = null;
        TorneRelAds.init(RuntimeEnvironment.getApplication(), "app-1");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request.getMethod() + " " + request.getPath());
        return request.getPath().startsWith("/event")
                ? new MockResponse().setResponseCode(eventCode).setBody(eventReply) : new MockResponse();
    }

    /** How many of the requests are this one, once that many have come or 5 s have passed. */
    public int count(String request, int expected) throws InterruptedException {
        int n = 0;
        for (int i = 0; i < 100; i++) {
            n = 0;
            for (String r : requests) {
                n += r.equals(request) ? 1 : 0;
            }
            if (n >= expected) {
                break;
            }
            Thread.sleep(50);
        }
        return n;
    }
}
