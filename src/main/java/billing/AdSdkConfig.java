/*
 * Holds an ad SDK's settings, which come from an encrypted JSON file in the app's files directory
 * and are cached in a static field. loadConfigFile reads, decrypts and parses the file once, or
 * again when asked to reload. getValue walks a key path through the cached object and falls back
 * to a caller's default, and each getter pairs one key with one default. initialize fills the
 * shared AdsCoreState, builds the event pipeline on its first successful call and then sends event
 * "1000" unless the config blocks it. syncAppList records through CacheStore which configured
 * package names are installed on the device.
 */
package billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.log.LogUtil;

import billing.EventLogger;
import billing.Config;
import billing.AdJsonUtils;
import billing.InitTask;
import billing.EventManager;
import billing.ColumnSchema;
import billing.DatabaseHelper;
import billing.EventStore;
import billing.AdsCoreState;
import billing.CacheStore;
import billing.ConfigLoader;
import billing.StreamHashUtil;

import billing.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the cached config and the flags are one shared state for all callers
 * in the process.
 */
public class AdSdkConfig {
    /**
     * Stays null until loadConfigFile has parsed a file, and goes back to null when a later load
     * fails, because the loaded value is assigned whether or not parsing worked. While it is null,
     * each getValue call tries the file again.
     */
    public static JSONObject configJson = null;
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * DIR_NAME and FILE_NAME give the folder and file name that getConfigFilePath joins under the
     * app's files directory.
     */
    public static final String FILE_NAME;
    public static final String DIR_NAME;
    /**
     * The key handed to AdJsonUtils.decrypt when the config file is read.
     */
    public static final String CRYPTO_KEY;
    public static final String CACHE_KEY;
    public static final String FALLBACK_KEY;
    /**
     * The fallback for the endpoint that initialize reads from the config.
     */
    public static final String DEFAULT_VALUE;

    static {
        // The results of the standalone decode calls are unused.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // These fields must be set before the sdkServerDomain initializer below runs. That
        // initializer calls getServerHost, which loads the config file through DIR_NAME, FILE_NAME
        // and CRYPTO_KEY. Java runs static initializers in source order, so this block goes first.
        FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        CRYPTO_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        CACHE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        FALLBACK_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
        DEFAULT_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The ad server's URL, where TorneRelAdsCore.init fetches the configuration. It starts as the
     * configured server host; an app sets its own before init.
     */
    public static String sdkServerDomain = getServerHost();
    /**
     * Written only through setConfigReady in this class.
     */
    public static boolean configReady;

    public static void setConfigReady(boolean ready) {
        configReady = ready;
    }

    /**
     * Sets the endpoint, app id, status, key and iv on every call, even a repeated one. The event
     * store, event manager and event logger are set up only while adsCoreState.enabled is false
     * and a context is given. Event "1000" is checked and sent on every call, even when the
     * context is null.
     */
    public static void initialize(Context context, AdsCoreState adsCoreState) {
        // Reads the endpoint with getValue, which loads the config file if it is not cached yet;
        // DEFAULT_VALUE is used when the key is missing.
        adsCoreState.endpoint = getValue(StringDecoder.decode(new byte[]{}, new byte[]{}), DEFAULT_VALUE);
        adsCoreState.appId = TorneRelAdsCore.getInstance().getAppId();
        adsCoreState.status = 109;
        // The key and the iv share ConfigLoader.base and differ only in the part appended after
        // it.
        adsCoreState.key = ConfigLoader.base + ConfigLoader.primaryPart;
        adsCoreState.iv = ConfigLoader.base + ConfigLoader.secondaryPart;
        boolean isBlocked = false;
        // Locking on the state object lets only one caller at a time test and set enabled. Two
        // threads calling at once therefore cannot both build the database and the logger.
        synchronized (adsCoreState) {
            if (!adsCoreState.enabled) {
                // With no context nothing is built and enabled stays false, so a later call that
                // passes a context still does the setup.
                if (context == null) {
                    Log.e(AdsCoreState.KEY, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    Log.d(AdsCoreState.KEY, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Only the application context is kept, so the long-lived state does not hold
                    // on to the caller's own context.
                    adsCoreState.context = context.getApplicationContext();
                    // InitTask runs on its own thread at the same time as the rest of this method;
                    // nothing here waits for it.
                    new Thread(new InitTask(adsCoreState.context)).start();
                    adsCoreState.config = new Config();
                    EventManager eventManager = new EventManager();
                    adsCoreState.eventManager = eventManager;
                    EventStore eventStore = eventManager.store;
                    // Throws NullPointerException if the new EventManager has no store, which
                    // stops setup before enabled is set.
                    Objects.requireNonNull(eventStore);
                    // The database name is XORed in place with a repeating two-byte mask: byte 0
                    // with mask[0], byte 1 with mask[1], byte 2 with mask[0] again. The check on j
                    // against 2 restarts the mask.
                    byte[] dbName = {};
                    byte[] dbNameMask = {-54, 104};
                    for (int i = 0, j = 0; i < dbName.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        dbName[i] ^= dbNameMask[j];
                    }
                    eventStore.helper = new DatabaseHelper(adsCoreState.context, new String(dbName, StandardCharsets.UTF_8));
                    eventStore.tableName = ColumnSchema.getTableName();
                    // Counts the rows already in the event table so that the new counter goes on
                    // from what is stored.
                    SQLiteDatabase readableDatabase = eventStore.helper.getReadableDatabase();
                    Cursor cursor = null;
                    int count;
                    try {
                        cursor = readableDatabase.query(eventStore.tableName, null, null, null, null, null, null);
                        count = cursor.getCount();
                    } catch (Exception | Error e2) {
                        e2.printStackTrace();
                        count = 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Seeded from the row count, for example 42 stored rows give a counter that
                    // starts at 42.
                    eventManager.counter = new AtomicInteger(count);
                    adsCoreState.eventLogger = new EventLogger(adsCoreState, adsCoreState.eventManager);
                    EventLogger eventLogger = adsCoreState.eventLogger;
                    // Locking the logger keeps two callers from starting it twice. An enabled
                    // logger only logs; otherwise it is marked enabled, given the application
                    // context and sent an empty message with what 1 on its handler.
                    synchronized (eventLogger) {
                        if (eventLogger.enabled) {
                            byte[] message = {};
                            byte[] messageMask = {48, 84};
                            for (int i = 0, j = 0; i < message.length; i++, j++) {
                                if (j >= messageMask.length) {
                                    j = 0;
                                }
                                message[i] ^= messageMask[j];
                            }
                            Log.d(EventLogger.TAG, new String(message, StandardCharsets.UTF_8));
                        } else {
                            byte[] message = {};
                            byte[] messageMask = {-23, -82};
                            for (int i = 0, j = 0; i < message.length; i++, j++) {
                                if (j >= messageMask.length) {
                                    j = 0;
                                }
                                message[i] ^= messageMask[j];
                            }
                            Log.d(EventLogger.TAG, new String(message, StandardCharsets.UTF_8));
                            eventLogger.enabled = true;
                            eventLogger.context = adsCoreState.context.getApplicationContext();
                            eventLogger.handler.sendEmptyMessage(1);
                        }
                    }
                    // Set only after all of the setup above has succeeded. If a step throws,
                    // enabled stays false and the next call runs the setup again.
                    adsCoreState.enabled = true;
                }
            }
        }
        // Scans the blocked-event list from the config, which is empty by default, for "1000". A
        // JSONException from getString is rethrown as a RuntimeException, so it leaves initialize.
        JSONArray blockedEvents = getBlockedEvents();
        int i = 0;
        while (true) {
            if (i >= blockedEvents.length()) {
                break;
            }
            String event;
            try {
                event = blockedEvents.getString(i);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
            // The match ignores case and stops at the first hit. With ["999", "1000"] the loop
            // sets isBlocked at index 1 and no event is sent.
            if ("1000".equalsIgnoreCase(event)) {
                isBlocked = true;
                break;
            } else {
                i++;
            }
        }
        // Sends an event named "1000" stamped with the current time in milliseconds through the
        // core's DataFlyer. This runs on every call to initialize that is not blocked.
        if (!isBlocked) {
            JSONObject event = new JSONObject();
            try {
                event.put("event_name", "1000");
                event.put("event_time", System.currentTimeMillis());
                TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(event);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    /**
     * Like the other getters below, it builds its key by XORing a byte array with a repeating
     * two-byte mask and asks getValue for it. Here the default is true, so a missing file or key
     * leaves the flag on.
     */
    public static boolean isEnabled() {
        byte[] key = {};
        byte[] mask = {-33, -86};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Boolean.TRUE).booleanValue();
    }

    /**
     * The default is 1800 seconds, which is 1,800,000 ms. A Long default makes getValue read the
     * stored number with optLong.
     */
    public static long getCacheTtlMillis() {
        byte[] key = {};
        byte[] mask = {-103, -36};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Long.valueOf(TimeUnit.SECONDS.toMillis(1800))).longValue();
    }

    /**
     * An empty string is returned when the file or the key is missing.
     */
    public static String getStringValue() {
        byte[] key = {};
        byte[] mask = {49, -72};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), "");
    }

    /**
     * Returns null and logs when TorneRelAds has no context. Otherwise it creates the config
     * folder under the app's files directory if needed and returns the file's absolute path.
     */
    public static String getConfigFilePath() {
        Context context = TorneRelAds.getContext();
        if (context == null) {
            byte[] tag = {};
            byte[] tagMask = {48, 27};
            for (int i = 0, j = 0; i < tag.length; i++, j++) {
                if (j >= tagMask.length) {
                    j = 0;
                }
                tag[i] ^= tagMask[j];
            }
            byte[] message = {};
            byte[] messageMask = {-67, -32};
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= messageMask.length) {
                    j = 0;
                }
                message[i] ^= messageMask[j];
            }
            LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
            return null;
        }
        // mkdirs runs on every call; when the folder already exists it does nothing, so the path
        // can be built again safely.
        File file = new File(context.getFilesDir(), DIR_NAME);
        file.mkdirs();
        return new File(file, FILE_NAME).getAbsolutePath();
    }

    /**
     * Only reads the file when nothing is cached or reload is true. The result, null included,
     * replaces the cache.
     */
    public static void loadConfigFile(boolean reload) {
        if (configJson == null || reload) {
            Context context = TorneRelAds.getContext();
            JSONObject config = null;
            if (context != null) {
                String absolutePath = getConfigFilePath();
                // TextUtils.isEmpty is true for null, so a missing path is logged and leaves
                // config null.
                if (TextUtils.isEmpty(absolutePath)) {
                    byte[] tag = {};
                    byte[] tagMask = {-93, 70};
                    for (int i = 0, j = 0; i < tag.length; i++, j++) {
                        if (j >= tagMask.length) {
                            j = 0;
                        }
                        tag[i] ^= tagMask[j];
                    }
                    byte[] message = {};
                    byte[] messageMask = {3, -18};
                    for (int i = 0, j = 0; i < message.length; i++, j++) {
                        if (j >= messageMask.length) {
                            j = 0;
                        }
                        message[i] ^= messageMask[j];
                    }
                    LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
                } else {
                    // A file that is missing or unreadable is skipped without a log entry, and the
                    // empty-content check below then leaves config null.
                    String encrypted = null;
                    try {
                        encrypted = StreamHashUtil.readToString(new FileInputStream(absolutePath));
                    } catch (Exception e2) {
                        // An unreadable file leaves the content empty.
                    }
                    // The file's text is decrypted with CRYPTO_KEY and parsed as a JSON object. A
                    // failure in either step is logged with the exception and leaves config null.
                    try {
                        if (!TextUtils.isEmpty(encrypted)) {
                            config = new JSONObject(AdJsonUtils.decrypt(CRYPTO_KEY, encrypted));
                        }
                    } catch (Exception e2) {
                        byte[] tag = {};
                        byte[] tagMask = {-120, 73};
                        for (int i = 0, j = 0; i < tag.length; i++, j++) {
                            if (j >= tagMask.length) {
                                j = 0;
                            }
                            tag[i] ^= tagMask[j];
                        }
                        byte[] message = {};
                        byte[] messageMask = {89, -18};
                        for (int i = 0, j = 0; i < message.length; i++, j++) {
                            if (j >= messageMask.length) {
                                j = 0;
                            }
                            message[i] ^= messageMask[j];
                        }
                        LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8) + e2);
                    }
                }
            } else {
                // Without a context no path can be built, so this case only logs.
                byte[] tag = {};
                byte[] tagMask = {-42, 5};
                for (int i = 0, j = 0; i < tag.length; i++, j++) {
                    if (j >= tagMask.length) {
                        j = 0;
                    }
                    tag[i] ^= tagMask[j];
                }
                byte[] message = {};
                byte[] messageMask = {-55, -11};
                for (int i = 0, j = 0; i < message.length; i++, j++) {
                    if (j >= messageMask.length) {
                        j = 0;
                    }
                    message[i] ^= messageMask[j];
                }
                LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
            }
            // Assigned in every case, so reloading with a missing or corrupt file clears a config
            // that was good before.
            configJson = config;
        }
    }

    /**
     * The default is the Integer 30000, so getValue reads the value with optInt and the int result
     * is widened to long.
     */
    public static long getReadTimeoutMillis() {
        byte[] key = {};
        byte[] mask = {77, -86};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 30000).intValue();
    }

    /**
     * Falls back to 1.0 when the key is missing.
     */
    public static float getDefaultSampleRate() {
        byte[] key = {};
        byte[] mask = {-79, -10};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Float.valueOf(1.0f)).floatValue();
    }

    /**
     * The default is the Integer 3000, so the stored value is read as an int.
     */
    public static long getWaitMillis() {
        byte[] key = {};
        byte[] mask = {112, 113};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 3000).intValue();
    }

    /**
     * The default is one second, which is 1000 ms.
     */
    public static long getRetryIntervalMillis() {
        byte[] key = {};
        byte[] mask = {22, -54};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Long.valueOf(TimeUnit.SECONDS.toMillis(1))).longValue();
    }

    /**
     * Both the key path and the fallback are built with the same XOR loop, each with its own mask.
     * The result also seeds sdkServerDomain when the class loads.
     */
    public static String getServerHost() {
        byte[] key = {};
        byte[] mask = {18, 111};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        String keyPath = new String(key, StandardCharsets.UTF_8);
        byte[] fallback = {};
        byte[] fallbackMask = {118, 110};
        for (int i = 0, j = 0; i < fallback.length; i++, j++) {
            if (j >= fallbackMask.length) {
                j = 0;
            }
            fallback[i] ^= fallbackMask[j];
        }
        return getValue(keyPath, new String(fallback, StandardCharsets.UTF_8));
    }

    /**
     * Falls back to 0.5 when the key is missing.
     */
    public static float getSampleRate() {
        byte[] key = {};
        byte[] mask = {126, 73};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Float.valueOf(0.5f)).floatValue();
    }

    /**
     * The Integer default of 10000 makes the lookup read the value with optInt.
     */
    public static int getEventLimit() {
        byte[] key = {};
        byte[] mask = {127, -72};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 10000).intValue();
    }

    /**
     * The default is the Integer 70000, so the value is read as an int and returned as a long.
     */
    public static long getMaxSizeBytes() {
        byte[] key = {};
        byte[] mask = {104, 12};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 70000).intValue();
    }

    /**
     * The default is three seconds, which is 3000 ms.
     */
    public static long getRequestTimeoutMillis() {
        byte[] key = {};
        byte[] mask = {23, -66};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Long.valueOf(TimeUnit.SECONDS.toMillis(3))).longValue();
    }

    /**
     * The default is 300 seconds, which is 300,000 ms.
     */
    public static long getMinIntervalMillis() {
        byte[] key = {};
        byte[] mask = {-123, -74};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Long.valueOf(TimeUnit.SECONDS.toMillis(300))).longValue();
    }

    /**
     * A Long default of 30000 makes getValue read the stored number with optLong.
     */
    public static long getConnectTimeoutMillis() {
        byte[] key = {};
        byte[] mask = {16, 75};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Long.valueOf(30000L)).longValue();
    }

    /**
     * An array default does not match any typed branch in getValue, so the raw value is returned.
     * It must be a JSON array, because the generic result is cast to JSONArray.
     */
    public static JSONArray getBlockedEvents() {
        byte[] key = {};
        byte[] mask = {85, 25};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), new JSONArray());
    }

    /**
     * Falls back to 2 when the key is missing.
     */
    public static int getRetryCount() {
        byte[] key = {};
        byte[] mask = {44, -100};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 2).intValue();
    }

    /**
     * Falls back to 1 when the key is missing.
     */
    public static int getBatchSize() {
        byte[] key = {};
        byte[] mask = {19, -110};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), 1).intValue();
    }

    // Walks a nested key path through the cached config; the default's type picks how the last value is read.
    public static <T> T getValue(String path, T defaultValue) {
        // Loads the file only if nothing is cached, so most calls use the configJson already in
        // memory.
        loadConfigFile(false);
        JSONObject node = configJson;
        Object value = null;
        // An empty path or a missing config skips the walk. The caller's class and method are
        // logged, and the default is returned.
        if (!TextUtils.isEmpty(path) && node != null) {
            // Two bytes XORed with a two-byte mask give the separator. String.split reads it as a
            // regular expression.
            byte[] separator = {-81, -90};
            byte[] separatorMask = {-13, -120};
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                separator[i] ^= separatorMask[j];
            }
            String[] keys = path.split(new String(separator, StandardCharsets.UTF_8));
            if (keys != null && keys.length > 0) {
                int i = 0;
                try {
                    while (i < keys.length) {
                        // Each key but the last must name a nested object that the walk moves
                        // into. For the keys a then b in {"a":{"b":5}} with a Long default, node
                        // becomes a's object and optLong reads 5.
                        if (node.has(keys[i])) {
                            // A key that exists but holds the wrong type still gives a value
                            // rather than the default. optBoolean gives false, optLong and optInt
                            // give 0, optString turns the value into text, and a non-number under
                            // a Float default gives NaN.
                            if (i == keys.length - 1) {
                                if (defaultValue instanceof Boolean) {
                                    value = Boolean.valueOf(node.optBoolean(keys[i]));
                                } else if (defaultValue instanceof Long) {
                                    value = Long.valueOf(node.optLong(keys[i]));
                                } else if (defaultValue instanceof Float) {
                                    Double number = Double.valueOf(node.optDouble(keys[i]));
                                    if (number != null) {
                                        value = Float.valueOf(number.floatValue());
                                    }
                                } else if (defaultValue instanceof Integer) {
                                    value = Integer.valueOf(node.optInt(keys[i]));
                                } else if (defaultValue instanceof String) {
                                    value = node.optString(keys[i]);
                                } else if (defaultValue instanceof Boolean) {
                                    value = Boolean.valueOf(node.optBoolean(keys[i]));
                                } else {
                                    // Any other default type, such as JSONArray, gets the stored
                                    // object as it is, unconverted.
                                    value = node.opt(keys[i]);
                                }
                            } else {
                                // Throws when a middle key holds something other than an object.
                                // The catch below logs this, and the default is returned.
                                node = node.getJSONObject(keys[i]);
                            }
                        } else {
                            // a missing step ends the walk with no value
                            break;
                        }
                        i++;
                    }
                } catch (Exception e2) {
                    byte[] tag = {};
                    byte[] tagMask = {76, -30};
                    for (int j = 0, k = 0; j < tag.length; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tag[j] ^= tagMask[k];
                    }
                    byte[] message = {};
                    byte[] messageMask = {100, 88};
                    for (int j = 0, k = 0; j < message.length; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[j] ^= messageMask[k];
                    }
                    LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8) + e2);
                }
            }
        } else {
            byte[] tag = {};
            byte[] tagMask = {-43, 66};
            for (int j = 0, k = 0; j < tag.length; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tag[j] ^= tagMask[k];
            }
            byte[] message = {};
            byte[] messageMask = {14, -42};
            for (int j = 0, k = 0; j < message.length; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[j] ^= messageMask[k];
            }
            LogUtil.iv(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8) + LogUtil.getCallClassAndMethod());
        }
        // Only a value found at the final key replaces the default; a missing key, a failed step
        // or an empty path all return defaultValue.
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * Defaults to false, so test mode is off unless the config sets the key.
     */
    public static boolean isTestMode() {
        byte[] key = {};
        byte[] mask = {-65, -94};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            key[i] ^= mask[j];
        }
        return getValue(new String(key, StandardCharsets.UTF_8), Boolean.FALSE).booleanValue();
    }

    // Stores which configured packages are installed; runs when the list changed or a day has passed.
    public static void syncAppList(Context context) {
        // z records whether the configured package list differs from the copy cached the last
        // time.
        boolean z = false;
        try {
            byte[] listKey = {};
            byte[] listMask = {-128, 71};
            for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listKey[i] ^= listMask[j];
            }
            // An empty or missing list skips everything, so nothing in CacheStore is read or
            // written.
            JSONArray jSONArray = getValue(new String(listKey, StandardCharsets.UTF_8), new JSONArray());
            if (jSONArray != null && jSONArray.length() > 0) {
                String str = "";
                for (int i = 0; i < jSONArray.length(); i++) {
                    String item = jSONArray.getString(i);
                    // Each package name is followed by a one-byte separator built with the same
                    // XOR loop. Two names give name1, separator, name2, separator.
                    byte[] separator = {104};
                    byte[] separatorMask = {83, 40};
                    for (int j = 0, k = 0; j < separator.length; j++, k++) {
                        if (k >= separatorMask.length) {
                            k = 0;
                        }
                        separator[j] ^= separatorMask[k];
                    }
                    str = str + item + new String(separator, StandardCharsets.UTF_8);
                }
                if (!TextUtils.isEmpty(str)) {
                    byte[] cachedKey = {};
                    byte[] cachedMask = {-114, 31};
                    for (int i = 0, j = 0; i < cachedKey.length; i++, j++) {
                        if (j >= cachedMask.length) {
                            j = 0;
                        }
                        cachedKey[i] ^= cachedMask[j];
                    }
                    // A joined list that differs from the cached text is saved and counts as
                    // changed.
                    if (!str.equals(CacheStore.getInstance().getString(context, new String(cachedKey, StandardCharsets.UTF_8)))) {
                        byte[] saveKey = {};
                        byte[] saveMask = {120, 98};
                        for (int i = 0, j = 0; i < saveKey.length; i++, j++) {
                            if (j >= saveMask.length) {
                                j = 0;
                            }
                            saveKey[i] ^= saveMask[j];
                        }
                        CacheStore.getInstance().putString(context, new String(saveKey, StandardCharsets.UTF_8), str);
                        z = true;
                    }
                }
                long currentTimeMillis = System.currentTimeMillis();
                byte[] timeKey = {};
                byte[] timeMask = {90, -59};
                for (int i = 0, j = 0; i < timeKey.length; i++, j++) {
                    if (j >= timeMask.length) {
                        j = 0;
                    }
                    timeKey[i] ^= timeMask[j];
                }
                // 86,400,000 ms is one day. For example, a stored time from 25 hours ago gives
                // 90,000,000 > 86,400,000, so the check runs.
                boolean expired = currentTimeMillis - CacheStore.getInstance().getLong(context, new String(timeKey, StandardCharsets.UTF_8)) > 86400000L;
                // The installed-package check runs only when the list changed or a day has passed
                // since the last stored time.
                if (z || expired) {
                    String str2 = "";
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        String packageName = jSONArray.getString(i2);
                        boolean installed = false;
                        try {
                            // getApplicationInfo throws NameNotFoundException for a package the
                            // PackageManager cannot find, which counts as not installed.
                            context.getPackageManager().getApplicationInfo(packageName, 0);
                            installed = true;
                        } catch (PackageManager.NameNotFoundException e2) {
                            // Not installed.
                        }
                        // Installed names are joined with their own one-byte separator, built the
                        // same way.
                        if (installed) {
                            byte[] separator = {-91};
                            byte[] separatorMask = {-98, -94};
                            for (int j = 0, k = 0; j < separator.length; j++, k++) {
                                if (k >= separatorMask.length) {
                                    k = 0;
                                }
                                separator[j] ^= separatorMask[k];
                            }
                            str2 = str2 + packageName + new String(separator, StandardCharsets.UTF_8);
                        }
                    }
                    byte[] syncKey = {};
                    byte[] syncMask = {48, 33};
                    for (int i = 0, j = 0; i < syncKey.length; i++, j++) {
                        if (j >= syncMask.length) {
                            j = 0;
                        }
                        syncKey[i] ^= syncMask[j];
                    }
                    // The current time is stored after every check, whether or not any package was
                    // found.
                    CacheStore.getInstance().putLong(context, new String(syncKey, StandardCharsets.UTF_8), System.currentTimeMillis());
                    // With no installed packages the stored installed list is not touched, so any
                    // earlier value stays.
                    if (!TextUtils.isEmpty(str2)) {
                        byte[] installedKey = {};
                        byte[] installedMask = {123, -46};
                        for (int i = 0, j = 0; i < installedKey.length; i++, j++) {
                            if (j >= installedMask.length) {
                                j = 0;
                            }
                            installedKey[i] ^= installedMask[j];
                        }
                        CacheStore.getInstance().putString(context, new String(installedKey, StandardCharsets.UTF_8), str2);
                    }
                }
            }
        } catch (JSONException e2) {
            // A JSONException from reading the list is rethrown as a RuntimeException.
            throw new RuntimeException(e2);
        }
    }

    // Fallbacks for an ad reply's sdk_config (AdResponse), under the keys that reply uses.
    public static float getVisibleAreaRatio() {
        // Each fallback passes its key straight to getValue as the path. When the file or key is
        // missing, 0.5 is returned.
        return getValue("visible_area_ratio", Float.valueOf(0.5f)).floatValue();
    }

    public static long getShowDurationMs() {
        return getValue("show_duration_ms", Long.valueOf(1000L)).longValue();
    }

    public static long getPlayDurationMs() {
        return getValue("play_duration_ms", Long.valueOf(2000L)).longValue();
    }

    /**
     * The default is 5000 ms.
     */
    public static long getRewardVideoAllowSkipTimeMs() {
        return getValue("reward_video_allow_skip_time_ms", Long.valueOf(5000L)).longValue();
    }

    public static long getEndcardCloseButtonShowTimeMs() {
        return getValue("endcard_close_button_show_time_ms", Long.valueOf(0L)).longValue();
    }

    /**
     * Falls back to 0.1 when the key is missing.
     */
    public static float getCloseButtonSizeRatio() {
        return getValue("close_button_size_ratio", Float.valueOf(0.1f)).floatValue();
    }

    public static String getRewardName() {
        return getValue("reward_name", "");
    }

    /**
     * An Integer default means the value is read with optInt, and 0 is returned when it is
     * missing.
     */
    public static int getRewardValue() {
        return getValue("reward_value", 0).intValue();
    }

    public static long getRewardVideoCloseButtonShowTimeMs() {
        return getValue("reward_video_close_button_show_time_ms", Long.valueOf(0L)).longValue();
    }

    public static long getInstlCloseButtonShowTimeMs() {
        return getValue("instl_close_button_show_time_ms", Long.valueOf(0L)).longValue();
    }

    /**
     * The fallback is itself a config lookup. If this key is missing, the cache TTL setting is
     * used, and if that is missing too, 1,800,000 ms.
     */
    public static long getAdCacheTtlMs() {
        return getValue("ad_cache_ttl_ms", Long.valueOf(getCacheTtlMillis())).longValue();
    }

    public static int getJumpMethod() {
        return getValue("jump_method", 0).intValue();
    }

    /**
     * Defaults to false, and a stored value that is not a boolean also reads as false.
     */
    public static boolean isBlackAreaClickEnable() {
        return getValue("black_area_click_enable", Boolean.FALSE).booleanValue();
    }

    public static boolean isSpendTimeEnabled() {
        return getValue("spend_time_enable", Boolean.FALSE).booleanValue();
    }

    // The pages a native ad opens from its privacy tag and from its link control.
    public static String getPrivacyUrl() {
        // Both page addresses fall back to an empty string when the key is missing.
        return getValue("privacy_url", "");
    }

    public static String getLinkUrl() {
        return getValue("link_url", "");
    }
}
