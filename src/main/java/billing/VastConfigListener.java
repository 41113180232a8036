/*
 * Receives the VastLoader result for a BannerAd and decides whether the ad loaded. A config with a
 * media file counts as success. Otherwise, content containing "<VAST" fails. Content starting with
 * "<" or mentioning mraid.js is flagged as MRAID and still succeeds. Anything else fails. On
 * success the config, which may be null, is stored and the listener is notified.
 */
package billing;

import com.google.gson.GsonBuilder;

import billing.AdResponse.SeatBid.Bid;
import billing.AdServerConfig;
import ad.server.config.VastLoader;
import billing.AdError;
import billing.AdJsonUtils;

public class VastConfigListener implements VastLoader.Callback {

    public final BannerAd bannerAd;
    public final VastLoader loader;
    public final long startTime;
    public final Bid bid;

    public VastConfigListener(BannerAd bannerAd, VastLoader loader, long startTime, Bid bid) {
        this.bannerAd = bannerAd;
        this.loader = loader;
        this.startTime = startTime;
        this.bid = bid;
    }

    @Override
    public void onLoaded(AdServerConfig adServerConfig, String mediaUrl) {
        AdJsonUtils.log("InnerSDK", "onVastVideoConfigurationPrepared " + (adServerConfig == null ? "null" : new GsonBuilder().registerTypeAdapterFactory(new AdServerConfig.AdapterFactory()).create().toJson(adServerConfig)));
        if (adServerConfig != null && adServerConfig.mediaFile != null) {
            if (bannerAd.eventReporter != null) {
                bannerAd.eventReporter.reportLoad("1002", 1, mediaUrl, startTime);
            }
        } else {
            // The failure report is sent only when the loader actually made an attempt.
            if (bannerAd.eventReporter != null && loader.attempted) {
                bannerAd.eventReporter.reportLoad("1002", 2, mediaUrl, startTime);
            }
            // This is checked before the "<" test below, because VAST XML also starts with "<" and
            // would otherwise be treated as MRAID.
            if (bid.adContent.contains("<VAST")) {
                if (bannerAd.listener != null) {
                    bannerAd.listener.onAdLoadFailed(new AdError(9, mediaUrl));
                }
                return;
            }
            // For example, content "<div>…</div>" with no media file ends here as MRAID, with
            // vastConfig set to null.
            if (bid.adContent.startsWith("<") || bid.adContent.contains("mraid.js")) {
                bannerAd.mraid = true;
            } else {
                if (bannerAd.listener != null) {
                    bannerAd.listener.onAdLoadFailed(new AdError(9, mediaUrl));
                }
                return;
            }
        }
        bannerAd.vastConfig = adServerConfig;
        if (bannerAd.listener != null) {
            bannerAd.listener.onAdLoaded();
        }
    }
}
