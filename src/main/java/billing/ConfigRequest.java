package billing;

import android.text.TextUtils;

import billing.ReportBuilder;
import billing.AdSdkConfig;
import billing.HttpExecutor.NetworkRequest;
import billing.HttpExecutor.NetworkRequest.HttpMethod;
import billing.DeviceIdProvider;
import billing.AdJsonUtils;
import billing.CommonConstants;
import billing.StringDecoder;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ConfigRequest implements NetworkRequest {

    public final CommandRequest request;
    public final CommandBridge.Callback callback;

    public ConfigRequest(CommandRequest request, CommandBridge.Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public int getConnectTimeout() {
        return (int) AdSdkConfig.getConnectTimeoutMillis();
    }

    @Override
    public String getUrl() {
        final String url = request.url;
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x5c, (byte) 0xd5}), xorDecode(new byte[]{}, new byte[]{0x6d, (byte) 0x87}) + url);
        return url;
    }

    @Override
    public String getBody() {
        ReportBuilder.ListenerHost host = request.host;
        try {
            host.carrier = AdJsonUtils.getCarrier(TorneRelAds.getContext());
            host.deviceId = DeviceIdProvider.getDeviceId(TorneRelAds.getContext());
            host.appVersion = AdJsonUtils.getAppVersion(TorneRelAds.getContext());
            boolean flag;

            try {
                flag = AdJsonUtils.getCoreState(TorneRelAds.getContext()).enabled;
            } catch (Exception e) {
                flag = false;
            }

            host.flag = flag ? xorDecode(new byte[]{-53}, new byte[]{-6, -128}) : xorDecode(new byte[]{-96}, new byte[]{-112, -119});

            if (this.getUrl().equals(AdJsonUtils.getAppId(TorneRelAds.getContext()))) {
                host.appFlag = CommonConstants.getFlag(TorneRelAds.getContext());
            }
        } catch (Exception ignored) {
        }

        Objects.requireNonNull(host);
        String body = null;
        try {
            body = new ReportBuilder(host).toJson().toString();
        } catch (Exception ignored) {
        }
        return body;
    }

    @Override
    public int getReadTimeout() {
        return (int) AdSdkConfig.getReadTimeoutMillis();
    }

    @Override
    public HttpMethod getMethod() {
        final HttpMethod method = request.method;
        LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x31, (byte) 0x8f}), xorDecode(new byte[]{}, new byte[]{(byte) 0xc4, 0x4f}) + method);
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.headers;
    }

    @Override
    public void onResponse(int code, byte[] data, Map<String, List<String>> headers, String message) {
        if (callback instanceof CommandBridge.ResultListener) {
            final String tag = request.tag;
            final CommandBridge.ResultListener resultListener = (CommandBridge.ResultListener) callback;
            LogUtil.iv(xorDecode(new byte[]{}, new byte[]{0x1a, 0x4a}), xorDecode(new byte[]{}, new byte[]{(byte) 0x9d, (byte) 0xe5}) + code);
            String content = null;
            String desc = null;
            String resultMessage = null;
            if (code != 200 && code != 204) {
                resultMessage = message;
            } else {
                String error = message;
                if (data != null && data.length > 0) {
                    try {
                        content = new String(data, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        error = e.getLocalizedMessage();
                    }
                }

                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        code = object.has(StringDecoder.decode(new byte[]{}, new byte[]{})) ? object.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : -1;
                        // A failure past the code leaves both texts empty.
                        try {
                            String value = object.has(StringDecoder.decode(new byte[]{}, new byte[]{})) ? object.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
                            try {
                                if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    desc = object.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            } catch (Exception ignored) {
                            }
                            resultMessage = value;
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                        code = -1;
                    }
                } else {
                    code = 7;
                    resultMessage = error;
                }
            }

            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultMessage);

            if (resultListener != null) {
                resultListener.onResult(code, resultMessage, desc);
            }
        } else if (callback instanceof CommandBridge.ErrorListener) {
            final CommandBridge.ErrorListener errorListener = (CommandBridge.ErrorListener) callback;
            if (errorListener != null) {
                errorListener.onError(code, message);
            }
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
