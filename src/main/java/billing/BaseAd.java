package billing;

import billing.AdListener;

public abstract class BaseAd {

    public String adType;
    public String adId;
    /**
     * Not set by the constructor; callers assign it after construction.
     */
    public AdListener listener;

    public BaseAd(String adId, String adType) {
        this.adType = adType;
        this.adId = adId;
    }

}
