package billing;

import android.content.Context;
import android.text.TextUtils;

import billing.AdJsonUtils;

import java.nio.charset.StandardCharsets;

public class DeviceIdHelper {

    public static String cachedId;
    public static final String DEFAULT_ID = xorDecode(new byte[]{}, new byte[]{0x0d, 0x74});

    public static String getDeviceId(Context context) {
        if (context == null) {
            return !(DEFAULT_ID.equals(cachedId)) ? cachedId : "";
        }
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = DEFAULT_ID;
            try {
                cachedId = AdJsonUtils.readDeviceInfo(context).deviceId;
            } catch (Exception | Error ignored) {
                cachedId = DEFAULT_ID;
            }
            return cachedId;
        } else {
            return !(DEFAULT_ID.equals(cachedId)) ? cachedId : "";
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
