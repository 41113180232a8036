/*
 * A lazily created singleton that reads and writes long and string values in Android
 * SharedPreferences, either in the file named by PREF_NAME or in a file the caller names. Every
 * access goes through the application context and holds the instance's lock, so reads and writes
 * from different threads never overlap. Each write commits synchronously before the lock is
 * released. Any exception is swallowed, so a failed read returns 0 or an empty string and a failed
 * write is dropped without notice.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;

import billing.StringDecoder;

public class CacheStore {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to an instance that is only partly built.
     */
    public static volatile CacheStore instance = null;
    public static final String PREF_NAME = StringDecoder.decode(
            new byte[]{},
            new byte[]{} );

    /**
     * The lock belongs to the instance, so it only serializes callers that share the instance from
     * getInstance; an instance made with the default constructor would have a lock of its own.
     */
    public Object lock = new Object();

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The first null check avoids locking once the instance exists, and the second, taken under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }
    /**
     * Returns 0 when the key is absent, when context is null, or when the stored value is not a
     * long, since the ClassCastException is caught; a stored 0 cannot be told apart from these
     * cases.
     */
    public long getLong(Context context, String key) {
        long result = 0;
        try {
            synchronized (lock) {
                // Mode 0 is Context.MODE_PRIVATE; using the application context avoids keeping a
                // reference to the caller's Activity.
                SharedPreferences record = context.getApplicationContext().getSharedPreferences(PREF_NAME, 0);
                result = record.getLong(key, 0L);
            }
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Unlike the two-argument overload, this reads from the file named by prefName rather than
     * PREF_NAME.
     */
    public String getString(Context context, String prefName, String key) {
        String value = "";
        try {
            synchronized (lock) {
                SharedPreferences record = context.getApplicationContext().getSharedPreferences(prefName, 0);
                value = record.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }
    public void putLong(Context context, String key, long value) {
        try {
            synchronized (lock) {
                SharedPreferences record = context.getApplicationContext().getSharedPreferences(PREF_NAME, 0);
                SharedPreferences.Editor editor = record.edit();
                editor.putLong(key, value);
                // commit blocks until the value is written to disk and returns a success flag that
                // is ignored here; because it runs under the lock, concurrent writers wait for one
                // another.
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
    public void putString(Context context, String prefName, String key, String string) {
        try {
            synchronized (lock) {
                SharedPreferences record = context.getApplicationContext().getSharedPreferences(prefName, 0);
                SharedPreferences.Editor editor = record.edit();
                editor.putString(key, string);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
    public String getString(Context context, String key) {
        String value = "";
        try {
            synchronized (lock) {
                SharedPreferences record = context.getApplicationContext().getSharedPreferences(PREF_NAME, 0);
                value = record.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * Writes to the same PREF_NAME file that getString(context, key) reads from.
     */
    public void putString(Context context, String key, String value) {
        try {
            synchronized (lock) {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
}
