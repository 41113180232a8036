/*
 * XORs each data byte in place with the key, repeating the key from its start, and decodes the
 * bytes as UTF-8.
 */
package billing;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    /** 用循环的密钥字节对数据做异或，结果按 UTF-8 解码。 */
    public static String decode(byte[] data, byte[] key) {
        int keyIndex;
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyIndex = 0;
            } else {
                keyIndex = keyPos;
            }
            // Example: with a 2-byte key, data bytes 0, 1, 2 and 3 use key bytes 0, 1, 0 and 1.
            // The input array is overwritten, so the same array gives the decoded text only once.
            data[pos] = (byte) (data[pos] ^ key[keyIndex]);
            pos++;
            keyPos = keyIndex + 1;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
