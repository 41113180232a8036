/*
 * Removes one cached record's file from the cache directory on the cache's executor after a resend
 * succeeds; any failure is only printed.
 */
package billing;

import java.io.File;

public class DeleteTask implements Runnable {

    public final FileCache cache;
    public final FileCache.CacheEntry entry;

    public DeleteTask(FileCache cache, FileCache.CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            File file = new File(cache.cacheDir, entry.fileName);
            // The exists check makes deleting a file that is already gone a no-op.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
