package billing;

import java.nio.charset.StandardCharsets;

public class HttpConfig {

    public static final int VERSION;

    static {
        VERSION = 0;
        unmask(new byte[] { }, new byte[] { 126, 105 });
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

    public interface Callback {

    }
}
