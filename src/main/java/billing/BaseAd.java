/*
 * Base for ads, holding the ad id, raw payload and a result listener.
 */
package billing;

import billing.AdListener;

public abstract class BaseAd {

    public String payload;
    public String adId;
    public AdListener listener;

    public BaseAd(String adId, String payload) {
        this.payload = payload;
        this.adId = adId;
    }

}
