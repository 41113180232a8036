package billing;

import com.tornerel.tax.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FeatureFlags {
    public static final String TAG;

    static {
        // XOR-decodes the tag with a repeating key
        byte[] data = {};
        byte[] key = {-109, 28};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public static String readText(InputStream input, Charset srcCharset) {
        Reader reader = null;
        try {
            try {
                reader = new InputStreamReader(input, srcCharset);
                StringBuilder buffer = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(reader);
                String s;
                while ((s = bufferedReader.readLine()) != null) {
                    buffer.append(s);
                }
                return buffer.toString();
            } catch (Exception | Error e) {
                LogUtil.e(TAG, e.toString());
                e.printStackTrace();
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
