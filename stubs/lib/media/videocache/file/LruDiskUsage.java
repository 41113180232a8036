// Stand-in for a renamed video-cache library that no registry serves: keeps the cache folder within
// a limit by deleting the least recently used files.
package lib.media.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public abstract class LruDiskUsage {
    protected abstract boolean accept(long totalSize, int count);

    /** Marks a cache file as just used, then trims the folder. */
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles(File::isFile);
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int count = files.length;
        for (File f : files) {
            if (accept(totalSize, count) || f.equals(file)) {
                break;
            }
            totalSize -= f.length();
            count--;
            f.delete();
        }
    }
}
