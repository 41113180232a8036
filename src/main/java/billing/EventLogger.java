/*
 * Sends stored analytics events to a server in a loop on a dedicated background thread. The
 * handler's message 1 starts each round: it checks connectivity and the endpoint, then calls
 * flush, which reads up to 20 rows from the EventManager's store, wraps the parsed events in a
 * payload of device and app fields, gzips and encrypts it, and posts it. The result comes back
 * through a Callback that deletes the sent rows on success and then queues the next round, either
 * at once or after ten seconds. The context field must be assigned before the first message 1
 * arrives, and EventManager's monitor guards both the read and the delete of rows.
 */
package billing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import billing.HttpConfig;
import billing.HttpRequest;
import billing.HttpRequestBuilder;
import billing.HttpTask;
import billing.AdJsonUtils;
import billing.CommonConstants;
import billing.ParamResolver;
import billing.EventManager;
import billing.EventStore;
import billing.AdsCoreState;

import billing.StringDecoder;


import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventLogger {
    /**
     * Log tag for every message from this class, built once in the static block below.
     */
    public static String TAG;

    static {
        // Each byte is XORed with the key byte at the same position, with j going back to 0 when
        // it passes the key's end, so a two-byte key alternates along the array; the same loop
        // builds every runtime string in this class.
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{-107, 1};

        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }

            bytes[i] ^= key[j];
        }

        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Its counter tracks pending events and its store holds the rows; both are read here and
     * changed in the success callback.
     */
    public EventManager eventManager;
    /**
     * Supplies the endpoint, the hex key and IV, the token, the status and the config used for
     * device ids.
     */
    public AdsCoreState state;
    /**
     * Never set in this class; handleMessage calls getApplicationContext on it and buildPayload
     * reads from it, so it must be assigned before message 1 is handled or that handler throws.
     */
    public Context context;
    public Handler handler;
    /**
     * Started in the constructor and never stopped here; its looper runs every message-1 round, so
     * flush and buildPayload run off the main thread.
     */
    public HandlerThread handlerThread;
    public boolean enabled;

    /**
     * Building the object starts the thread but sends no message; the first round begins only when
     * someone posts message 1 to handler or calls scheduleRetry.
     */
    public EventLogger(AdsCoreState state, EventManager eventManager) {
        this.state = state;
        this.eventManager = eventManager;
        this.handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Message 1 is the only code acted on; any other what value is ignored.
                if (message.what == 1) {
                    Context appContext = EventLogger.this.context.getApplicationContext();
                    NetworkInfo networkInfo;

                    // Any exception or Error while getting the connectivity service is caught and
                    // treated like no network, so the round is retried and the thread keeps
                    // running.
                    try {
                        byte[] bytes = new byte[]{};
                        byte[] key = new byte[]{-42, 40};

                        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }

                            bytes[i] ^= key[j];
                        }

                        networkInfo = ((ConnectivityManager) appContext.getSystemService(new String(bytes, StandardCharsets.UTF_8))).getActiveNetworkInfo();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                        networkInfo = null;
                    }

                    // With no active network, or one that is not connected, nothing is read from
                    // the store and the round is tried again in ten seconds.
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        byte[] bytes = new byte[]{};
                        byte[] key = new byte[]{-88, -54};

                        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }

                            bytes[i] ^= key[j];
                        }

                        Log.d(EventLogger.TAG, new String(bytes, StandardCharsets.UTF_8));
                        EventLogger.this.scheduleRetry();
                    } else {
                        // The endpoint is read again each round, so a value set after start-up is
                        // picked up on the next try; null or empty means retry without touching
                        // the store.
                        String endpoint = EventLogger.this.state.endpoint;
                        if (TextUtils.isEmpty(endpoint)) {
                            byte[] bytes = new byte[]{};
                            byte[] key = new byte[]{-3, -60};

                            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }

                                bytes[i] ^= key[j];
                            }

                            Log.d(EventLogger.TAG, new String(bytes, StandardCharsets.UTF_8));
                            EventLogger.this.scheduleRetry();
                        } else if (EventLogger.this.eventManager.counter.get() > 20) {
                            // large backlog: the next batch is sent right away
                            EventLogger.this.flush(endpoint, false);
                        } else {
                            // A backlog of 20 or fewer events sends this batch and then waits ten
                            // seconds before the next round.
                            EventLogger.this.flush(endpoint, true);
                        }
                    }
                }

            }
        };
    }

    /**
     * Throws NullPointerException when logger is null, before anything is logged; otherwise the
     * message is logged under TAG.
     */
    public static void logMessage(EventLogger logger, String message) {
        Objects.requireNonNull(logger);
        Log.d(TAG, message);
    }

    /**
     * Builds one JSON object with the event array plus device, locale, network and app fields. Any
     * exception or Error stops filling at that point, and the object is returned with only the
     * fields put so far, so callers always get a non-null payload.
     */
    public final JSONObject buildPayload(Context context, List<JSONObject> events) {
        JSONObject payload = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            Iterator<JSONObject> iterator = events.iterator();

            while (iterator.hasNext()) {
                JSONObject event = iterator.next();
                array.put(event);
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            // getOffset gives milliseconds including daylight saving, so UTC+5:30 gives 19800000 /
            // 1000 / 60 = 330 and UTC-8 gives -480; integer division truncates.
            int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), offsetMinutes);
            long installTime;
            // The install time is added only when positive, so a zero or negative result leaves
            // that key out.
            if ((installTime = CommonConstants.getInstallTime(context)) > 0L) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installTime);
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ParamResolver.getInstance().resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
            String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            // a null value removes the key from the payload
            payload.put(extraKey, this.state.e());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.state.getConfig().resolveDeviceId(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.state.getConfig().bridgeDeviceId(context));
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // The language and country are joined with a separator string, for example "en" and
            // "US" from Locale.getDefault.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), language + StringDecoder.decode(new byte[]{}, new byte[]{}) + country);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.state.getToken());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            // The same constant 2 is sent on every payload.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.DISPLAY);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdJsonUtils.getConnectionType(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(AdJsonUtils.getBatteryLevel(context)));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.state.getStatus());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdJsonUtils.getDiskFree(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdJsonUtils.getMemoryTotal(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdJsonUtils.getAppVersion(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonConstants.getDeviceType());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonConstants.getCarrierName(context));
            // Each yes/no check below is sent as 1 for true and 2 for false, reusing this one byte
            // variable for every check in turn.
            byte flag;
            if (CommonConstants.isRooted()) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isNetworkAvailable(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonConstants.getNetworkOperator(context));
            if (CommonConstants.isWifiConnected(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isTablet()) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isLocationEnabled(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isBluetoothEnabled(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isDarkMode()) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            if (CommonConstants.isAirplaneMode(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonConstants.getDeviceId(context));
            if (CommonConstants.isDeveloperMode(context)) {
                flag = 1;
            } else {
                flag = 2;
            }

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonConstants.getAppSignature(context));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Posts message 1 to run on the handler thread after 10000 ms; every path that sends nothing
     * ends here, which keeps the loop alive.
     */
    public final void scheduleRetry() {
        this.handler.sendEmptyMessageDelayed(1, 10000L);
    }

    /**
     * Runs on the handler thread. url is the endpoint checked by the caller; delayNext chooses
     * whether the next round waits ten seconds (true) or is queued at once (false) after the
     * callback runs.
     */
    public final void flush(final String url, final boolean delayNext) {
        final ArrayList<EventManager.Record> records;
        // Rows are read under the EventManager monitor, the same one the success callback takes
        // before deleting, so a read and a delete never overlap.
        synchronized (this.eventManager) {
            EventStore store = this.eventManager.store;
            records = new ArrayList<>();
            SQLiteDatabase database = store.helper.getReadableDatabase();
            Cursor cursor = null;

            try {
                // The limit argument caps each batch at 20 rows, matching the backlog threshold of
                // 20 in handleMessage; with no order clause the row order is whatever SQLite
                // returns.
                cursor = database.query(store.tableName, null, null, null, null, null, null, String.valueOf(20));
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        EventManager.Record record = new EventManager.Record();
                        byte[] idColumn = new byte[]{};
                        byte[] idKey = new byte[]{-46, -14};

                        for (int i = 0, j = 0; i < idColumn.length; i++, j++) {
                            if (j >= idKey.length) {
                                j = 0;
                            }

                            idColumn[i] ^= idKey[j];
                        }

                        // getColumnIndex returns -1 for a missing column, and reading at -1
                        // throws; that is caught below, ending the loop but keeping the rows
                        // already added.
                        record.id = cursor.getInt(cursor.getColumnIndex(new String(idColumn, StandardCharsets.UTF_8)));
                        byte[] dataColumn = new byte[]{};
                        byte[] dataKey = new byte[]{92, 10};

                        for (int i = 0, j = 0; i < dataColumn.length; i++, j++) {
                            if (j >= dataKey.length) {
                                j = 0;
                            }

                            dataColumn[i] ^= dataKey[j];
                        }

                        // The stored text is kept raw here and parsed into JSON only after the
                        // lock is released.
                        record.payload = cursor.getString(cursor.getColumnIndex(new String(dataColumn, StandardCharsets.UTF_8)));
                        records.add(record);
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // No rows, or a failed query, means nothing to send and the round is retried in ten
        // seconds.
        if (records.isEmpty()) {
            this.scheduleRetry();
        } else {
            byte[] messageBytes = new byte[]{};
            byte[] messageKey = new byte[]{104, 78};

            for (int i = 0, j = 0; i < messageBytes.length; i++, j++) {
                if (j >= messageKey.length) {
                    j = 0;
                }

                messageBytes[i] ^= messageKey[j];
            }

            // The logged count is the number of rows read, before any of them are dropped for bad
            // JSON.
            Log.d(TAG, new String(messageBytes, StandardCharsets.UTF_8) + records.size());
            ArrayList<JSONObject> events = new ArrayList<>();
            Iterator<EventManager.Record> iterator = records.iterator();

            while (iterator.hasNext()) {
                EventManager.Record record = iterator.next();
                JSONObject event = null;

                try {
                    // A row whose text is not valid JSON is left out of the payload but stays in
                    // records, so it is deleted along with the others when the send succeeds.
                    event = new JSONObject(record.payload);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                if (event != null) {
                    events.add(event);
                }
            }

            // When every row fails to parse, nothing is sent or deleted and the same rows are read
            // again next round.
            if (events.isEmpty()) {
                this.scheduleRetry();
            } else {
                JSONObject payload = this.buildPayload(this.context, events);
                Objects.requireNonNull(this.state);
                String json = payload.toString();
                byte[] charsetBytes = new byte[]{};
                byte[] charsetKey = new byte[]{12, 73};

                for (int i = 0, j = 0; i < charsetBytes.length; i++, j++) {
                    if (j >= charsetKey.length) {
                        j = 0;
                    }

                    charsetBytes[i] ^= charsetKey[j];
                }

                String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
                byte[] compressed;
                // An empty or null JSON string leaves compressed null, and a failed write,
                // including an unsupported charset name, does the same.
                if (json != null && json.length() != 0) {
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
                        gzipStream.write(json.getBytes(charsetName));
                        // Closing the gzip stream writes its trailer, so the byte array must be
                        // taken after close and not before.
                        gzipStream.close();
                        compressed = byteStream.toByteArray();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                        compressed = null;
                    }
                } else {
                    compressed = null;
                }

                // The key and IV come from state as hex strings and are read again on every flush.
                String keyHex = this.state.key;
                String ivHex = this.state.iv;
                byte[] encrypted = null;

                try {
                    byte[] keyBytes = ConfigLoader.decodeHex(keyHex);
                    byte[] ivBytes = ConfigLoader.decodeHex(ivHex);
                    byte[] transformationBytes = new byte[]{};
                    byte[] transformationKey = new byte[]{110, -13};

                    for (int i = 0, j = 0; i < transformationBytes.length; i++, j++) {
                        if (j >= transformationKey.length) {
                            j = 0;
                        }

                        transformationBytes[i] ^= transformationKey[j];
                    }

                    Cipher cipher = Cipher.getInstance(new String(transformationBytes, StandardCharsets.UTF_8));
                    cipher.getBlockSize();
                    byte[] algorithmBytes = new byte[]{};
                    byte[] algorithmKey = new byte[]{22, 79};

                    for (int i = 0, j = 0; i < algorithmBytes.length; i++, j++) {
                        if (j >= algorithmKey.length) {
                            j = 0;
                        }

                        algorithmBytes[i] ^= algorithmKey[j];
                    }

                    String algorithm = new String(algorithmBytes, StandardCharsets.UTF_8);
                    // The key and IV byte arrays must suit the chosen algorithm and mode, or init
                    // throws and encrypted stays null.
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, algorithm), new IvParameterSpec(ivBytes));
                    // Cipher.doFinal throws on a null input, so a failed or skipped compression
                    // also leaves encrypted null and ends in the failure path below.
                    encrypted = cipher.doFinal(compressed);
                } catch (Exception | Error e) {
                    // on failure nothing is sent and the callback reports failure below
                }

                // Captures records and delayNext from this flush; it runs on the handler thread
                // when called on the failure path below, and on whatever thread ResponseHandler
                // calls it from after a request.
                final Callback callback = new Callback() {
                    public void onResult(boolean success) {
                        if (success) {
                            EventLogger.logMessage(EventLogger.this, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            EventManager manager = EventLogger.this.eventManager;
                            // Deletion and the counter update run under the same monitor as the
                            // row read in flush.
                            synchronized (manager) {
                                try {
                                    Log.d(manager.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + records.size());
                                    // delete is passed the rows read, including ones skipped for
                                    // bad JSON, and its count is only logged.
                                    int deleted = manager.store.delete(records);
                                    Log.d(manager.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + deleted);
                                    // The counter drops by the number of rows read, not by the
                                    // number deleted; with 20 rows read and 18 deleted it still
                                    // falls by 20.
                                    for (int index = 0; index < records.size(); index++) {
                                        manager.counter.decrementAndGet();
                                    }

                                    byte[] pendingBytes = new byte[]{};
                                    byte[] pendingKey = new byte[]{116, -25};

                                    for (int i = 0, j = 0; i < pendingBytes.length; i++, j++) {
                                        if (j >= pendingKey.length) {
                                            j = 0;
                                        }

                                        pendingBytes[i] ^= pendingKey[j];
                                    }

                                    // Logs the pending count left after the decrements.
                                    Log.d(manager.tag, new String(pendingBytes, StandardCharsets.UTF_8) + manager.counter.get());
                                } catch (Exception | Error e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // On failure no row is deleted and the counter is unchanged, so the
                            // same rows are picked up on a later round.
                            byte[] failureBytes = new byte[]{};
                            byte[] failureKey = new byte[]{-37, -61};

                            for (int i = 0, j = 0; i < failureBytes.length; i++, j++) {
                                if (j >= failureKey.length) {
                                    j = 0;
                                }

                                failureBytes[i] ^= failureKey[j];
                            }

                            EventLogger.logMessage(EventLogger.this, new String(failureBytes, StandardCharsets.UTF_8));
                        }

                        byte[] resultBytes = new byte[]{};
                        byte[] resultKey = new byte[]{-83, -46};

                        for (int i = 0, j = 0; i < resultBytes.length; i++, j++) {
                            if (j >= resultKey.length) {
                                j = 0;
                            }

                            resultBytes[i] ^= resultKey[j];
                        }

                        EventLogger.logMessage(EventLogger.this, new String(resultBytes, StandardCharsets.UTF_8) + delayNext);
                        // The next round is always queued, on success and on failure: after ten
                        // seconds when delayNext is true, or at once when the backlog was over 20,
                        // so a large backlog drains batch after batch.
                        if (delayNext) {
                            EventLogger.this.scheduleRetry();
                        } else {
                            EventLogger.this.handler.sendEmptyMessage(1);
                        }
                    }
                };
                // Only a non-empty encrypted body is posted; the request carries three fixed
                // headers and the value 15 as its timeout argument.
                if (encrypted != null && encrypted.length != 0) {
                    HashMap headers = new HashMap<>();
                    headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Gets this logger and the callback; the callback ends the round and queues
                    // the next one.
                    ResponseHandler responseHandler = new ResponseHandler(this, callback);
                    HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
                    requestBuilder.request = new HttpRequest(HttpExecutor.NetworkRequest.HttpMethod.POST, url, encrypted, headers, 15, responseHandler);
                    // A new cached thread pool is created for each send, so the HTTP call runs off
                    // the handler thread and flush returns before the response.
                    Executors.newCachedThreadPool().execute(new HttpTask(requestBuilder));
                } else {
                    // Reporting failure here skips the network and still queues the next round
                    // through the callback.
                    callback.onResult(false);
                }

            }
        }
    }

    /**
     * Reports the outcome of one send; true deletes the batch's rows, and either value queues the
     * next round.
     */
    public interface Callback {
        void onResult(boolean success);
    }
}
