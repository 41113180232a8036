/*
 * Stores one event string through the manager's EventStore on whichever thread runs it. It logs
 * the event before the insert and the running count after it. Any Exception or Error is printed
 * and swallowed, and when insert throws the counter is not advanced.
 */
package billing;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class InsertTask implements Runnable {

    public final String event;
    public final EventManager manager;

    public InsertTask(EventManager manager, String event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            Log.d(manager.tag, unmask(new byte[] { }, new byte[] { 98, 38 }) + event);
            manager.store.insert(event);
            // The count still rises when insert returns -1, because db.insert reports that failure
            // by return value rather than by throwing.
            Log.d(manager.tag, unmask(new byte[] { }, new byte[] { 80, 61 }) + manager.counter.incrementAndGet());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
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

}
