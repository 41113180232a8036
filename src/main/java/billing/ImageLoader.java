/*
 * Loads images from URLs into ImageViews through a process-wide in-memory LRU cache and one
 * background thread. loadInto first tags the view with the URL, then either posts a cache hit
 * straight to the main thread or queues a download on EXECUTOR. The download decodes the HTTP
 * stream into a Bitmap, caches it and posts it. Every display goes through MainThreadPoster and
 * DisplayTask, which shows the bitmap only if the view's tag still matches the URL. Because the
 * executor has a single thread, downloads run one at a time in the order they were requested.
 */
package billing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.tornerel.tax.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    public static LruCache<String, Bitmap> memoryCache;
    public static int maxCacheSize;
    public static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    static {
        // The cache limit is in bytes, one eighth of the maximum heap: a 256 MB heap gives
        // 33554432 bytes. sizeOf also reports bytes, so the two units match.
        maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                int size = 0;
                try {
                    // If the byte count throws, the entry is counted as 0 bytes and takes up no
                    // room in the limit.
                    size = bitmap.getByteCount();
                } catch (Exception e) {
                }
                return size;
            }
        };
    }
    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    // XORs the first length bytes of data (at most all of them) with the repeating key and reads
    // them as UTF-8
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The String is built from the whole array, so any bytes past length stay as they were.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Loads without a callback, and any exception thrown while starting the load is printed rather
     * than passed on.
     */
    public static void load(ImageView imageView, String imageURL) {
        try {
            loadInto(imageView, imageURL, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInto(final ImageView imageView, final String url, final ImageCallback callback) {
        // A null or empty URL returns before the tag is changed, so the view keeps its old tag,
        // and a task still pending for the old URL can still display.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView != null) {
            // The tag must be set before any task is posted, because DisplayTask compares it with
            // the URL.
            imageView.setTag(url);
        }
        Bitmap memoryBitmap = memoryCache.get(url);
        if (memoryBitmap != null) {
            MainThreadPoster.post(new DisplayTask(memoryBitmap, imageView, url, null));
            LogUtil.iv(decode(new byte[]{}, new byte[]{71, 27}, 15),
                    decode(new byte[]{}, new byte[]{54, 106}, 21));
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.iv(decode(new byte[]{}, new byte[]{-46, -45}, 15),
                        decode(new byte[]{}, new byte[]{-19, 6}, 25));
                Bitmap bitmap = null;
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connect timeout is set, to 6 seconds, and the read timeout keeps
                    // its default. Turning off the HTTP cache leaves memoryCache as the only
                    // cache.
                    urlConnection.setConnectTimeout(6000);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    InputStream input = urlConnection.getInputStream();
                    // decodeStream returns null for data it cannot decode; then nothing is cached
                    // or posted.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.iv(decode(new byte[]{}, new byte[]{95, -24}, 15),
                        decode(new byte[]{}, new byte[]{-69, 111}, 25));
                if (bitmap != null) {
                    // Only non-null bitmaps are stored, since LruCache rejects null values.
                    memoryCache.put(url, bitmap);
                }
                // When the download fails or there is no view, nothing is posted.
                if (imageView != null && bitmap != null) {
                    MainThreadPoster.post(new DisplayTask(bitmap, imageView, url, null));
                }
            }
        });
    }
}
