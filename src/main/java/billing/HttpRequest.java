package billing;

import billing.StreamUtils;
import billing.EventLogger;
import billing.ResponseHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpRequest implements HttpRequestBuilder.Request {

    public final HttpMethod method;
    public final HttpConfig.Callback callback;
    public final byte[] body;
    public final Map headers;
    public final int timeout;
    public final String url;

    public HttpRequest(HttpMethod method, String url, byte[] body, Map headers, int timeout, HttpConfig.Callback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.timeout = timeout;
        this.callback = callback;
    }


    public void handleResponse(HttpURLConnection connection, boolean isSuccessful) {
        int code = -1;
        try {
            if (connection != null) {
                if ((code = connection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                    // read the result
                    InputStream stream = HttpRequestBuilder.getStream(connection);
                    StreamUtils.readFully(stream, Charset.forName(unmask(new byte[] { }, new byte[] { 52, -72 })));
                    if (callback != null) {
                        ((EventLogger.CompletionCallback) ((ResponseHandler) callback).callback).complete(true);
                    }
                    return;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // any other outcome; 204 still counts as success
        if (callback != null) {
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                ((EventLogger.CompletionCallback) ((ResponseHandler) callback).callback).complete(true);
            } else {
                EventLogger.log(((ResponseHandler) callback).logger, unmask(new byte[] { }, new byte[] { 90, -103 }) + code);
                ((EventLogger.CompletionCallback) ((ResponseHandler) callback).callback).complete(false);
            }
        }
    }

    // XORs the bytes of data in place with the repeating key and reads them as UTF-8
    private static String unmask(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
