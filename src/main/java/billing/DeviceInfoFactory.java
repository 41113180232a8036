/*
 * Builds a new ReportBuilder.ListenerHost for one report on each call, with no caching. It fills
 * in the app's label and package version, the default locale and time zone, the network operator,
 * the connection type and the current display metrics.
 */
package billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Fills a report's ListenerHost with this device and app.
 */
public class DeviceInfoFactory {

    public static ReportBuilder.ListenerHost create(Context context, String appId, String requestId) {
        ReportBuilder.ListenerHost host = new ReportBuilder.ListenerHost();
        host.appId = appId;
        host.requestId = requestId;
        host.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // If the package lookup fails, appVersion and appVersionCode keep ListenerHost's defaults
        // and the remaining fields are still filled.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            host.appVersion = info.versionName;
            host.appVersionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        host.androidId = AdJsonUtils.getAndroidId(context);
        host.language = Locale.getDefault().getLanguage();
        host.country = Locale.getDefault().getCountry();
        host.timezone = TimeZone.getDefault().getID();
        host.mccMnc = CommonConstants.getNetworkOperator(context);
        host.connectionType = AdJsonUtils.getConnectionType(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes follow the current orientation, so width and height swap when the device
        // rotates.
        host.screenWidth = metrics.widthPixels;
        host.screenHeight = metrics.heightPixels;
        host.density = metrics.density;
        host.dpi = metrics.densityDpi;
        host.orientation = context.getResources().getConfiguration().orientation;
        return host;
    }
}
