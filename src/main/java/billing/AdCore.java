package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;

import org.json.JSONObject;

import app.ads.mraid.MraidView;
import app.ads.view.AdView2;

/**
 * The banner behind an AdView2: it loads an ad response, shows the creative in a web view inside
 * the AdView2 and reports the impression, clicks and landing-page jumps.
 */
public class AdCore {
    public final String adUnitId;
    public final AdView2 container;
    public final String orientation;
    public AdListener listener;
    /** The banner's width and height in dp, used unless useDefaultOptions (the view fills the AdView2). */
    public int widthDp;
    public int heightDp;
    public boolean useDefaultOptions = true;

    public AdResponse response;
    public AdResponse.SeatBid.Bid bid;
    public AdEventReporter eventReporter;
    public MraidView mraidView;
    public boolean layoutHandled;
    public boolean impressionReported;
    public boolean clicked;
    public boolean clickReported;
    public boolean autoJumpReported;

    public AdCore(String adUnitId, AdView2 container, String orientation) {
        this.adUnitId = adUnitId;
        this.container = container;
        this.orientation = orientation;
    }

    /**
     * Loads the ad response (JSON): a response with no creative fails with 1001; otherwise the
     * creative's web view is made on the main thread (LoadWebViewTask).
     */
    public void loadAd(String payload) {
        try {
            response = AdResponse.fromJson(new JSONObject(payload));
            bid = response.seatBids.get(0).bids.get(0);
        } catch (Exception e) {
            bid = null;
        }
        if (bid == null || bid.adContent == null) {
            if (listener != null) {
                listener.onAdLoadFailed(new AdError(1001, "payload is null"));
            }
            return;
        }
        eventReporter = new AdEventReporter(adUnitId);
        new Handler(Looper.getMainLooper()).post(new LoadWebViewTask(this));
    }

    /**
     * An MRAID creative gets the MRAID view, which runs the creative's mraid:// commands.
     */
    public static void loadMraid(AdCore core) {
        ads.mraid.core.view.MraidView view = new ads.mraid.core.view.MraidView(core.container.getContext(),
                ads.mraid.core.view.MraidView.ExpandMode.ENABLED,
                ads.mraid.core.view.MraidView.CloseButtonVisibility.AD_CONTROLLED,
                ads.mraid.core.view.MraidView.PlacementType.INLINE);
        core.setupView(core.mraidView = view);
        view.setLoadListener(new WebAdListener(core));
    }

    /**
     * Puts the creative's view, sized by the options, in the AdView2 in place of an earlier one.
     */
    public void setupView(MraidView view) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!useDefaultOptions) {
            float density = view.getResources().getDisplayMetrics().density;
            width = (int) (widthDp * density + 0.5f);
            height = (int) (heightDp * density + 0.5f);
        }
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    /**
     * Shows the creative in parent (it is there once set up); the impression counts once it has
     * been there for the ad's view-rule time (AdShowTask).
     */
    public void showIn(ViewGroup parent) {
        if (mraidView.getParent() == null) {
            parent.addView(mraidView);
        }
        container.postDelayed(new AdShowTask(container), response.adConfig.viewRule.showDurationSec * 1000L);
    }

    /**
     * Shows the creative in the AdView2 and reports the impression once: impression and bill
     * trackers, IMP and BILL events, then the listener.
     */
    public void show() {
        if (mraidView.getParent() == null) {
            container.addView(mraidView);
        }
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        Context context = container.getContext();
        EventReporter.sendAll(context, bid.impTrackers, "IMP");
        EventReporter.sendAll(context, bid.billTrackers, "BILL");
        EventReporter.sendEvent(context, bid.trackUrlPrefix, "IMP", 0L, response);
        EventReporter.sendEvent(context, bid.trackUrlPrefix, "BILL", 0L, response);
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * Opens a landing page through the click-URL routing, as the SDK's browser does: redirects
     * are followed, web pages open in the browser, other links in the app that takes them.
     */
    public void openLandingPage(Context context, String url, String requestId, String unitId) {
        LogUtil.iv("InnerSDK", "landing page " + url + " request " + requestId + " unit " + unitId);
        new UrlRouter(EnumSet.copyOf(BrowserWebViewClient.ACTIONS), new UrlRouter.UrlActionListener() {
            @Override
            public void onAction(String urlHint, UrlHandlingAction action) {
                LogUtil.iv("InnerSDK", "landing page opened by " + action + ": " + urlHint);
            }

            @Override
            public void onResult(String urlHint, UrlHandlingAction action) {
                LogUtil.iv("InnerSDK", "landing page not opened: " + urlHint);
            }
        }, UrlRouter.defaultHandlerState, false, requestId).open(context, url, true);
    }
}
