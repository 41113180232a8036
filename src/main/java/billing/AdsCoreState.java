/*
 * Holds the ad SDK's shared runtime state as public fields and passes events into the event
 * pipeline. Constructing it binds ParamResolver to the application context and, if no timestamp is
 * stored in preferences, stores the current time. sendEvent adds the current time in milliseconds
 * and in microseconds to a JSON event and hands the event to the logger's EventManager executor.
 * Several string keys are built at runtime by XORing byte arrays with a short repeating key.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import billing.Config;
import billing.ParamResolver;
import billing.EventManager;
import billing.InsertTask;
import billing.EventLogger;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsCoreState {

    public static final String KEY;

    static {
        // Each byte is XORed with key[j], and j wraps back to 0 after the last key byte. With a
        // 2-byte key, even indexes use key[0] and odd indexes use key[1]. The result is read as
        // UTF-8 once, when the class loads.
        byte[] temp = new byte[]{-105, 36, -89, 36, -107, 41, -86, 32, -95};
        byte[] key = new byte[]{-45, 69};
        for (int i = 0, j = 0; i < temp.length; ++i, ++j) {
            if (j >= key.length) {
                j = 0;
            }
            temp[i] ^= key[j];
        }
        KEY = new String(temp, StandardCharsets.UTF_8);
    }

    public Context context;
    public String userId;
    public String appId;
    public String sessionId;
    public String token;
    public Config config;
    public boolean enabled;
    public int status;
    public EventLogger eventLogger;
    public EventManager eventManager;
    // Where EventLogger uploads, and its AES key and iv (hex); AdSdkConfig.initialize sets them.
    public String endpoint;
    public String key;
    public String iv;

    public AdsCoreState(Context context) {
        ParamResolver resolver = ParamResolver.getInstance();
        Objects.requireNonNull(resolver);
        // The application context is set before getPreferences so that preferences are opened from
        // a context that outlives any Activity passed in.
        resolver.context = context.getApplicationContext();
        resolver.getPreferences();
        ParamResolver dm = ParamResolver.getInstance();
        byte[] temp = new byte[]{-95, 115, -75, 105, -77, 69, -85, 123, -78, 116, -92, 114, -104, 110, -82, 119, -94};
        byte[] key = new byte[]{-57, 26};
        for (int i = 0, j = 0; i < temp.length; ++i, ++j) {
            if (j >= key.length) {
                j = 0;
            }
            temp[i] ^= key[j];
        }
        // A value of 0 is treated as nothing stored, so a stored 0 is also replaced by the current
        // time below.
        long storedValue = dm.getLong(new String(temp, StandardCharsets.UTF_8));
        if (storedValue == 0) {
            // nothing stored yet: store the current time
            ParamResolver runData = ParamResolver.getInstance();
            byte[] temp1 = new byte[]{-90, -101, -78, -127, -76, -83, -84, -109, -75, -100, -93, -102, -97, -122, -87, -97, -91};
            byte[] key1 = new byte[]{-64, -14};
            for (int i = 0, j = 0; i < temp1.length; ++i, ++j) {
                if (j >= key1.length) {
                    j = 0;
                }
                temp1[i] ^= key1[j];
            }
            String prefKey = new String(temp1, StandardCharsets.UTF_8);
            long now = System.currentTimeMillis();
            Objects.requireNonNull(runData);
            try {
                SharedPreferences.Editor editor = runData.getPreferences().edit();
                editor.putLong(prefKey, now);
                // commit writes synchronously on the constructing thread. Any Exception or Error
                // is printed and swallowed, so construction still completes.
                editor.commit();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public String getToken() {
        return token;
    }

    public Config getConfig() {
        return config;
    }

    public int getStatus() {
        return status;
    }

    public String e() {
        return null;
    }

    /**
     * Nothing happens when eventLogger is null, so events sent before it is assigned are dropped.
     */
    public void sendEvent(JSONObject event) {
        if (eventLogger != null) {
            try {
                long millisecond = System.currentTimeMillis();
                byte[] temp = new byte[]{65, -110};
                byte[] key = new byte[]{53, -31};
                for (int i = 0, j = 0; i < temp.length; ++i, ++j) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    temp[i] ^= key[j];
                }
                event.put(new String(temp, StandardCharsets.UTF_8), millisecond);
                byte[] temp1 = new byte[]{14, 56};
                byte[] key1 = new byte[]{123, 75};
                for (int i = 0, j = 0; i < temp1.length; ++i, ++j) {
                    if (j >= key1.length) {
                        j = 0;
                    }
                    temp1[i] ^= key1[j];
                }
                // This second field holds the same instant in microseconds; for example, 1500 ms
                // becomes 1,500,000.
                event.put(new String(temp1, StandardCharsets.UTF_8), millisecond * 1000l);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = event.toString();
            // The manager is taken from eventLogger, not from this.eventManager, and a null
            // manager throws NullPointerException.
            EventManager manager = this.eventLogger.eventManager;
            Objects.requireNonNull(manager);
            if (!TextUtils.isEmpty(json)) {
                // The insert runs on the manager's executor, so sendEvent returns before the event
                // is stored.
                manager.executor.execute(new InsertTask(manager, json));
            }
        }
    }

}
