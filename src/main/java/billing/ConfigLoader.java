package billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import billing.AdJsonUtils;

import com.tornerel.tax.log.LogUtil;

import billing.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ConfigLoader {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Asset file holding the Base64-encoded JSON config.
     */
    public static final String ASSET_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value A.
     */
    public static final String KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value B.
     */
    public static final String KEY_B = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value C.
     */
    public static final String KEY_C = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value D.
     */
    public static final String KEY_D = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value E.
     */
    public static final String KEY_E = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * JSON key of value F.
     */
    public static final String KEY_F = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static Context appContext;

    /**
     * The parts AdSdkConfig.initialize combines into the upload key and iv: one from each pair of
     * stored values, set by loadConfig.
     */
    public static String base = "";
    public static String primaryPart = "";
    public static String secondaryPart = "";

    /**
     * 初始化配置文件
     *
     * @param context context
     */
    public static void loadConfig(Context context) {
        appContext = context;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(ASSET_PATH));
            byte[] buff = new byte[1024 * 4];
            int readLen;

            while ((readLen = bis.read(buff)) > 0) {
                baos.write(buff, 0, readLen);
            }
        } catch (Exception | Error e) {
            LogUtil.e("", decodeBytes(new byte[]{}, new byte[]{-115, 16}) + e.getMessage());
        } finally {
            AdJsonUtils.closeSilently(bis);
        }
        byte[] bytes = Base64.decode(baos.toString(), Base64.DEFAULT);

        String jsonContent = decodeBytes(new byte[]{}, new byte[]{67, -112});
        try {
            String charsetName = decodeBytes(new byte[]{}, new byte[]{122, -102});
            jsonContent = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            final JSONObject jsonObject = new JSONObject(jsonContent);
            String valueA = jsonObject.optString(KEY_A, "");
            String valueB = jsonObject.optString(KEY_B, "");

            String valueC = jsonObject.optString(KEY_C, "");
            String valueD = jsonObject.optString(KEY_D, "");

            String valueE = jsonObject.optString(KEY_E, "");
            String valueF = jsonObject.optString(KEY_F, "");
            base = valueA + valueB;
            primaryPart = valueC + valueD;
            secondaryPart = valueE + valueF;
            if (!TextUtils.isEmpty(valueA) && !TextUtils.isEmpty(valueB)) {
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{-65, -69}), KEY_A, valueA);
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{14, -125}), KEY_B, valueB);
            }
            if (!TextUtils.isEmpty(valueC) && !TextUtils.isEmpty(valueD)) {
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{-26, 38}), KEY_C, valueC);
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{127, 18}), KEY_D, valueD);
            }
            if (!TextUtils.isEmpty(valueE) && !TextUtils.isEmpty(valueF)) {
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{126, 120}), KEY_E, valueE);
                CacheStore.getInstance().putString(context, decodeBytes(new byte[]{}, new byte[]{65, 115}), KEY_F, valueF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getValueA() {
        return readValue(appContext, KEY_A);
    }

    public static String getValueB() {
        return readValue(appContext, KEY_B);
    }

    public static String getValueC() {
        return readValue(appContext, KEY_C);
    }

    public static String getValueD() {
        return readValue(appContext, KEY_D);
    }

    public static String readValue(Context context, String key) {
        String value = CacheStore.getInstance().getString(context, decodeBytes(new byte[]{}, new byte[]{83, -18}), key);
        if (TextUtils.isEmpty(value)) {
            loadConfig(context);
            value = CacheStore.getInstance().getString(context, decodeBytes(new byte[]{}, new byte[]{11, 90}), key);
        }
        return value;
    }

    public static int hexValue(char c) {
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        throw new IllegalArgumentException(decodeBytes(new byte[]{}, new byte[]{91, -5}));
    }

    public static byte[] decodeHex(String s) {
        if (s == null) return null;
        if ((s.length() % 2) != 0) {
            throw new IllegalArgumentException(decodeBytes(new byte[]{}, new byte[]{-114, 94}));
        }

        int len = s.length() / 2;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (((hexValue(s.charAt(i * 2))) << 4) | hexValue(s.charAt(i * 2 + 1)));
        }

        return b;
    }

    /**
     * XORs the data in place with the repeating key and reads it as UTF-8.
     */
    private static String decodeBytes(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
