package billing;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.log.LogUtil;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ads SDK's small static helpers.
 */
public class AdJsonUtils {

    /**
     * Set by the last parsed AdResponse: whether its jump method lets a click skip ahead.
     */
    public static boolean skipEnabled;

    public static void log(String tag, String message) {
        LogUtil.iv(tag, message);
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Whether an ad shows with no view rule in force, so its banner counts the impression at once
     * (AdCore.show) rather than after the rule's time on screen (AdCore.showIn).
     */
    public static boolean isFlagged(AdResponse ad) {
        return ad == null || ad.adConfig == null || ad.adConfig.viewRule == null || !ad.adConfig.viewRule.enabled;
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static List<String> parseStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The string under name, or null when the object is null or has no such key.
     */
    public static String optStringValue(JSONObject object, String name) {
        return object == null || !object.has(name) ? null : object.optString(name);
    }

    // The configuration file's cipher: AES with a key derived from the given bytes by SHA-256,
    // the result Base64-encoded.
    public static Key decodeKey(byte[] raw) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(raw), "AES");
    }

    public static byte[] encrypt(Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, decodeKey(key.getBytes()));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * The device and app report of a fresh ListenerHost, as JSON text.
     */
    public static String buildBody() {
        return new ReportBuilder(new ReportBuilder.ListenerHost()).toJson().toString();
    }

    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Cached reports are resent only while a network is up.
     */
    public static boolean isAllowed(Context context) {
        return CommonConstants.isNetworkAvailable(context);
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app id that TorneRelAdsCore.init keeps.
     */
    public static String getCachedId(Context context) {
        return TorneRelAdsCore.getInstance().getAppId();
    }

    /**
     * The SDK's state; its enabled flag tells whether the event store is set up.
     */
    public static AdsCoreState readConfig(Context context) {
        return TorneRelAdsCore.getInstance().getDataFlyer();
    }

    /**
     * The device report of this app, with the SDK's device id.
     */
    public static ReportBuilder.ListenerHost readDeviceInfo(Context context) {
        ReportBuilder.ListenerHost host = DeviceInfoFactory.create(context, TorneRelAdsCore.getInstance().getAppId(), null);
        host.deviceId = DeviceIdProvider.getDeviceId(context);
        return host;
    }

    public static String getPrimaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device-info id that InitTask cached, or "" before it has one.
     */
    public static String getSecondaryId(Context context) {
        return DeviceIdHelper.getDeviceId(null);
    }

    /**
     * 0 none, 1 Wi-Fi, 2 mobile, 3 other.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * Battery level in percent, or -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static long getDiskFree(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }

    public static long getMemoryTotal(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}
