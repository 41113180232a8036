package ads.server;

import billing.AdServerConfig;

/**
 * What a VAST tracking URL is sent with: the ad's media file (the URL's asset).
 */
public class TrackingParams {
    public String assetUri;

    public static TrackingParams create(AdServerConfig config) {
        TrackingParams params = new TrackingParams();
        params.assetUri = config.mediaFile;
        return params;
    }
}
