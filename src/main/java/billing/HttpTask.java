/*
 * Runs one request from an HttpRequestBuilder on the calling thread using HttpURLConnection. Only
 * GET and POST are handled, and any other method does nothing. Both branches set the method,
 * derive the connect timeout from the request's seconds, copy headers, and pass the connection to
 * HttpRequest.handleResponse with a flag for a 2xx code. They differ on failure: a GET exception
 * calls builder.fail(), while a POST exception calls handleResponse(null, false), which reports
 * failure to the callback.
 */
package billing;

import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTask implements Runnable {

    public final HttpRequestBuilder builder;

    public HttpTask(HttpRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        // builder.request must be an HttpRequest. Any other type throws ClassCastException here,
        // outside both try blocks.
        HttpExecutor.NetworkRequest.HttpMethod method = ((HttpRequest) builder.request).method;
        if (method == HttpExecutor.NetworkRequest.HttpMethod.GET) {
            try {
                String url = ((HttpRequest) builder.request).url;
                Log.d(builder.tag, unmask(new byte[] { }, new byte[] { -54, -81 }, 20) + url);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(unmask(new byte[] { }, new byte[] { 31, -11 }, 3));
                // Only the connect timeout is set, so reads use the HttpURLConnection default,
                // which is no timeout.
                connection.setConnectTimeout(((HttpRequest) builder.request).timeout * 1000);
                // add headers
                Map headers = ((HttpRequest) builder.request).headers;
                if (headers != null && !headers.isEmpty()) {
                    for (Object key : headers.keySet()) {
                        // Keys and values are cast to String, and a non-String entry throws
                        // ClassCastException, which the catch below handles.
                        connection.setRequestProperty((String) key, (String) headers.get(key));
                    }
                }
                connection.connect();

                int code = connection.getResponseCode();
                // Codes 200 through 299 are flagged true, so 204 is true and 304 is false.
                // handleResponse reads the code again anyway.
                if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
                    ((HttpRequest) builder.request).handleResponse(connection, true);
                } else {
                    ((HttpRequest) builder.request).handleResponse(connection, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                builder.fail();
            }
        } else if (method == HttpExecutor.NetworkRequest.HttpMethod.POST) {
            try {
                String url = ((HttpRequest) builder.request).url;
                Log.d(builder.tag, unmask(new byte[] { }, new byte[] { -26, -116 }, 21) + url);
                byte[] body = ((HttpRequest) builder.request).body;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(unmask(new byte[] { }, new byte[] { -40, 117 }, 4));
                connection.setConnectTimeout(((HttpRequest) builder.request).timeout * 1000);
                // With output enabled, a body is always written. A null body makes write throw,
                // and the catch below turns that into a failure report.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // add headers
                Map headers = ((HttpRequest) builder.request).headers;
                if (headers != null && !headers.isEmpty()) {
                    for (Object key : headers.keySet()) {
                        connection.setRequestProperty((String) key, (String) headers.get(key));
                    }
                }

                // getOutputStream connects, so all request properties must be set before this
                // line.
                OutputStream stream = connection.getOutputStream();
                // A masked header name is read back from the properties set above. When its value
                // equals a masked constant, the body goes through builder.encode before writing,
                // otherwise it is written raw.
                String encodeStr = connection.getRequestProperty(unmask(new byte[] { }, new byte[] { 10, -24 }, 16));
                if (!TextUtils.isEmpty(encodeStr) && unmask(new byte[] { }, new byte[] { 5, -95 }, 4).equals(encodeStr)) {
                    stream.write(builder.encode(body));
                } else {
                    stream.write(body);
                }
                stream.flush();
                // Closing the stream completes the request body before getResponseCode waits for
                // the reply.
                stream.close();

                int code = connection.getResponseCode();
                if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
                    ((HttpRequest) builder.request).handleResponse(connection, true);
                } else {
                    ((HttpRequest) builder.request).handleResponse(connection, false);
                }
            } catch (Exception | Error e)  {
                ((HttpRequest) builder.request).handleResponse(null, false);
            }
        }
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8
    private static String unmask(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
