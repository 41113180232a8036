/*
 * Sends HTTP requests described by NetworkRequest on a shared thread pool. execute reads the
 * request field once and queues send on a worker thread. send opens an HttpURLConnection and
 * applies the method, timeouts and headers. It writes a UTF-8 body for POST only, then reads the
 * reply, taking the error stream from status 400 up, and disconnects. Any outcome, including an
 * exception, ends in one onResponse call on that worker thread.
 */
package billing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one NetworkRequest on a worker thread and hands the reply to its onResponse. A request
 * that cannot be sent gets code -1 and the error's text as the message.
 */
public class HttpExecutor {

    /**
     * A cached pool makes threads on demand and reuses idle ones. It is static, so every
     * HttpExecutor shares it.
     */
    public static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public NetworkRequest request;

    /**
     * Callers pass 1 (configuration) or 2 (reports); the request carries its own timeouts.
     */
    public void execute(int kind) {
        // Copying the field into a local means a later reassignment of request cannot change which
        // request the queued worker sends.
        final NetworkRequest target = request;
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                send(target);
            }
        });
    }

    public static void send(NetworkRequest request) {
        HttpURLConnection connection = null;
        int code = -1;
        byte[] data = null;
        Map<String, List<String>> replyHeaders = null;
        String message;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A GET never sends a body, even when getBody returns one.
            String body = request.getMethod() == NetworkRequest.HttpMethod.POST ? request.getBody() : null;
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            replyHeaders = connection.getHeaderFields();
            // Statuses below 400 are read from the normal stream and the rest from the error
            // stream. The error stream can be null, which the check below allows for.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Reading stops once read returns -1 at end of stream; the condition is > 0, so it
                // also stops on a zero-length read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // With no stream to read, data becomes an empty array. After an exception it stays
            // null.
            data = bytes.toByteArray();
        } catch (Exception e) {
            // The exception may come after getResponseCode has set code, for example while the
            // body is read, so code is forced back to -1. replyHeaders may still hold what was
            // already read.
            code = -1;
            message = e.toString();
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both the success and the
                // failure path.
                connection.disconnect();
            }
        }
        request.onResponse(code, data, replyHeaders, message);
    }

    public interface NetworkRequest {
        String getUrl();

        String getBody();

        HttpMethod getMethod();

        int getConnectTimeout();

        int getReadTimeout();

        Map<String, String> getHeaders();

        void onResponse(int code, byte[] data, Map<String, List<String>> headers, String message);

        enum HttpMethod {
            GET, POST
        }
    }
}
