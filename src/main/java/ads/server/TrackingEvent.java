package ads.server;

/**
 * A VAST tracking URL.
 */
public class TrackingEvent {
    public final String url;

    public TrackingEvent(String url) {
        this.url = url;
    }
}
