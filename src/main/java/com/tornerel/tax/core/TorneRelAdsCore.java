/*
 * Holds the process-wide ad SDK state as a lazily created singleton: the app id, the application
 * context, the configuration, the consent flags and test mode, all as public mutable fields with
 * plain getters and setters. init must run first. It stores the context and app id, loads
 * configuration, sets the WebView data directory suffix once per process, and creates the
 * AdsCoreState that later calls read through getDataFlyer. It then either initializes AdSdkConfig
 * from local state or, when the cached update time is older than the refresh interval, posts a
 * request whose result goes to a CheckResultListener. checkAdExpired compares a cached ad's age
 * with its own lifetime or a default one.
 */
package com.tornerel.tax.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tornerel.tax.api.TorneRelAdsConfiguration;
import com.tornerel.tax.log.LogUtil;

import billing.AdsCoreState;
import billing.AdJsonUtils;
import billing.AdSdkConfig;
import billing.CheckResultListener;
import billing.DeviceInfoFactory;
import billing.CommandBridge;
import billing.CommandRequest;
import billing.HttpExecutor.NetworkRequest;
import billing.CacheStore;
import billing.ConfigLoader;
import billing.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TorneRelAdsCore {

    public String appId;
    public Context context;
    public TorneRelAdsConfiguration configuration;
    /**
     * Each consent field starts at -1 until its setter runs, and the setters store any int without
     * checking its range.
     */
    public int ccpaDoNotSell = -1;
    public int coppaIsAgeRestrictedUser = -1;
    public int gdprDataCollection = -1;
    public int lgpdConsent = -1;
    public boolean testMode;
    public boolean initialized;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile TorneRelAdsCore instance;
    public AdsCoreState dataFlyer;
    /**
     * Static, so this guard is shared by every instance in the process rather than kept per
     * object.
     */
    public static AtomicBoolean dataDirectorySuffixSet;

    static {
        // the decoded value is not used
        byte[] data = {};
        byte[] key = {-127, -124};
        // Each byte is XORed with key[k], and k wraps to 0 at the key length, so the two key bytes
        // alternate; the same loop shape recurs below.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        dataDirectorySuffixSet = new AtomicBoolean(false);
    }

    public static TorneRelAdsCore getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TorneRelAdsCore.class) {
                if (instance == null) {
                    instance = new TorneRelAdsCore();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String appId) {
        // A null context fails fast before any field is set, so a failed call leaves the earlier
        // state untouched.
        if (context == null) {
            byte[] data = {};
            byte[] key = {-126, -41};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
        }

        // Keeps only the application context, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.appId = appId;
        // Set before configuration loads and the network step runs, so isInitialized already
        // reports true even if a later step throws.
        initialized = true;

        ConfigLoader.loadConfig(this.context);
        CacheStore.getInstance().putString(this.context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), appId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getAndSet lets only the first init call in a process, on API 28 or later, attempt
            // this, because WebView accepts the suffix only once and only before first use; later
            // calls skip it.
            if (!dataDirectorySuffixSet.getAndSet(true)) {
                try {
                    // A secondary process uses its own process name as the suffix, while the main
                    // process, whose name equals the package name, gets the package name plus an
                    // extra suffix.
                    if (!TextUtils.equals(this.context.getPackageName(), AdJsonUtils.getProcessName(this.context))) {
                        WebView.setDataDirectorySuffix(AdJsonUtils.getProcessName(this.context));
                    } else {
                        WebView.setDataDirectorySuffix(this.context.getPackageName()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception exception) {
                    // A failure to set the suffix is only logged, and init carries on.
                    byte[] tagData = {};
                    byte[] tagKey = {-41, -53};
                    for (int i = 0, k = 0; i < tagData.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tagData[i] ^= tagKey[k];
                    }
                    String tag = new String(tagData, StandardCharsets.UTF_8);
                    byte[] prefixData = {};
                    byte[] prefixKey = {22, 108};
                    for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixData[i] ^= prefixKey[k];
                    }
                    LogUtil.iv(tag, new String(prefixData, StandardCharsets.UTF_8) + exception);
                }
            }
        }

        dataFlyer = new AdsCoreState(this.context);

        String url = AdSdkConfig.sdkServerDomain;

        boolean isExpired = false;

        try {
            long update_time = CacheStore.getInstance().getLong(this.context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            long interval = AdSdkConfig.getMinIntervalMillis();
            // Clamps the refresh interval to at least 300 seconds: a configured 60000 ms becomes
            // 300000 ms, while 600000 ms stays as it is.
            if (interval <= TimeUnit.SECONDS.toMillis(300)) {
                interval = TimeUnit.SECONDS.toMillis(300);
            }
            // Example: with an interval of 300000, an update time written 400000 ms ago gives
            // true, and one written 200000 ms ago gives false.
            boolean expired = System.currentTimeMillis() - update_time > interval;
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + expired);
            isExpired = expired;
        } catch (Exception e1) {
            // do nothing
        }

        // If reading the cache threw, isExpired is still false, so this local path runs instead of
        // the request.
        if (!isExpired) {
            AdSdkConfig.initialize(this.context, dataFlyer);
        } else {

            // The new time is saved before the request goes out, so another init within the
            // interval takes the local path even if this request fails.
            CacheStore.getInstance().putLong(this.context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());

            String id = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + id);

            // The POST carries the JSON body, the device info built for this app id, and the
            // configured server domain; its result goes to a CheckResultListener that shares the
            // same AdsCoreState.
            CommandRequest request = new CommandRequest(NetworkRequest.HttpMethod.POST);
            request.tag = id;
            request.data = AdJsonUtils.buildBody();
            request.host = DeviceInfoFactory.create(this.context, appId, null);
            request.url = url;

            CheckResultListener listener = new CheckResultListener(this.context, dataFlyer);
            CommandBridge.send(request, 1, listener);
        }
    }

    public boolean checkAdExpired(long expirationTime, long cachedTime) {
        // A positive expirationTime is the ad's own lifetime; zero or a negative value falls back
        // to the configured cache TTL.
        long expireLength = expirationTime > 0 ? expirationTime : AdSdkConfig.getCacheTtlMillis();
        long interval = System.currentTimeMillis() - cachedTime;
        String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + interval
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expireLength;
        LogUtil.iv(logTag, logMsg);
        // Strictly greater: with expireLength 60000, an ad cached 60000 ms ago is not yet expired,
        // but at 60001 ms it is.
        return interval > expireLength;
    }

    public String getAppId() {
        // A null or an empty appId both yield an empty string, so callers never get null here.
        if(!TextUtils.isEmpty(appId)){
            return appId;
        }
        return "";
    }

    public int getCcpaDoNotSell() {
        return ccpaDoNotSell;
    }

    public TorneRelAdsConfiguration getConfiguration() {
        return configuration;
    }

    public Context getContext() {
        // Null until init has stored a context.
        return context != null ? context.getApplicationContext() : null;
    }

    public int getCoppaIsAgeRestrictedUser() {
        return coppaIsAgeRestrictedUser;
    }

    public AdsCoreState getDataFlyer() {
        return dataFlyer;
    }

    public int getGdprDataCollection() {
        return gdprDataCollection;
    }

    public int getLgpdConsent() {
        return lgpdConsent;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setCcpaDoNotSell(int ccpaDoNotSell) {
        this.ccpaDoNotSell = ccpaDoNotSell;
    }

    public void setConfiguration(TorneRelAdsConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setCoppaIsAgeRestrictedUser(int coppaIsAgeRestrictedUser) {
        this.coppaIsAgeRestrictedUser = coppaIsAgeRestrictedUser;
    }

    public void setGdprDataCollection(int gdprDataCollection) {
        this.gdprDataCollection = gdprDataCollection;
    }

    public void setLgpdConsent(int lgpdConsent) {
        this.lgpdConsent = lgpdConsent;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
