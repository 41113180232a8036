/*
 * Handles events from an AdCore's MraidView. A click marks the core as clicked and notifies the
 * listener. On the first click only, it fires the bid's click trackers, rewritten by
 * StringReplacer with the event record, and sends a CLICK event. A navigation after a click opens
 * the landing page. A navigation before any click is not followed and is reported once as
 * AUTO_JUMP with the ad HTML attached. Visibility and ready events are ignored.
 */
package billing;

import android.util.Log;

import app.ads.mraid.MraidEvents;
import billing.AdJsonUtils;
import billing.StringReplacer;
import billing.EventRecord;
import billing.EventReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAdListener implements MraidEvents.Listener {
    public final AdCore core;

    public WebAdListener(AdCore core) {
        this.core = core;
    }

    @Override
    public void onVisible(boolean visible) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onClicked(EventRecord record) {
        Log.v("InnerSDK", "onClicked");
        core.clicked = true;
        if (core.listener != null) {
            core.listener.onAdClicked();
        }
        ArrayList<String> urls = core.bid.clickTrackers;
        // The listener hears every click, but this flag stops the trackers and CLICK event from
        // firing again.
        if (!core.clickReported) {
            EventReporter.sendAll(core.mraidView.getContext(), StringReplacer.replace(
                urls, record), "");
            JSONObject jsonObject = EventReporter.toJson(record);
            EventReporter.sendEventWithExtras(core.mraidView.getContext(), core.bid.trackUrlPrefix,
                "CLICK", 0L, core.response, jsonObject, null);
            core.clickReported = true;
        }
    }

    @Override
    public void onJump(String url) {
        AdJsonUtils.log("InnerSDK", "onJump :" + url);
        // Navigations to "data:text" URLs are ignored entirely.
        if (url.startsWith("data:text")) {
            return;
        }
        // Without a prior click the navigation counts as automatic, so it is not opened.
        if (core.clicked) {
            core.openLandingPage(core.container.getContext(), url,
                core.eventReporter.requestId, core.eventReporter.pid);
        } else {
            if (!core.autoJumpReported) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("html", core.bid.adContent);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                EventReporter.sendEventWithExtras(core.mraidView.getContext(),
                    core.bid.trackUrlPrefix, "AUTO_JUMP", 0L,
                    core.response, jsonObject, null);
                core.autoJumpReported = true;
            }
        }
    }
}
