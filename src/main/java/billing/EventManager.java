/*
 * Holds the shared pieces for recording events: a bounded thread pool for tasks such as
 * InsertTask, an EventStore for persistence, a log tag, and a counter that InsertTask increments
 * after each insert. The constructor does not assign counter, or the store's helper and table
 * name. These must be set from outside before any task runs.
 */
package billing;

import android.util.Log;

import billing.EventStore;
import billing.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventManager {

    public final String tag = StringDecoder.decode(new byte[] { }, new byte[] {  });
    public EventStore store;
    public ExecutorService executor;
    public AtomicInteger counter;

    public EventManager() {
        // Four threads stay alive. Threads five to eight start only once the 200-slot queue is
        // full, and these extra threads exit after 30 idle seconds. With 8 running and 200 queued,
        // the 209th submission goes to the handler below.
        executor = new ThreadPoolExecutor(
                4,  // CORE POOL SIZE
                8, // MAX POOL SIZE
                30, // KEEP ALIVE TIME
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(200), // QUEUED SIZE
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // A rejected task is only logged and dropped. It is neither retried nor
                        // run on the submitting thread.
                        Log.e(tag, unmask(new byte[] { }, new byte[] { 18, -111 }));
                    }
                }
        );
        store = new EventStore();
    }

    // XORs the bytes of data in place with the repeating key and reads them as UTF-8
    private static String unmask(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Pairs a row id, which EventStore.delete matches on, with the stored payload.
     */
    public static class Record {
        public String payload;
        public int id;

    }
}
