// Stand-in for a renamed video-cache library that no registry serves: a file-count limit for the
// cache.
package lib.media.videocache.file;

public class CountLimitedDiskUsage extends LruDiskUsage {
    public final int maxCount;

    public CountLimitedDiskUsage(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected boolean accept(long totalSize, int count) {
        return count <= maxCount;
    }
}
