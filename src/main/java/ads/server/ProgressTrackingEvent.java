package ads.server;

/**
 * A VAST tracking URL sent at a point of the video's progress (a quartile).
 */
public class ProgressTrackingEvent extends TrackingEvent {
    public ProgressTrackingEvent(String url) {
        super(url);
    }
}
