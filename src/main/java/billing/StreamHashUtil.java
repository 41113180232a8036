/*
 * Holds two independent helpers. readToString drains a stream into a string and closes it,
 * returning null on failure. toHexDigest hashes a byte array with a MessageDigest whose algorithm
 * name is decoded at run time, formats each digest byte, and lowercases the result, returning an
 * empty string on failure.
 */
package billing;

import com.tornerel.tax.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class StreamHashUtil {

    public static final int DEFAULT_VALUE = 0;

    static {
        new AtomicLong(1L);
    }


    /**
     * The stream passed in is closed by try-with-resources whether or not reading succeeds, so the
     * caller must not reuse it.
     */
    public static String readToString(InputStream in) {
        try (InputStream input = in) {
            // The bytes are decoded once, so a character split between two reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = input.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // toString decodes with the platform default charset.
            return out.toString();
        } catch (Exception e) {
            byte[] tagBytes = {};
            byte[] tagKey = {-7, -118};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {80, 10};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            LogUtil.e(tag, new String(messageBytes, StandardCharsets.UTF_8) + e);
            return null;
        }
    }

    public static String toHexDigest(byte[] in) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] algorithmBytes = {};
            byte[] algorithmKey = {87, -12};
            for (int i = 0, k = 0; i < algorithmBytes.length; i++, k++) {
                if (k >= algorithmKey.length) {
                    k = 0;
                }
                algorithmBytes[i] ^= algorithmKey[k];
            }
            // An unknown algorithm name throws here and ends in the empty-string return below.
            MessageDigest digester = MessageDigest.getInstance(new String(algorithmBytes, StandardCharsets.UTF_8));
            digester.update(in, 0, in.length);
            byte[] digest = digester.digest();
            for (byte b : digest) {
                // The format string is rebuilt for every digest byte by XORing with the cycling
                // key {100, -61}, then applied to b, and each result is appended in digest order.
                byte[] formatBytes = {};
                byte[] formatKey = {100, -61};
                for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                    if (k >= formatKey.length) {
                        k = 0;
                    }
                    formatBytes[i] ^= formatKey[k];
                }
                sb.append(String.format(new String(formatBytes, StandardCharsets.UTF_8), b));
            }
            // Using Locale.US keeps the case conversion independent of the device locale.
            return sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }

    }
}
