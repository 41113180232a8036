// Stand-in for a renamed video-cache library that no registry serves: the extra request headers
// for a source URL; this one adds none.
package lib.media.videocache.headers;

import java.util.HashMap;
import java.util.Map;

public class HeadersInjector {
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
