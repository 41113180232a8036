/*
 * Mutable holder of public fields that groups one ad's Bid, its AdResponse, listener, event
 * reporter and server config with display and playback flags such as size, muting, looping and
 * timeout. It has no behavior; every field is filled by its users.
 */
package billing;

import billing.AdServerConfig;
import billing.AdListener;
import billing.AdEventReporter;

public class BidInfo {
    public String id;
    public int width;
    public int height;
    public AdResponse.SeatBid.Bid bid;

    public boolean closable;
    public boolean loop;
    public boolean autoPlay;
    public boolean muted;
    public int timeout;
    public int position;
    public int duration;
    public AdServerConfig serverConfig;
    public AdListener listener;
    public AdResponse adResponse;
    public AdEventReporter eventReporter;
    public String clickUrl;
    public float bidPrice;
    public String mediaType;
    public String creativeUrl;
    // Play times in seconds, from the response's play config.
    public int skipOffset;
    public int closeDelay;
    public int maxDuration;
    public int totalDuration;
    public int showProgress;
    public int rewardAmount;
}
