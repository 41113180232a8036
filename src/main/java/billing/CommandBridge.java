/*
 * Sends a command request over HTTP. send wraps the request and callback in a ConfigRequest, sets
 * it on a new HttpExecutor and runs it with the given timeout. A callback is the marker Callback
 * or one of its two listener subtypes, one for results and one for errors.
 */
package billing;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CommandBridge {

    // Decodes an obfuscated string when the class loads; the result is discarded.
    static {
        byte[] bytes = {38, -32, 3, -3, 62, -10, 29, -26, 9, -32, 24, -37, 9, -1, 28, -10, 30};
        byte[] keyBytes = {108, -109};

        int length = bytes.length;
        int keyLength = keyBytes.length;
        int i   = 0;
        int key = 0;
        while (i < length) {
            // Wraps the key index so the key bytes repeat across the data.
            if (key >= keyLength) {
                key = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ keyBytes[key]);
            i++;
            key++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    public interface Callback {
    }

    public interface ResultListener extends Callback {
        void onResult(int status, String message, String event);
    }

    public interface ErrorListener extends Callback {
        void onError(int category, String details);
    }

    public static void send(CommandRequest request, int timeoutMs, Callback callback) {
        // A new executor is made for each call, so separate sends share no executor state.
        var executor = new HttpExecutor();
        executor.request = new ConfigRequest(request, callback);
        executor.execute(timeoutMs);
    }
}
