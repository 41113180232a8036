package billing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.util.ArrayList;

/**
 * The base of a native ad (NativeAdView): its bid and response, the native response that loadAd
 * parses from the bid's markup, the assets extracted from it, and how a click opens its link.
 */
public abstract class NativeAdBase {
    /**
     * A compile-time constant, inlined wherever it is used.
     */
    public static final int INITIAL = 0;

    public final String adId;
    public final String placementId;
    public AdResponse adResponse;
    public AdResponse.SeatBid.Bid bid;
    public NativeResponse nativeResponse;
    public AdListener adListener;
    public NativeAssets assets;
    public final AdState adOptions = new AdState();
    public TaxInnerMediaView mediaView;

    public NativeAdBase(String adId, String placementId) {
        this.adId = adId;
        this.placementId = placementId;
    }

    /**
     * Parses the bid's markup and checks its assets; true when the ad is loaded.
     */
    public abstract boolean loadAd();

    /**
     * The ad's assets, by the ids that NativeResponse gives them.
     */
    public NativeAssets parseAssets() {
        NativeAssets assets = new NativeAssets();
        for (NativeResponse.Asset asset : nativeResponse.assets) {
            if (asset.id == 100) {
                assets.title = asset.title.text;
            } else if (asset.id == 402) {
                assets.desc = asset.text.text;
            } else if (asset.id == 412) {
                assets.callToAction = asset.text.text;
            } else if (asset.id == 201) {
                assets.iconUrl = asset.image.url;
            } else if (asset.id == 203) {
                assets.imageUrl = asset.image.url;
            }
        }
        return assets;
    }

    /**
     * An ad needs at least its title; one without it throws, which loadAd reports as no fill.
     */
    public boolean validateAssets(NativeAssets assets) {
        if (assets == null || TextUtils.isEmpty(assets.title)) {
            throw new IllegalArgumentException("native ad has no title");
        }
        return true;
    }

    public void collectClickUrls(NativeResponse response, ArrayList<String> clickUrls) {
        if (response != null && response.link != null && !TextUtils.isEmpty(response.link.url)) {
            clickUrls.add(response.link.url);
        }
    }

    /**
     * Opens the URL in the SDK's in-app browser.
     */
    public void openBrowser(Context context, String url, String source, String placementId) {
        if (!TextUtils.isEmpty(url)) {
            TaxBrowser.start(context, url);
        }
    }

    /**
     * Opens an intent: URL (or any other scheme) with the app that takes it.
     */
    public void openIntentUrl(Context context, String url) throws Exception {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class NativeAssets {
        public String title;
        public String desc;
        public String callToAction;
        public String iconUrl;
        public String imageUrl;
        /** A video asset's URL; the native responses give none yet. */
        public String video;
    }

    /**
     * The ad's state (1 once shown) and the source that its clicks carry.
     */
    public static class AdState {
        public int state = INITIAL;
        public String extra = "";

        public void setState(int state) {
            this.state = state;
        }
    }
}
