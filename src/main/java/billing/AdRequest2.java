/*
 * Builds a BidInfo snapshot from a BannerAd's fields and its play config. It stores the snapshot
 * in a shared cache keyed by the ad id. It then starts the video activity with that same id.
 */
package billing;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.BannerAd;
import billing.AdResponse;
import billing.BidInfo;

public class AdRequest2 {
    public BannerAd banner;

    public AdRequest2(String adUnitId, String payload) {
        this.banner = new BannerAd(adUnitId, payload);
    }
    
    public void request() {
        BidInfo info = new BidInfo();
        info.id = this.banner.adId;
        info.width = this.banner.width;
        info.height = this.banner.height;
        info.bidPrice = this.banner.bidPrice;
        info.mediaType = this.banner.mediaType;
        info.creativeUrl = this.banner.creativeUrl;
        info.eventReporter = this.banner.eventReporter;
        info.adResponse = this.banner.response;
        info.listener = this.banner.listener;
        info.muted = this.banner.muted;
        info.serverConfig = this.banner.vastConfig;
        
        // Without a response or its ad config, the timing fields keep their BidInfo defaults.
        if (this.banner.response != null && this.banner.response.adConfig != null) {
            AdResponse.AdConfig config = this.banner.response.adConfig;
            if (config.playConfig != null) {
                // Durations in the play config are in milliseconds
                info.skipOffset = config.playConfig.skipTimeMs / 1000;
                // The close delay is fixed at 5 whatever the play config says.
                info.closeDelay = 5;
                info.maxDuration = config.playConfig.maxDurationMs / 1000;
                // totalDuration is copied unchanged, unlike the durations around it that are
                // divided by 1000.
                info.totalDuration = config.playConfig.totalDuration;
                info.showProgress = config.playConfig.progressMs / 1000;
                info.rewardAmount = config.playConfig.rewardValue;
            }
        }
        
        // The activity is given only the id, so the info is put in the cache under that id before
        // the activity starts.
        BannerAd.AdCache.Holder.instance.cache.put(info.id, info);
        TaxVideoActivity.start(this.banner.adId);
    }
}
