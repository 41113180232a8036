/*
 * Loads a banner ad from an ad response. It takes the first bid of the first seat bid and reports
 * failure through the listener when that bid has no ad content. Otherwise it hands the content to
 * a VastLoader, whose callback, VastConfigListener, decides whether the ad loaded and sets
 * vastConfig and mraid. It also holds a process-wide AdCache of BidInfo entries keyed by string.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;

import billing.AdResponse;
import billing.AdResponse.SeatBid.Bid;
import billing.BidInfo;
import billing.AdServerConfig;
import ad.server.config.VastLoader;
import billing.AdError;
import billing.AdJsonUtils;
import billing.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

public class BannerAd extends BaseAd {
    public Bid bid; // 当前广告的出价
    public int attempts;
    public boolean enabled = false;
    public AdResponse response;
    public String template;
    public boolean mraid;
    public AdEventReporter eventReporter;
    public AdServerConfig vastConfig;
    // Handed on to the player through BidInfo (AdRequest2.request).
    public int width;
    public int height;
    public float bidPrice;
    public String mediaType;
    public String creativeUrl;
    public boolean muted;

    public BannerAd(String adId, String payload) {
        super(adId, payload);
    }

    public final void loadAd(AdResponse adResponse) {
        // Only the first seat bid and its first bid are used, so an empty list throws
        // IndexOutOfBoundsException instead of reporting a failure.
        bid = adResponse.seatBids.get(0).bids.get(0);
        if (bid.adContent == null) {
            listener.onAdLoadFailed(new AdError(1002,
                "adm is null"));
            return;
        }
        Log.v("InnerSDK", "fullscreen download video start");
        // Passed to the callback so that load reports carry the time loading began.
        final long startTime = System.currentTimeMillis();
        Context context = TorneRelAds.getContext();
        AdJsonUtils.checkNotNull(context, "context cannot be null");
        AdJsonUtils.checkNotNull(context, "context cannot be null");
        final VastLoader loader = new VastLoader(context, true);
        loader.load(bid.adContent, new VastConfigListener(this, loader,
            startTime, bid), null,
            TorneRelAds.getContext());
    }

    public static class AdCache {

        /**
         * The initial capacity is 2, and the map grows as entries are added.
         */
        public Map<String, BidInfo> cache = new HashMap<>(2);

        public static class Holder {
            /**
             * The JVM builds this only when Holder is first accessed, which makes creation lazy
             * and thread-safe.
             */
            public static final AdCache instance = new AdCache();
        }
    }
}
