// Stand-in for a renamed video-cache library that no registry serves: a byte limit for the cache.
package lib.media.videocache.file;

public class SizeLimitedDiskUsage extends LruDiskUsage {
    public final long maxSize;

    public SizeLimitedDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean accept(long totalSize, int count) {
        return totalSize <= maxSize;
    }
}
