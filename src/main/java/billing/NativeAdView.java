/*
 * Turns a bid's ad markup into native assets, then tracks when the ad is really on screen and when
 * it is tapped. loadAd parses bid.adContent, checks the assets, reports the result to adListener
 * and queues SessionSetupTask on the main handler, which fills adSession, adEvents and
 * mediaEvents. Once VisibilityWatcher or the checkVisible loop decides the view is shown, it sets
 * visibleView and calls notifyShown, which sends impression and billing trackers. touchListener
 * acts on taps only after visibleView is set, opening the deeplink, fallback or click URL and
 * reporting click trackers once.
 */
package billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import billing.NativeResponse;
import billing.AdSdkConfig;
import billing.EventRecord;
import billing.EventReporter;
import billing.AdError;
import billing.StringReplacer;
import billing.AdJsonUtils;
import billing.ThreadManager;

public class NativeAdView extends NativeAdBase {

    /**
     * Set just before notifyShown is called; while it is null, touchListener ignores taps.
     */
    public ViewGroup visibleView;
    /**
     * Counts passing one-second checks and is never reset, so passes need not be consecutive.
     */
    public int checkCount;
    /**
     * Touch coordinates, view size and click time filled by touchListener and applied to the click
     * tracker URLs.
     */
    public EventRecord record = new EventRecord();
    /**
     * billSent and impressionSent let notifyShown send each tracker set only once; clickReported
     * does the same for click trackers.
     */
    public boolean billSent;
    public boolean impressionSent;
    public boolean clickReported;
    /**
     * Set by VisibilityWatcher so that only its first layout callback starts visibility tracking.
     */
    public boolean isShowing = false;

    /**
     * Filled on the main thread by SessionSetupTask; they stay null if session creation fails, so
     * users null-check them.
     */
    public i.h.a.a.a.c.b adSession;
    public i.h.a.a.a.c.a_2 adEvents;
    public i.h.a.a.a.c.o.b mediaEvents;

    public NativeAdView(String bid, String placementId) {
        super(bid, placementId);
    }


    /**
     * Returns true only when the markup parses, has at least one asset and validateAssets accepts
     * them; any throwable during parsing is reported to adListener as a load failure with code 3.
     */
    @Override
    public boolean loadAd() {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(bid.adContent);
            this.nativeResponse = NativeResponse.fromJson(jsonObject);
            int itemCount = nativeResponse.assets.size();
            // An empty asset list counts as no fill, and no assets are built.
            if (itemCount <= 0) {
                adListener.onAdLoadFailed(new AdError(3, "no fill, native is null"));
                return false;
            } else {
                assets = parseAssets();
                AdJsonUtils.log("InnerSDK", "parseAssets " + new Gson().toJson(assets));
                if (validateAssets(assets)) {
                    success = true;
                    adListener.onAdLoaded();
                    // Setup is only posted, so adSession is still null when loadAd returns.
                    setupAdSession();
                }
            }
        } catch (Throwable e) {
            success = false;
            adListener.onAdLoadFailed(new AdError(3, "no fill，adm parse error"));
        }
        return success;
    }

    // Re-checks the view every second; the impression is counted once it passed the check showDurationSec times
    public void checkVisible(final ViewGroup viewGroup) {
        ThreadManager.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("novaads", "checkVisible: " + ((adResponse != null && adResponse.adConfig != null && adResponse.adConfig.viewRule != null) ? adResponse.adConfig.viewRule.enabled : true) + "," + isViewShown(NativeAdView.this, viewGroup) + "," + AdJsonUtils.isViewValid(viewGroup, adResponse, bid.width, bid.height));
                // A missing viewRule counts as enabled, which means isViewShown must pass; with
                // the rule disabled, only isViewValid has to pass.
                if (!(adResponse != null && adResponse.adConfig != null && adResponse.adConfig.viewRule != null ? adResponse.adConfig.viewRule.enabled : true)
                        || isViewShown(NativeAdView.this, viewGroup)) {
                    if (AdJsonUtils.isViewValid(viewGroup, adResponse, bid.width, bid.height)) {
                        checkCount++;
                        // Without a viewRule the threshold is 0, so the first passing check
                        // counts; with showDurationSec 3, the third passing check triggers
                        // notifyShown.
                        if (checkCount >= (adResponse != null && adResponse.adConfig != null && adResponse.adConfig.viewRule != null ? adResponse.adConfig.viewRule.showDurationSec : 0)) {
                            visibleView = viewGroup;
                            notifyShown();
                        } else {
                            checkVisible(viewGroup);
                        }
                        return;
                    }
                }
                // A failing check reschedules itself with no limit, so the loop runs until the
                // view passes.
                checkVisible(viewGroup);
            }
        }, 1000L);
    }

    /**
     * Requires the view to be VISIBLE and shown through its ancestors, strictly larger than 100 by
     * 100 pixels (so 100 by 100 fails), and at least partly on screen according to
     * getGlobalVisibleRect.
     */
    public static boolean isViewShown(NativeAdView ad, View view) {
        boolean isVisible = false;
        boolean isShown = view.getVisibility() == View.VISIBLE && view.isShown();
        if (isShown) {
            final int width = view.getWidth();
            final int height = view.getHeight();
            boolean isValidWidth = width > 100;
            boolean isValidHeight = height > 100;
            if (isValidWidth && isValidHeight && view.getGlobalVisibleRect(new Rect())) {
                isVisible = true;
            }
        } else {
            AdJsonUtils.log("InnerSDK", "view is not visible");
        }
        return isVisible;
    }


    public void setupAdSession() {
        ThreadManager.getInstance().mainHandler.post(new SessionSetupTask(this));
    }


    /**
     * Sets the adOptions state to 1 and sends impression trackers, then billing trackers, each
     * guarded by its flag; onAdImpression still fires on every call. The session event is posted
     * to the main thread and is skipped while adEvents is null.
     */
    public void notifyShown() {

        ThreadManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adEvents != null) {
                    adEvents.b();
                }
            }
        });

        adOptions.setState(1);
        if (!impressionSent && this.bid != null) {
            EventReporter.sendAll(TorneRelAds.getContext(), this.bid.impTrackers, "ad-imp");
            EventReporter.sendEvent(TorneRelAds.getContext(), bid.trackUrlPrefix, "IMP", 0L, this.adResponse);
            impressionSent = true;
        }

        if (!billSent && this.bid != null) {
            EventReporter.sendAll(TorneRelAds.getContext(), this.bid.billTrackers, "ad-bill");
            EventReporter.sendEvent(TorneRelAds.getContext(), bid.trackUrlPrefix, "BILL", 0L, this.adResponse);
            billSent = true;
        }

        Log.i("InnerSDK", "onShown");
        if (adListener != null) {
            adListener.onAdImpression();
        }

    }

    /**
     * A non-empty deeplink wins: it is opened if isAppInstalled accepts it, otherwise the fallback
     * is opened if set. With neither, clickUrl is routed by scheme: market: through an ACTION_VIEW
     * intent, http and https through openBrowser, and anything else through openIntentUrl. Errors
     * are only logged.
     */
    public void handleClick(Context context, String clickUrl, String source, String placementId) {

        String marketUrl = bid.deeplink;
        String fallbackUrl = bid.fallback;

        if (!TextUtils.isEmpty(marketUrl)) {

            if (AdJsonUtils.isAppInstalled(context, marketUrl)) {
                AdJsonUtils.openUrl(context, marketUrl);
                return;
            } else if (!TextUtils.isEmpty(fallbackUrl)) {//not-installed
                AdJsonUtils.openUrl(context, fallbackUrl);
                return;
            }
        }

        try {
            if (clickUrl.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(clickUrl));
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (clickUrl.startsWith("http")) {
                openBrowser(context, clickUrl, source, placementId);
            } else {
                openIntentUrl(context, clickUrl);
            }
        } catch (Throwable throwable) {
            AdJsonUtils.log("InnerSDK", "onJumpAction:" + throwable.getMessage());
        }

    }


    /**
     * Records down and up coordinates; on ACTION_UP it acts only if the ad was shown and its
     * visibleView is still visible. Returns true for every event, consuming it.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                record.downX = String.valueOf((int) event.getX());
                record.downY = String.valueOf((int) event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                record.upX = String.valueOf((int) event.getX());
                record.upY = String.valueOf((int) event.getY());
                record.height = String.valueOf(v.getHeight());
                record.width = String.valueOf(v.getWidth());
                record.clickTime = String.valueOf(System.currentTimeMillis());

                LogUtil.d("CoordinateInfo", "the coordinate info " + record.toString());
                if (visibleView == null) {//no render
                    return true;
                }
                boolean showstate = isViewShown(NativeAdView.this, visibleView);

                if (!showstate) {
                    return true;
                }

                // Exceptions from here on are swallowed, so a failure skips the remaining steps
                // without any log.
                try {
                    Object tag = v.getTag();
                    if (tag instanceof String) {// support inner privacy tag
                        // A tap on a view tagged this way opens the privacy URL and is not
                        // reported as a click.
                        if ("tp_inner_privacy_tag".equals(tag)) {
                            openBrowser(v.getContext(), AdSdkConfig.getPrivacyUrl(), "", placementId);
                            return true;
                        }
                    }
                    TaxInnerMediaView innerMediaView = mediaView;
                    if (innerMediaView != null) {
                        i.h.a.a.a.c.o.b viewMediaEvents = innerMediaView.mediaEvents;
                        if (viewMediaEvents != null && innerMediaView.adSession != null) {
                            viewMediaEvents.a(i.h.a.a.a.c.o.a_2.CLICK);
                        }
                    }

                    ArrayList<String> clickUrls = new ArrayList<String>();

                    collectClickUrls(nativeResponse, clickUrls);

                    // Without click URLs nothing more happens: no navigation, listener call or
                    // tracking.
                    if (clickUrls.size() == 0) {
                        return true;
                    }

                    Log.v("InnerSDK", "onClick");
                    AdJsonUtils.log("InnerSDK", "onClick :" + clickUrls.get(0));
                    // Only the first collected URL is opened.
                    handleClick(v.getContext(), clickUrls.get(0), adOptions.extra, placementId);

                    if (null != adListener) {
                        adListener.onAdClicked();
                    }

                    ArrayList<String> originalClickUrls = bid.clickTrackers;

                    // Later taps still navigate and call onAdClicked, but click trackers go out
                    // once per instance.
                    if (clickReported || bid == null) {
                        return true;
                    }
                    Context context = TorneRelAds.getContext();
                    // Tracker URLs are rewritten with the recorded touch data before they are
                    // sent.
                    List<String> clickTrackUrls = StringReplacer.replace(originalClickUrls, record);
                    EventReporter.sendAll(context, clickTrackUrls, "");
                    JSONObject data = EventReporter.toJson(record);
                    EventReporter.sendEventWithExtras(context, bid.trackUrlPrefix, "CLICK", 0L, adResponse, data, null);
                    clickReported = true;
                } catch (Exception e) {
                }
            }
            return true;
        }
    };

}
