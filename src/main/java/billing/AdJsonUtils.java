package billing;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.log.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ads.server.TrackingParams;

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
    public static boolean hasNoViewRule(AdResponse ad) {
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
    public static String getAppId(Context context) {
        return TorneRelAdsCore.getInstance().getAppId();
    }

    /**
     * The SDK's state; its enabled flag tells whether the event store is set up.
     */
    public static AdsCoreState getCoreState(Context context) {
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

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device-info id that InitTask cached, or "" before it has one.
     */
    public static String getCachedDeviceId(Context context) {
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

    /**
     * A measurement session for an ad of the given creative type. The second argument names the
     * ad's content URL where there is one; the last asks for a session of its own process.
     */
    public static i.h.a.a.a.c.b createAdSession(Context context, String contentUrl, i.h.a.a.a.c.f_2 creativeType, boolean isolated) {
        return new i.h.a.a.a.c.b(creativeType);
    }

    /**
     * How many one-second ticks of play make a valid impression: the bill rule's play duration.
     */
    public static int getValidCount(AdResponse ad) {
        if (ad != null && ad.adConfig != null && ad.adConfig.viewRule != null) {
            return ad.adConfig.viewRule.playDurationSec;
        }
        return (int) (AdSdkConfig.getPlayDurationMs() / 1000);
    }

    /**
     * True when the ad's bill rule is switched off, so its impression needs no visibility check.
     */
    public static boolean shouldShowImmediately(AdResponse ad) {
        return ad != null && ad.adConfig != null && ad.adConfig.viewRule != null && !ad.adConfig.viewRule.enabled;
    }

    /**
     * Whether the share of the view that is on screen reaches the bill rule's visible area ratio.
     * The area is the ad's own size where it is known (over 0), else the view's.
     */
    public static boolean isViewValid(View view, AdResponse ad, int width, int height) {
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) (width > 0 ? width : view.getWidth()) * (height > 0 ? height : view.getHeight());
        int ratio = ad != null && ad.adConfig != null && ad.adConfig.viewRule != null
                ? ad.adConfig.viewRule.visibleAreaRatio : (int) (AdSdkConfig.getVisibleAreaRatio() * 100);
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * ratio;
    }

    /**
     * Writes the capture to the cache folder as a PNG file and returns that file.
     */
    public static File storeBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "ad-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Whether an installed app can open the URL.
     */
    public static boolean isAppInstalled(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The ad server's tracking URL for one ad: the message and its extra as query parameters.
     */
    public static String buildTrackingUrl(String adId, String message, String extra) {
        return Uri.parse(AdSdkConfig.sdkServerDomain).buildUpon().appendQueryParameter("ad_id", adId)
                .appendQueryParameter("msg", message).appendQueryParameter("extra", extra).build().toString();
    }

    /**
     * Sends one VAST tracking URL, its [ASSETURI] macro filled with the ad's media file.
     */
    public static void sendTrackingUrl(String url, TrackingParams params) {
        if (url != null && params.assetUri != null) {
            url = url.replace("[ASSETURI]", Uri.encode(params.assetUri));
        }
        EventReporter.sendAll(TorneRelAds.getContext(), Collections.singletonList(url), "vast");
    }
}
