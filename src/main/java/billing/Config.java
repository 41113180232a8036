/*
 * Caches a device identifier in the shared CommonConstants.deviceId field. resolveDeviceId reads
 * it once from the system settings table through the context's content resolver, logs it, and
 * returns the cached value on later calls. bridgeDeviceId only delegates to DeviceIdHelper.
 */
package billing;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import billing.DeviceIdHelper;
import billing.CommonConstants;

import java.nio.charset.StandardCharsets;

public class Config {

    public String resolveDeviceId(Context context) {
        // The lookup runs again whenever the cached value is null or empty, so a setting that is
        // absent is retried on every call.
        if (TextUtils.isEmpty(CommonConstants.deviceId)) {
            CommonConstants.deviceId = Settings.System.getString(context.getContentResolver(), unmask(new byte[] { }, new byte[] { 104, -96 }));
            Log.d(CommonConstants.TAG, unmask(new byte[] { }, new byte[] { -1, 80 }) + CommonConstants.deviceId);
        }
        return CommonConstants.deviceId;
    }

    public String bridgeDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    // XORs the bytes of data in place with the repeating key and reads them as UTF-8
    private static String unmask(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
