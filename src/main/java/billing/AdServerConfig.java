package billing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ads.server.ProgressTrackingEvent;
import ads.server.TrackingEvent;

/**
 * A loaded VAST ad (ad.server.config.VastLoader): its media file and its tracking URLs.
 */
public class AdServerConfig {
    /** The media file's URL, or null when the VAST document has none. */
    public String mediaFile;
    public List<String> impressionUrls = new ArrayList<>();
    public List<ProgressTrackingEvent> firstQuartileEvents = new ArrayList<>();
    public List<ProgressTrackingEvent> midpointEvents = new ArrayList<>();
    public List<ProgressTrackingEvent> thirdQuartileEvents = new ArrayList<>();
    public List<TrackingEvent> completeEvents = new ArrayList<>();
    public List<TrackingEvent> closeEvents = new ArrayList<>();
    public List<TrackingEvent> skipEvents = new ArrayList<>();

    /**
     * Gson factory for the config's JSON form (the load log): every field is plain, so Gson's own
     * adapters write it.
     */
    public static class AdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return null;
        }
    }
}
