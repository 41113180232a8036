// Stand-in for a renamed video-cache library that no registry serves: its logger, through slf4j.
package lib.media.videocache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheLogs {
    public static final Logger LOGGER = LoggerFactory.getLogger("VideoCache");
}
