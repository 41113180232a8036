package billing;

import android.content.Context;
import android.os.Environment;

import lib.media.videocache.CacheConfig;
import lib.media.videocache.CacheLogs;
import lib.media.videocache.CacheProxyServer;
import lib.media.videocache.file.CacheFileNameGenerator;
import lib.media.videocache.file.CountLimitedDiskUsage;
import lib.media.videocache.file.SizeLimitedDiskUsage;
import lib.media.videocache.headers.HeadersInjector;
import lib.media.videocache.sourcestorage.SourceInfoStorage;

import java.io.File;

import org.slf4j.Logger;

public class VideoCacheManager {

    public static VideoCacheManager instance;

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    public CacheProxyServer proxy;

    public final void init(Context context) {
        if (proxy == null) {
            Context appContext = context.getApplicationContext();
            SourceInfoStorage sourceStorage = new SourceInfoStorage(appContext);
            Logger logger = CacheLogs.LOGGER;
            String storageState = "";
            try {
                storageState = Environment.getExternalStorageState();
            } catch (NullPointerException e) {
                // storage state unavailable, treated as not mounted
            }
            File cacheDir;
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                cacheDir = new File(new File(dataDir, appContext.getPackageName()), "cache");
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    CacheLogs.LOGGER.warn("Unable to create external cache directory");
                    cacheDir = null;
                }
            } else {
                cacheDir = null;
            }
            if (cacheDir == null) {
                cacheDir = appContext.getCacheDir();
            }
            if (cacheDir == null) {
                String cacheDirPath = "/data/data/" + appContext.getPackageName() + "/cache/";
                CacheLogs.LOGGER.warn("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
                cacheDir = new File(cacheDirPath);
            }
            File videoCacheDir = new File(cacheDir, "video-cache");
            new SizeLimitedDiskUsage(512 * 1024 * 1024);
            CacheFileNameGenerator fileNameGenerator = new CacheFileNameGenerator();
            HeadersInjector headersInjector = new HeadersInjector();
            new CountLimitedDiskUsage(10);
            SizeLimitedDiskUsage sizeDiskUsage = new SizeLimitedDiskUsage(100 * 1024 * 1024);
            CacheConfig config = new CacheConfig(videoCacheDir, fileNameGenerator, sizeDiskUsage, sourceStorage, headersInjector);
            proxy = new CacheProxyServer(config, null);
        }
    }
}
