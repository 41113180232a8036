package billing;

import android.util.Log;

import billing.AdJsonUtils;
import billing.BannerAd;
import billing.AdResponse;
import billing.AdEventReporter;
import org.json.JSONObject;

public class AdLoadTask implements Runnable {
    public final AdRequest2 request;

    public AdLoadTask(AdRequest2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        BannerAd banner = this.request.banner;
        // A do-nothing listener is installed so every later failure report has a target.
        if (banner.listener == null) {
            banner.listener = new AdListener();
        }
        
        // The checks stop at the first failure. A null id and an empty id both fail with 1000.
        // AdRequest2 hands the ad unit id and the payload in as the banner's adId and payload.
        if (banner.adId == null || banner.adId.length() <= 0) {
            banner.listener.onAdLoadFailed(new AdError(1000, "adUnitId is null"));
            return;
        }
        
        if (banner.payload == null || banner.payload.length() <= 0) {
            banner.listener.onAdLoadFailed(new AdError(1001, "payload is null"));
            return;
        }

        Log.v("InnerSDK", "fullscreen loadStart");
        AdJsonUtils.log("InnerSDK", "payload:" + banner.payload + " adUnitId:" + banner.adId);
        // Parsing happens before the bid check, and a null parse result also fails with 1001.
        try {
            banner.response = AdResponse.fromJson(new JSONObject(banner.payload));
        } catch (Exception e) {
            banner.response = null;
        }
        banner.eventReporter = new AdEventReporter(banner.adId);
        
        // The payload must contain at least one seat bid with at least one bid
        if (banner.response == null 
            || banner.response.seatBids == null 
            || banner.response.seatBids.size() <= 0 
            || banner.response.seatBids.get(0).bids == null 
            || banner.response.seatBids.get(0).bids.size() <= 0) {
            banner.listener.onAdLoadFailed(new AdError(1001, "payload is null"));
            return;
        }

        // Any exception while loading the response is reported as code 8 instead of being thrown.
        try {
            banner.loadAd(banner.response);
        } catch (Exception e) {
            banner.listener.onAdLoadFailed(new AdError(8, "payload parse error"));
        }
    }
}
