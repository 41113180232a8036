package billing;

import billing.HttpExecutor.NetworkRequest.HttpMethod;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {

    static {
        xorDecode(new byte[]{}, new byte[]{0x17, 0x75});
    }

    public interface ResponseCallback extends HttpConfig.Callback {
        void onResult(int code, String msg, String result);
    }

    public static void get(String url, int kind, Map<String, String> headers, ResponseCallback callback) {
        HttpExecutor executor = new HttpExecutor();
        executor.request = new HttpRequest(
                HttpMethod.GET, url, null, null, callback
        );
        executor.execute(kind);
    }

    public static void post(String url, int kind, Map<String, String> headers, String body, ResponseCallback callback) {
        HttpExecutor executor = new HttpExecutor();
        executor.request = new HttpRequest(
                HttpMethod.POST, url, body, null, callback
        );
        executor.execute(kind);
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
