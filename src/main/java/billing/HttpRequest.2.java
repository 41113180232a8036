package billing;

import android.text.TextUtils;

import billing.HttpExecutor.NetworkRequest;
import billing.HttpExecutor.NetworkRequest.CommandCallback;

import com.tornerel.tax.log.LogUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpRequest implements NetworkRequest {
    public final CommandCallback method;
    public final String url;
    public final String body;

    public final HttpUtil.ResponseCallback callback;

    public HttpRequest(CommandCallback method, String url, String body, Map headers, HttpUtil.ResponseCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x3e, (byte) 0xa9}), xorDecode(new byte[]{}, new byte[]{(byte) 0x95, (byte) 0xa7}) + url);
        return url;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public CommandCallback getMethod() {
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x77, 0x19}), xorDecode(new byte[]{}, new byte[]{(byte) 0xb6, (byte) 0xfa}) + method);
        return method;
    }

    @Override
    public int getConnectTimeout() {
        return 60 * 1000;
    }

    @Override
    public int getReadTimeout() {
        return 60 * 1000;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void onResponse(int code, byte[] data, Map<String, List<String>> headers, String message) {
        String defaultMessage = xorDecode(new byte[]{}, new byte[]{(byte) 0xae, (byte) 0xf6});
        if (TextUtils.isEmpty(message)) {
            message = defaultMessage;
        }
        final String text;
        if (data != null && data.length > 0 && method == CommandCallback.POST) {
            text = new String(data, Charset.forName(xorDecode(new byte[]{}, new byte[]{0x48, 0x3b})));
        } else {
            text = "";
        }
        if (callback != null) {
            callback.onResult(code, message, text);
        }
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
