/*
 * Answers single device and app questions for reports, each static method reading one fact from
 * the Context, the system Resources, Settings.Global or the file system, with no state shared
 * between calls. Lookups that can throw fall back to 0 or "" instead of failing, and a few answers
 * come from AdJsonUtils and DeviceIdProvider.
 */
package billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device and app facts for the ads SDK's reports.
 */
public class CommonConstants {

    public static final String TAG = "CommonConstants";
    public static String deviceId;

    /**
     * The app's ApplicationInfo flags, as text.
     */
    public static String getFlag(Context context) {
        return String.valueOf(context.getApplicationInfo().flags);
    }

    /**
     * firstInstallTime is in milliseconds since the epoch, and any lookup failure gives 0, so
     * callers cannot tell a failure from a real value of 0.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 1 phone, 2 tablet.
     */
    public static int getDeviceType() {
        // Follows isTablet: a smallest width of 800dp gives 2, and 411dp gives 1.
        return isTablet() ? 2 : 1;
    }

    public static String getCarrierName(Context context) {
        return AdJsonUtils.getCarrier(context);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperator();
    }

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Digest of the app's first signing certificate, "" when there is none.
     */
    public static String getAppSignature(Context context) {
        try {
            // GET_SIGNATURES is what makes the signatures array get filled in; only the first
            // certificate is hashed, and any exception gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? "" : StreamHashUtil.toHexDigest(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRooted() {
        // Only checks whether a file named su exists in each of these three directories; the file
        // is never run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet() {
        // smallestScreenWidthDp does not change on rotation, so a device gets the same answer in
        // either orientation.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isDarkMode() {
        // Masking keeps only the night bits of uiMode, so other mode flags in the same int do not
        // affect the comparison.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return AdJsonUtils.getConnectionType(context) == 1;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns false when the location service is unavailable.
        return manager != null && manager.isLocationEnabled();
    }

    public static boolean isBluetoothEnabled(Context context) {
        // These three settings read as 0 when the key is absent, so a missing setting counts as
        // off and only the exact value 1 counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) == 1;
    }

    public static boolean isAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static boolean isDeveloperMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }
}
