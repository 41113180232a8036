package billing;

import android.os.Build;
import android.text.TextUtils;

import com.tornerel.tax.utils.TorneRelHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import billing.StringDecoder;

public class ReportBuilder {
    public String appKey;
    public String appId;
    public String appName;
    public String appVersion;
    public String androidId;
    public String oaid;
    public String gaid;
    public String deviceModel;
    public String deviceBrand;
    public String country;
    public int osType;
    public String osVersion;
    public int orientation = -1;
    public String language;
    public String timezone;
    public String requestId;
    public int format = 1;
    public int flags = 0;
    public int signalStrength;
    public String mccMnc;
    public String imsi;
    public int networkType = -1;
    public int connectionType = -1;
    public String ua;
    public String ip;
    public String mac;
    public String deviceId;
    public float density;
    public int screenWidth;
    public int screenHeight;
    public int dpi;
    public int appVersionCode;
    public String buildId;
    public int adWidth;
    public int adHeight;
    public int price;
    public int status;
    public int placement;
    public int ranking;
    public int loadCount;
    public int showCount;
    public int clickCount;
    public int errorCode;
    public long startTime;
    public long endTime;
    public JSONArray trackers;

    public JSONObject extras;

    public ReportBuilder(ListenerHost host){
        appKey = host.appKey;
        appId = host.appId;
        appName = host.appName;
        appVersion = host.appVersion;
        deviceModel = host.deviceModel;
        deviceBrand = host.deviceBrand;
        osVersion = host.osVersion;
        osType = host.osType;

        networkType = host.networkType;
        connectionType = host.connectionType;
        orientation = host.orientation;
        language = host.language;
        country = host.country;
        format = host.format;
        flags = host.flags;
        timezone = host.timezone;
        signalStrength = host.signalStrength;
        mccMnc = host.mccMnc;
        imsi = host.imsi;
        androidId = host.androidId;
        oaid = host.oaid;
        gaid = host.gaid;
        ua = host.ua;
        ip = host.ip;
        mac = host.mac;
        deviceId = host.deviceId;
        density = host.density;
        extras = host.extras;

        screenWidth = host.screenWidth;
        screenHeight = host.screenHeight;
        dpi = host.dpi;
        appVersionCode = host.appVersionCode;
        buildId = host.buildId;
        startTime = host.startTime;
        endTime = host.endTime;
        adWidth = host.adWidth;
        adHeight = host.adHeight;
        placement = host.placement;
        ranking = host.ranking;
        price = host.price;
        loadCount = host.loadCount;
        showCount = host.showCount;
        clickCount = host.clickCount;
        errorCode = host.errorCode;
        status = host.status;
        trackers = host.trackers;
        requestId = host.requestId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (appKey != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (appId != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (appName != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appName);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (appVersion != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVersion);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (language != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), language);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (deviceModel != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceModel);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (deviceBrand != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceBrand);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (networkType > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);
            }
            if (connectionType > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), connectionType);
            }
            if (orientation > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orientation);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (flags != 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (osType != 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), osType);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (osVersion != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), osVersion);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (country != null) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), country);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (format != -1) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), format);
            }
            if (flags != -1) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(timezone)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timezone);
            } else {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (JSONException ignored) {
        }
        try {
            if (signalStrength != -1) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signalStrength);
            } else {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(mccMnc)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mccMnc);
            } else {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(imsi)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imsi);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(androidId)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), androidId);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(oaid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(gaid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), gaid);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(ua)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ua);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(ip)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ip);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(mac)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mac);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            }
        } catch (JSONException ignored) {
        }
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), density);
        } catch (JSONException ignored) {
        }

        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), screenWidth);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), screenHeight);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dpi);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVersionCode);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), startTime);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adWidth);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adHeight);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), placement);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ranking);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), price);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), loadCount);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), showCount);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), clickCount);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), requestId);
            if (trackers != null && trackers.length() > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), trackers);
            }
        } catch (JSONException ignored) {
        }

        // Copy every extra entry into the report as a top-level key
        try {
            if (extras != null && extras.length() > 0) {
                Iterator<String> keys = extras.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        json.put(key, extras.opt(key));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    public static class ListenerHost {
        public String appKey = StringDecoder.decode(new byte[]{}, new byte[]{})
                + (TorneRelHelper.isDebugMode() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "");
        public String appId;
        public String appName;
        public String appVersion;
        public String androidId;
        public String oaid;
        public String gaid;
        public String deviceModel = Build.MODEL;
        public String deviceBrand = Build.BRAND;
        public String country;
        public int osType = 2;
        public String osVersion = Build.VERSION.RELEASE;
        public int orientation;
        public String language;
        public String timezone;
        public String requestId;
        public int format;
        public int flags = 0;
        public int signalStrength;
        public String mccMnc;
        public String imsi;
        public int networkType;
        public int connectionType;
        public String ua;
        public String ip;
        public String mac;
        public String deviceId;
        public float density;
        public int screenWidth;
        public int screenHeight;
        public int dpi;
        public int appVersionCode;
        public String buildId;
        public int adWidth;
        public int adHeight;
        public int price;
        public int status;
        public int placement;
        public int ranking;
        public int loadCount;
        public int showCount;
        public int clickCount;
        public int errorCode;
        public long startTime;
        public long endTime;
        public JSONArray trackers;
        public JSONObject extras;
        public String carrier;
        public String flag;
        public String appFlag;
    }
}
