/*
 * Sends ad tracking events. sendEvent and sendEventWithExtras POST a JSON description of an
 * AdResponse, sendWithHandler and sendAll send GETs to tracking URLs, and postCommand sends a
 * command through CommandBridge to a configured server URL. Each sender only contacts a URL that
 * starts with one of two decoded prefixes, and otherwise it just logs the URL. JSON keys and log
 * texts come from StringDecoder, or from byte arrays unmasked with a repeating two-byte key.
 * Outcomes go to callback classes, FileCache or the log, and nothing is returned to the caller.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import billing.AdResponse;
import billing.CallbackAdapter;
import billing.DeviceInfoFactory;
import billing.ReportBuilder;
import billing.AdSdkConfig;
import billing.CommandBridge;
import billing.CommandRequest;
import billing.HttpUtil;
import billing.HttpExecutor;
import billing.AdJsonUtils;
import billing.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static final String TAG;

    // Strings are stored XOR-masked with a repeating key and unmasked in place.
    static {
        byte[] tag = {};
        byte[] key = {81, -102};
        // The key index wraps to 0 when it reaches the key length, so byte i uses key[i % 2]:
        // bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            tag[i] ^= key[k];
        }
        TAG = new String(tag, StandardCharsets.UTF_8);
    }

    public static final String STREAM_TAG;

    static {
        // XOR-decodes the tag with a repeating key
        byte[] data = {};
        byte[] key = {-109, 28};
        int keyIndex = 0;
        // Same unmasking as the block above, except the key index is advanced at the end of each
        // pass instead of in the loop header; the result is the same.
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        STREAM_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns the whole stream decoded in srcCharset, or null when anything is thrown, including
     * an Error such as running out of memory.
     */
    public static String readText(InputStream input, Charset srcCharset) {
        Reader reader = null;
        try {
            // The inner try turns any failure into a logged null result, and the outer finally
            // closes the reader either way; closing it also closes the given stream.
            try {
                reader = new InputStreamReader(input, srcCharset);
                StringBuilder buffer = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(reader);
                char[] chunk = new char[1024];
                int n;
                // read gives -1 only at end of stream, and only the n chars read into each chunk
                // are appended, so a short final read adds no leftover characters from the
                // previous read.
                while ((n = bufferedReader.read(chunk)) != -1) {
                    buffer.append(chunk, 0, n);
                }
                return buffer.toString();
            } catch (Exception | Error e) {
                LogUtil.e(STREAM_TAG, e.toString());
                e.printStackTrace();
            }
            return null;
        } finally {
            // reader is still null when the InputStreamReader constructor throws, and then there
            // is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an object with up to two fields and returns its text, or returns null when neither
     * field was added or building it failed.
     */
    public static String toJsonString(long time, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Time is only added when positive, so 0 or -1 leaves it out; if data is also empty,
            // the method returns null.
            if (time > 0) {
                byte[] name = {-112};
                byte[] key = {-28, 106};
                // The name is one byte long, so only key[0] is used and the wrap check never runs.
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    name[i] ^= key[k];
                }
                jsonObject.put(new String(name, StandardCharsets.UTF_8), time);
            }
            if (!TextUtils.isEmpty(data)) {
                byte[] name = {99};
                byte[] key = {17, -85};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    name[i] ^= key[k];
                }
                jsonObject.put(new String(name, StandardCharsets.UTF_8), data);
            }
            // An empty object means neither input was usable, and that case returns null rather
            // than "{}".
            if (jsonObject.length() > 0) {
                return jsonObject.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Copies seven touch and size values of the record into a new object; if a put throws, the
     * fields already added stay and the partial object is returned.
     */
    public static JSONObject toJson(EventRecord record) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.upY);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.downX);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.downY);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.width);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.clickTime);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.upX);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts one tracking event for ad to target and passes prefixId, context, target and the sent
     * body to a ReportCallback. Returns at once when target is empty or ad is null.
     */
    public static void sendEvent(final Context context, String target, String method, final long time, final AdResponse ad) {
        if (TextUtils.isEmpty(target) || ad == null || TextUtils.isEmpty(target)) {
            return;
        }
        String prefixId;
        // prefixId is a log prefix that wraps method between two unmasked pieces, one byte before
        // and two bytes after; an empty method gives no prefix.
        if (!TextUtils.isEmpty(method)) {
            byte[] open = {23};
            byte[] openKey = {76, 20};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                open[i] ^= openKey[k];
            }
            byte[] close = {-89, -40};
            byte[] closeKey = {-6, -8};
            // Two bytes against a two-byte key, so each byte uses its own key byte once.
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                close[i] ^= closeKey[k];
            }
            prefixId = new String(open, StandardCharsets.UTF_8) + method + new String(close, StandardCharsets.UTF_8);
        } else {
            prefixId = "";
        }

        // The target is lower-cased before the prefix test, so any capitalization matches; a
        // target matching neither prefix is only logged and never posted.
        if (target.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || target.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.adId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.adUnitId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.placementId);
                // The time is stored as the string from toJsonString, not as a nested object; when
                // time is 0 or less that string is null, and org.json's put with null leaves the
                // key out.
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), toJsonString(time, ""));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), method);
                // Seconds since the epoch, from integer division of the millisecond clock.
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                // A failed put leaves the later fields out, but the post below still goes ahead
                // with the fields already set.
                e.printStackTrace();
            }
            HttpUtil.post(target, 2, null, jsonObject.toString(), new ReportCallback(
                    prefixId, context, target, jsonObject));
        } else {
            LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
        }
    }

    /**
     * Works like sendEvent, but also merges every key of body into the request and reports to a
     * RewardCallback that holds listener. body must not be null, because its keys are read without
     * a check.
     */
    public static void sendEventWithExtras(final Context context, String target, String method, final long time, final AdResponse ad, final JSONObject body, final Callback listener) {
        if (TextUtils.isEmpty(target) || ad == null || TextUtils.isEmpty(target)) {
            return;
        }
        String prefixId;
        if (!TextUtils.isEmpty(method)) {
            byte[] open = {54};
            byte[] openKey = {109, -111};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                open[i] ^= openKey[k];
            }
            byte[] close = {74, -113};
            byte[] closeKey = {23, -81};
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                close[i] ^= closeKey[k];
            }
            prefixId = new String(open, StandardCharsets.UTF_8) + method + new String(close, StandardCharsets.UTF_8);
        } else {
            prefixId = "";
        }
        if (target.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || target.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.adId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.adUnitId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad.placementId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), toJsonString(time, ""));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), method);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
                // Body keys are copied after the fixed fields, so a body key with the same name as
                // a fixed field replaces that field's value.
                Iterator<String> keys = body.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, body.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtil.post(target, 2, null, jsonObject.toString(), new RewardCallback(
                    prefixId, listener, context, target, jsonObject));
        } else {
            LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
        }
    }

    /**
     * Sends a GET to url and reports to listener, which must be a CallbackAdapter because its
     * callback field is reached through a cast; an empty url returns without any call.
     */
    public static void sendWithHandler(final Context context, final String url, String method, final ResultHandler listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String prefixId;
        if (!TextUtils.isEmpty(method)) {
            byte[] open = {113};
            byte[] openKey = {42, -65};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                open[i] ^= openKey[k];
            }
            byte[] close = {89, -89};
            byte[] closeKey = {4, -121};
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                close[i] ^= closeKey[k];
            }
            // prefixId is assigned once in each branch, so it stays effectively final and the
            // anonymous callback below can read it.
            prefixId = new String(open, StandardCharsets.UTF_8) + method + new String(close, StandardCharsets.UTF_8);
        } else {
            prefixId = "";
        }
        if (url.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            HttpUtil.get(url, 2, null, new HttpUtil.ResponseCallback() {
                @Override
                public void onResult(int status, String message, String result) {
                    // Any 2xx status counts as success, such as 204; a 301 or 404 goes to the
                    // failure branch.
                    if (status >= 200 && status < 300) {
                        LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                        // On success, FileCache.scheduleRetry runs before the listener is told,
                        // and the listener gets onSuccess with an empty string.
                        FileCache.getInstance(context).scheduleRetry();
                        ((CallbackAdapter) listener).callback.onSuccess("");
                    } else {
                        LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                        // On failure, a JSON record with the url and one fixed decoded value is
                        // saved to FileCache, and then the listener gets onError with code 0 and
                        // an empty message.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // When context is null, the SDK-wide context from TorneRelAds is used to
                        // reach the cache.
                        if (context != null) {
                            FileCache.getInstance(context).save(jsonObject.toString());
                        } else {
                            FileCache.getInstance(TorneRelAds.getContext()).save(jsonObject.toString());
                        }
                        ((CallbackAdapter) listener).callback.onError(0, "");
                    }
                }
            });
        } else {
            LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
        }
    }

    /**
     * Builds and sends one POST command. The url comes from AdSdkConfig under an unmasked key,
     * with sdkServerDomain as the default, and the body is device info that carries one request
     * entry. adId and notificationId go to DeviceInfoFactory.create as its appId and requestId.
     */
    public static void postCommand(Context context, String name, String sessionId, String reason, String slotId, String adId, String notificationId) {
        CommandRequest commandRequest = new CommandRequest(HttpExecutor.NetworkRequest.HttpMethod.POST);
        byte[] urlKeyName = {};
        byte[] urlKeyMask = {-122, -85};
        for (int i = 0, k = 0; i < urlKeyName.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            urlKeyName[i] ^= urlKeyMask[k];
        }
        String configKey = new String(urlKeyName, StandardCharsets.UTF_8);
        String defaultUrl = AdSdkConfig.sdkServerDomain;
        String configuredUrl = AdSdkConfig.getValue(configKey, defaultUrl);
        // Uses the default whenever getValue returns an empty value, not only when nothing is
        // configured.
        commandRequest.url = !TextUtils.isEmpty(configuredUrl) ? configuredUrl : defaultUrl;
        commandRequest.headers = AdJsonUtils.buildHeaders();
        ReportBuilder.ListenerHost context_info = DeviceInfoFactory.create(context, adId, notificationId);
        try {
            JSONObject req = new JSONObject();
            req.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            req.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            req.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), reason);
            req.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), slotId);
            // extras holds one array containing one object made from the four arguments; if
            // building it fails, extras stays unset and the command is still sent.
            JSONObject mgrObj = new JSONObject();
            JSONArray arr = new JSONArray();
            arr.put(req);
            mgrObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), arr);
            context_info.extras = mgrObj;
        } catch (Exception ignored) {
        }
        commandRequest.host = context_info;
        byte[] tagName = {};
        byte[] tagMask = {-48, -123};
        for (int i = 0, k = 0; i < tagName.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagName[i] ^= tagMask[k];
        }
        // The tag bytes are unmasked the same way as the url key above.
        commandRequest.tag = new String(tagName, StandardCharsets.UTF_8);
        // The outcome is only logged here; nothing is retried or cached.
        CommandBridge.send(commandRequest, 2,
                new CommandBridge.ResultListener() {
                    @Override
                    public void onResult(int status, String message, String event) {
                        LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                    }
                });
    }

    /**
     * Sends a GET to each url in the list, each with its own ReportResultCallback; a null list
     * does nothing and empty entries are skipped.
     */
    public static void sendAll(Context context, List<String> listObjs, String method) {
        if (listObjs == null) {
            return;
        }
        for (String url : listObjs) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url)) {
                continue;
            }
            String prefixId;
            // The prefix is rebuilt for each url from method alone, so every url in one call gets
            // the same prefix.
            if (!TextUtils.isEmpty(method)) {
                byte[] open = {-30};
                byte[] openKey = {-71, 109};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    open[i] ^= openKey[k];
                }
                byte[] close = {70, 48};
                byte[] closeKey = {27, 16};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    close[i] ^= closeKey[k];
                }
                prefixId = new String(open, StandardCharsets.UTF_8) + method + new String(close, StandardCharsets.UTF_8);
            } else {
                prefixId = "";
            }
            // Same prefix test as sendEvent: other urls are logged and not requested.
            if (url.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                HttpUtil.get(url, 2, null, new ReportResultCallback(prefixId, context, url));
            } else {
                LogUtil.iv(TAG, prefixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            }
        }
    }

    /**
     * A type with no methods, passed through sendEventWithExtras to RewardCallback.
     */
    public interface Callback {
    }
}
