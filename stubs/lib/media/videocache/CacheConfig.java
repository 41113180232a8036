// Stand-in for a renamed video-cache library that no registry serves: where and how the proxy
// keeps what it caches.
package lib.media.videocache;

import java.io.File;

import lib.media.videocache.file.CacheFileNameGenerator;
import lib.media.videocache.file.LruDiskUsage;
import lib.media.videocache.headers.HeadersInjector;
import lib.media.videocache.sourcestorage.SourceInfoStorage;

public class CacheConfig {
    public final File cacheRoot;
    public final CacheFileNameGenerator fileNameGenerator;
    public final LruDiskUsage diskUsage;
    public final SourceInfoStorage sourceInfoStorage;
    public final HeadersInjector headersInjector;

    public CacheConfig(File cacheRoot, CacheFileNameGenerator fileNameGenerator, LruDiskUsage diskUsage,
                       SourceInfoStorage sourceInfoStorage, HeadersInjector headersInjector) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headersInjector = headersInjector;
    }

    public File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }
}
