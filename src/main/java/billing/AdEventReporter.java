/*
 * Builds one JSON event per call, stamped with the current time, the placement id and this
 * reporter's request id, and hands it to the core singleton's event sender. Each report method
 * first asks isBlocked whether the event name is on the configured block list, and returns without
 * sending anything when it is. The request id links every event from one reporter: the
 * one-argument constructor makes a fresh random UUID, and the two-argument constructor takes one
 * from the caller. A JSONException while building a payload is rethrown as an unchecked
 * RuntimeException.
 */
package billing;

import com.tornerel.tax.core.TorneRelAdsCore;

import billing.AdSdkConfig;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter {

    /**
     * Written into the "request" key of every event this instance sends. It is public and mutable,
     * so a later change applies to all events sent after it.
     */
    public String requestId;
    public String pid;

    public AdEventReporter( String pid) {
        // A new random id for each instance made through this constructor, unlike the two-argument
        // constructor, which keeps the caller's id.
        this.requestId = UUID.randomUUID().toString();
        this.pid = pid;
    }

    public void reportEvent1004() {
        if (isBlocked("1004")) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", "1004");
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportEvent1006(float x, float y) {
        if (isBlocked("1006")) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", "1006");
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            eventData.put("x", x);
            eventData.put("y", y);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The caller's errorCode goes into the payload unchanged, under the key "errorCode".
     */
    public void reportEvent1005(int errorCode) {
        if (isBlocked("1005")) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", "1005");
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            eventData.put("errorCode", errorCode);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportEvent1007(long startTime) {
        if (isBlocked("1007")) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", "1007");
            // Elapsed milliseconds since startTime. For example, a startTime 1500 ms before now
            // gives 1500. The clock is read again for event_time, so that stamp can be slightly
            // later than the end of the measured span.
            eventData.put("loaded_Time", System.currentTimeMillis() - startTime);
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A generic result event whose name the caller chooses, so the block check below also uses
     * that name. It carries msg, errorCode and the time elapsed since startTime.
     */
    public void reportLoad(String eventName, int errorCode, String msg, long startTime) {
        if (isBlocked(eventName)) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", eventName);
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            eventData.put("msg", msg);
            eventData.put("errorCode", errorCode);
            // For example, a startTime of 5000 and a current time of 7500 give a downloadTime of
            // 2500.
            eventData.put("downloadTime", System.currentTimeMillis() - startTime);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // An event is not reported when its name is in the configured block list
    public final boolean isBlocked(String eventName) {
        // The list is fetched again on every check and nothing is cached here. When it is empty
        // the loop does not run, nothing is blocked, and a null eventName is not dereferenced.
        JSONArray blockedEvents = AdSdkConfig.getBlockedEvents();
        for (int i = 0; i < blockedEvents.length(); i++) {
            try {
                // The match ignores case, so an entry "abc" blocks an event named "ABC". The first
                // match returns at once.
                if (eventName.equalsIgnoreCase(blockedEvents.getString(i))) {
                    return true;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * Sends only the four common keys, with a name chosen by the caller.
     */
    public void reportEvent(String eventName) {
        if (isBlocked(eventName)) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event_name", eventName);
            eventData.put("event_time", System.currentTimeMillis());
            eventData.put("pid", this.pid);
            eventData.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getDataFlyer().sendEvent(eventData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets a caller reuse an existing request id, so its events group with those of another
     * reporter.
     */
    public AdEventReporter(String pid, String requestId) {
        this.pid = pid;
        this.requestId = requestId;
    }

}
