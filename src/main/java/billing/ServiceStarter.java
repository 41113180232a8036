/*
 * When the class loads, it XORs a byte array with a repeating two-byte key and reads the system
 * property with the resulting name into propertyValue, which is null when no such property is set.
 */
package billing;

import java.nio.charset.StandardCharsets;

public class ServiceStarter {
    public static String added;
    public static String propertyValue;

    static {
        // XOR-decodes the property key with a repeating key
        byte[] data = {};
        byte[] key = {110, -79};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        propertyValue = System.getProperty(new String(data, StandardCharsets.UTF_8));
    }
}
