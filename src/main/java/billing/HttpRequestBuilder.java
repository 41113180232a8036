package billing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Carries one upload (an HttpRequest) to HttpTask, which sends it.
 */
public class HttpRequestBuilder {
    public Request request;
    public String tag;

    /**
     * A request that could not be sent ends as a failed response.
     */
    public void fail() {
        ((HttpRequest) request).handleResponse(null, false);
    }

    /**
     * The body compressed with GZIP, for a request whose header asks for an encoded body.
     */
    public byte[] encode(byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(body);
        }
        return bytes.toByteArray();
    }

    public interface Request {
    }
}
