package ad.server.config;

import android.content.Context;
import android.util.Xml;

import com.tornerel.tax.log.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import ads.server.ProgressTrackingEvent;
import ads.server.TrackingEvent;
import billing.AdServerConfig;

/**
 * Loads a VAST document (an inline one: wrappers are not followed) into an AdServerConfig: the
 * first media file, the impression URLs and the tracking events. The callback hears the config
 * and the media URL, or null and null when the markup is no VAST or can't be read.
 */
public class VastLoader {

    public interface Callback {
        void onLoaded(AdServerConfig config, String mediaUrl);
    }

    public final Context context;
    /** Whether the player caches the video before it plays it; the loader itself downloads nothing. */
    public final boolean cacheVideo;
    /** Set once the markup was read as VAST. */
    public boolean attempted;

    public VastLoader(Context context, boolean cacheVideo) {
        this.context = context;
        this.cacheVideo = cacheVideo;
    }

    public void load(String markup, Callback callback, String creativeId, Context context) {
        if (markup == null || !markup.contains("<VAST")) {
            callback.onLoaded(null, null);
            return;
        }
        attempted = true;
        AdServerConfig config = new AdServerConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(markup));
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                String event = parser.getAttributeValue(null, "event");
                if ("MediaFile".equals(name)) {
                    String url = parser.nextText().trim();
                    if (config.mediaFile == null && !url.isEmpty()) {
                        config.mediaFile = url;
                    }
                } else if ("Impression".equals(name)) {
                    config.impressionUrls.add(parser.nextText().trim());
                } else if ("Tracking".equals(name) && event != null) {
                    String url = parser.nextText().trim();
                    switch (event) {
                        case "firstQuartile": config.firstQuartileEvents.add(new ProgressTrackingEvent(url)); break;
                        case "midpoint": config.midpointEvents.add(new ProgressTrackingEvent(url)); break;
                        case "thirdQuartile": config.thirdQuartileEvents.add(new ProgressTrackingEvent(url)); break;
                        case "complete": config.completeEvents.add(new TrackingEvent(url)); break;
                        case "close": case "closeLinear": config.closeEvents.add(new TrackingEvent(url)); break;
                        case "skip": config.skipEvents.add(new TrackingEvent(url)); break;
                        default: break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("InnerSDK", "VAST parse error " + e);
            callback.onLoaded(null, null);
            return;
        }
        callback.onLoaded(config, config.mediaFile);
    }
}
