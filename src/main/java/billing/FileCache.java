/*
 * Persists records that failed to send as files in a directory under the app's files dir, and
 * later resends them. save writes a record on a cached thread pool. scheduleRetry starts a
 * one-shot scheduled RetryTask that reads every matching file through readAll and re-issues each
 * as GET or POST by its stored request type. Deletion is left to the response callbacks, which
 * queue a DeleteTask on the same pool. running, lastRunTime and scheduler are shared between
 * scheduleRetry and RetryTask so passes do not overlap, and one shared instance comes from
 * getInstance.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import billing.StringDecoder;
import billing.HttpUtil;
import billing.FileUtil;
import billing.AdJsonUtils;

public class FileCache {

    public Context context;
    /**
     * Directory that every cache file lives in; the constructor creates it if it is absent.
     */
    public File cacheDir;
    /**
     * Non-null from the moment a pass is scheduled until RetryTask clears it at the end, which
     * also blocks any new scheduling meanwhile.
     */
    public ScheduledExecutorService scheduler;
    public final String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final String filePrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set while a RetryTask pass is working; scheduleRetry will not start another pass while it is
     * true.
     */
    public boolean running;
    /**
     * Start time of the last pass, used for the 15-second spacing in scheduleRetry.
     */
    public long lastRunTime;
    public static FileCache instance;
    /**
     * Cached thread pool used both for file writes in save and for DeleteTask runs.
     */
    public ExecutorService executor;

    public FileCache(Context context) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.context = context;
        // The path is the app's internal files dir plus cacheDirName.
        this.cacheDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + cacheDirName);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Double-checked lock: the first caller's context is kept, and contexts passed on later calls
     * are ignored.
     */
    public static FileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache(context);
                }
            }
        }
        return instance;
    }

    // Schedules a single resend pass of the cached records, at most once every 15 seconds.
    public void scheduleRetry() {
        // There are three gates: no pass running, at least 15000 ms since the last pass began, and
        // no pass already scheduled. For example, a pass started at t=0 blocks every call until
        // t=15000, even after it has finished.
        if (!running && System.currentTimeMillis() - lastRunTime >= 15000L &&
                scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The pass runs after a 1-second delay on a fresh single-thread scheduler.
            scheduler.schedule(new RetryTask(context), 1, TimeUnit.SECONDS);
        }
    }

    public void save(final String record) {
        // Null or empty records are dropped before any thread work is done.
        if (TextUtils.isEmpty(record)) {
            return;
        }
        // Writing happens off the caller's thread; an error here is printed and the record is not
        // stored.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The name is computed when the task runs, so its timestamp reflects the write
                    // and not the save call.
                    String fileName = buildFileName(FileCache.this, record);
                    byte[] tagBytes = {};
                    byte[] tagKey = {-116, 10};
                    // Byte i is XORed with key byte i modulo the key length; this loop and the
                    // next build a log tag and a message prefix.
                    for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {-125, 4};
                    for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixBytes[i] ^= prefixKey[k];
                    }
                    LogUtil.iv(tag, new String(prefixBytes, StandardCharsets.UTF_8) + fileName);
                    FileUtil.write(record, cacheDir, fileName, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The name is filePrefix, then the data's hashCode, then a one-byte separator, then the
     * current millis. For example, data hashing to -42 at millis 1000 gives the prefix, "-42", the
     * separator, then "1000". The hash can be negative, and equal records saved in the same
     * millisecond get the same name.
     */
    public static String buildFileName(FileCache cache, String data) {
        // XOR-decoded separator between the hash and the timestamp
        byte[] separatorBytes = {-121};
        byte[] separatorKey = {-40, 60};
        for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separatorBytes[i] ^= separatorKey[k];
        }
        return cache.filePrefix + data.hashCode() + new String(separatorBytes, StandardCharsets.UTF_8) + System.currentTimeMillis();
    }

    public List<CacheEntry> readAll() {
        // Only names accepted by CacheFileFilter are read.
        File[] files = cacheDir.listFiles(new CacheFileFilter());
        ArrayList<CacheEntry> entries = new ArrayList<>();
        for (File file : files) {
            StringBuilder builder = new StringBuilder();
            FileInputStream stream = null;
            BufferedReader reader = null;
            String content = null;
            try {
                stream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                // Lines are appended without separators, so line breaks in a file are dropped from
                // the content.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                content = builder.toString();
            } catch (Exception | Error e) {
                // a file that cannot be read is skipped
            } finally {
                // Each close has its own try, so a failure closing one still lets the other close.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception | Error e) {
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception | Error e) {
                }
            }
            // A file that failed to read or is empty gives no entry, but it stays on disk.
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            CacheEntry entry = new CacheEntry();
            entry.fileName = file.getName();
            entry.content = content;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * A cached record: its file name, which DeleteTask uses to find the file, and its full text.
     */
    public static class CacheEntry {
        public String fileName;
        public String content;
    }

    /**
     * One resend pass; the context is held weakly so a pending pass does not keep it alive.
     */
    public class RetryTask implements Runnable {

        public WeakReference<Context> contextRef;

        public RetryTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (!running) {
                // lastRunTime is stamped even if the context is gone, so the 15-second wait
                // restarts either way.
                lastRunTime = System.currentTimeMillis();
                if (contextRef != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        running = true;
                        try {
                            // Nothing is read or sent unless AdJsonUtils.isAllowed approves the
                            // context; otherwise only a log line is written.
                            if (AdJsonUtils.isAllowed(context)) {
                                List<CacheEntry> entries = FileCache.getInstance(context).readAll();
                                if (!entries.isEmpty()) {
                                    for (CacheEntry entry : entries) {
                                        if (entry == null || TextUtils.isEmpty(entry.content) || TextUtils.isEmpty(entry.fileName)) {
                                            continue;
                                        }
                                        LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.content +
                                                StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.fileName);
                                        // The stored JSON carries its own target URL and request
                                        // type. Both keys are read and then removed, so a POST
                                        // sends only the remaining payload.
                                        JSONObject json = new JSONObject(entry.content);
                                        String url = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        String requestType = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        json.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        json.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        // An entry whose type matches neither constant is skipped
                                        // and kept on disk.
                                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(requestType)) {
                                            // The callbacks delete the file only on a 2xx reply,
                                            // so a failed resend leaves the file for the next
                                            // pass.
                                            HttpUtil.get(url, 2, null, new ResendCallback(entry, context));
                                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(requestType)) {
                                            HttpUtil.post(url, 2, null, json.toString(), new ResendPayloadCallback(entry, context));
                                        }
                                    }
                                } else {
                                    LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            } else {
                                LogUtil.iv(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        } catch (Exception | Error e) {
                            // An exception, such as malformed JSON in one file, ends the rest of
                            // this pass's entries.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // the pass is over: a later scheduleRetry may start the next one
            running = false;
            // This scheduler ran only this task, so it is shut down here rather than reused.
            scheduler.shutdown();
            scheduler = null;
        }
    }
}
