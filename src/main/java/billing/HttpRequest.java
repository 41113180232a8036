/*
 * The fields are public and final, and HttpTask reads them directly to build the connection. The
 * runtime type of callback decides which completion path is valid. handleResponse casts it to
 * ResponseHandler, and onResponse casts it to HttpUtil.ResponseCallback. A request built with one
 * constructor must therefore be completed only through its matching path, or the cast throws.
 */
package billing;

import android.text.TextUtils;

import billing.HttpExecutor.NetworkRequest;
import billing.HttpExecutor.NetworkRequest.HttpMethod;
import billing.EventLogger;
import billing.ResponseHandler;

import com.tornerel.tax.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request. The EventLogger upload (byte[] body, timeout in seconds, a ResponseHandler)
 * goes through HttpTask and handleResponse; the HttpUtil form (String body, an
 * HttpUtil.ResponseCallback) goes through HttpExecutor and onResponse.
 */
public class HttpRequest implements HttpRequestBuilder.Request, NetworkRequest {

    public final HttpMethod method;
    public final HttpConfig.Callback callback;
    public final byte[] body;
    public final Map headers;
    public final int timeout;
    public final String url;

    /**
     * timeout is in seconds, and HttpTask multiplies it by 1000 for the connect timeout.
     */
    public HttpRequest(HttpMethod method, String url, byte[] body, Map headers, int timeout, HttpConfig.Callback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.timeout = timeout;
        this.callback = callback;
    }

    public HttpRequest(HttpMethod method, String url, String body, Map headers, HttpUtil.ResponseCallback callback) {
        this.method = method;
        this.url = url;
        // A null String body stays null. Any other body is stored as UTF-8 bytes, which getBody
        // decodes back.
        this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        this.headers = headers;
        // This form always uses a 60-second timeout.
        this.timeout = 60;
        this.callback = callback;
    }


    public void handleResponse(HttpURLConnection connection, boolean isSuccessful) {
        // code stays -1 when the connection is null or getResponseCode throws, and the fallback
        // below then reports that value as a failure.
        int code = -1;
        try {
            if (connection != null) {
                // Only exactly 200 takes this branch. The body is read and discarded, the callback
                // gets true, and the return skips the fallback.
                if ((code = connection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                    // read the result
                    InputStream stream = connection.getInputStream();
                    EventReporter.readText(stream, Charset.forName(unmask(new byte[] { }, new byte[] { 52, -72 })));
                    if (callback != null) {
                        ((ResponseHandler) callback).callback.onResult(true);
                    }
                    return;
                }
            }
        } catch (Exception | Error e) {
            // Both Exception and Error are caught. For example, if the code was 200 but reading
            // the body throws, code stays 200, which is not 204, so the fallback logs 200 and
            // reports false.
            e.printStackTrace();
        }

        // any other outcome; 204 still counts as success
        if (callback != null) {
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                ((ResponseHandler) callback).callback.onResult(true);
            } else {
                // The masked prefix and the code, for example 500 or -1, are logged through the
                // handler's logger before false is reported.
                EventLogger.logMessage(((ResponseHandler) callback).logger, unmask(new byte[] { }, new byte[] { 90, -103 }) + code);
                ((ResponseHandler) callback).callback.onResult(false);
            }
        }
    }

    @Override
    public String getUrl() {
        // Every call to getUrl logs the URL as well as returning it.
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x3e, (byte) 0xa9}), xorDecode(new byte[]{}, new byte[]{(byte) 0x95, (byte) 0xa7}) + url);
        return url;
    }

    @Override
    public String getBody() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public HttpMethod getMethod() {
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x77, 0x19}), xorDecode(new byte[]{}, new byte[]{(byte) 0xb6, (byte) 0xfa}) + method);
        return method;
    }

    @Override
    public int getConnectTimeout() {
        // This value and the read timeout are fixed at 60,000 ms and ignore the timeout field.
        return 60 * 1000;
    }

    @Override
    public int getReadTimeout() {
        return 60 * 1000;
    }

    @Override
    public Map<String, String> getHeaders() {
        // No headers are supplied on this path, whatever the headers field holds.
        return null;
    }

    @Override
    public void onResponse(int code, byte[] data, Map<String, List<String>> headers, String message) {
        String defaultMessage = xorDecode(new byte[]{}, new byte[]{(byte) 0xae, (byte) 0xf6});
        // A null or empty message is replaced by a default before it reaches the callback.
        if (TextUtils.isEmpty(message)) {
            message = defaultMessage;
        }
        final String text;
        // Response text is decoded only for POST with non-empty data. A GET, or an empty response,
        // gives the callback an empty string.
        if (data != null && data.length > 0 && method == HttpMethod.POST) {
            text = new String(data, Charset.forName(xorDecode(new byte[]{}, new byte[]{0x48, 0x3b})));
        } else {
            text = "";
        }
        if (callback != null) {
            ((HttpUtil.ResponseCallback) callback).onResult(code, message, text);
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

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
