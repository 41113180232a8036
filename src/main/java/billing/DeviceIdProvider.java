/*
 * Produces a device identifier string from three sources tried in order: a value cached through
 * CacheStore, a text file under external storage read while a permission check passes, and a
 * freshly generated ID. getDeviceId drives the lookup and writes the value it settles on back to
 * the cache, so later calls return from the first branch. generateDeviceId builds the ID from the
 * Android ID or a cached ad device ID, combined with the package name. The cache name, key and
 * both path constants are shared by these paths and computed once when the class loads.
 */
package billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import billing.AdJsonUtils;
import billing.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdProvider {
    public static final String CACHE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CACHE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * storageDir is resolved from the external storage root once, at class load, so a root that
     * changes later is not picked up; deviceIdFile sits directly inside that directory.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String deviceIdFile = storageDir + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getDeviceId(Context context) {
        // A non-empty cached value skips everything below, including the file read and the cache
        // write.
        String did = CacheStore.getInstance().getString(context, CACHE_NAME, CACHE_KEY);
        if (TextUtils.isEmpty(did)) {
            // the shared file copy is only used while the permission check passes
            if (context.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                File file = new File(deviceIdFile);
                if (file.exists()) {
                    try {
                        FileInputStream inputStream = new FileInputStream(file);
                        // The file's text, read with the charset named by StringDecoder, becomes
                        // the ID; if that text is empty it is still cached below, and only the
                        // fallback at the end replaces it for this call.
                        did = EventReporter.readText(inputStream, Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        inputStream.close();
                    } catch (Exception | Error e) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {43, 82};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-57, -125};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        LogUtil.iv(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8) + e);
                        did = generateDeviceId(context);
                    }
                } else {
                    // With no file yet, the directory is created if needed, a new ID is generated,
                    // and the ID is written out so a later call can read it from the file branch;
                    // the mkdirs result is not checked, so a missing directory shows up only as a
                    // write exception.
                    File storageDirFile = new File(storageDir);
                    if (!storageDirFile.exists()) {
                        storageDirFile.mkdirs();
                    }
                    did = generateDeviceId(context);
                    try {
                        // The permission is checked again just before writing; getBytes encodes
                        // with the platform default charset.
                        if (context.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                            FileOutputStream outputStream = new FileOutputStream(file);
                            outputStream.write(did.getBytes());
                            outputStream.close();
                        }
                    } catch (Exception | Error e) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-18, -62};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {11, -9};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        LogUtil.iv(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8) + e);
                    }
                }
            } else {
                // Without the permission the file is neither read nor created, so the ID lives
                // only in the cache.
                did = generateDeviceId(context);
            }
            // Every value reached in this block is cached, even an empty one.
            CacheStore.getInstance().putString(context, CACHE_NAME, CACHE_KEY, did);
        }
        // An empty ID is replaced by text decoded from fallbackBytes with the cycling key {66,
        // 45}; that replacement is returned but not cached.
        if (TextUtils.isEmpty(did)) {
            byte[] fallbackBytes = {};
            byte[] fallbackKey = {66, 45};
            for (int i = 0, k = 0; i < fallbackBytes.length; i++, k++) {
                if (k >= fallbackKey.length) {
                    k = 0;
                }
                fallbackBytes[i] ^= fallbackKey[k];
            }
            did = new String(fallbackBytes, StandardCharsets.UTF_8);
        }
        return did;
    }

    /**
     * Prefers the Android ID, then the cached ad device ID, and hashes the chosen value plus the
     * package name into a name-based MD5 UUID, so equal inputs always give the same ID; for
     * example Android ID a1 and package p give nameUUIDFromBytes of the bytes of "a1p". With
     * neither source available a random UUID is returned, which differs on every call.
     */
    public static String generateDeviceId(Context context) {
        String packagename = context.getPackageName();
        String uuid = AdJsonUtils.getAndroidId(context);
        String adsdid = AdJsonUtils.getCachedDeviceId(context);
        if (!TextUtils.isEmpty(uuid)) {
            byte[] tagBytes = {};
            byte[] tagKey = {-89, 10};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                // The loops compare k with the literal 2, which matches the length of each
                // two-byte key.
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {40, -53};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            LogUtil.iv(tag, new String(messageBytes, StandardCharsets.UTF_8) + uuid);
        } else if (!TextUtils.isEmpty(adsdid)) {
            byte[] tagBytes = {};
            byte[] tagKey = {103, 125};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {42, 13};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            LogUtil.iv(tag, new String(messageBytes, StandardCharsets.UTF_8) + adsdid);
            // adsdid replaces uuid so that the single hashing step below serves both sources.
            uuid = adsdid;
        } else {
            uuid = "";
        }
        if (TextUtils.isEmpty(uuid)) {
            return UUID.randomUUID().toString();
        }
        // getBytes here also uses the platform default charset, so the hash input depends on it.
        return UUID.nameUUIDFromBytes((uuid + packagename).getBytes()).toString();
    }


}
