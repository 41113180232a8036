/*
 * Filters a directory listing down to cache files by accepting a name only if it starts with a
 * prefix that is rebuilt on every call.
 */
package billing;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;

public class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        byte[] prefixBytes = {};
        byte[] prefixKey = {-62, -93};
        // Each byte is XORed with the key byte at the same position modulo the key length.
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        return name.startsWith(new String(prefixBytes, StandardCharsets.UTF_8));
    }
}
