package ad.engine.core.banner.mraid.bridge;

/**
 * Constants of the MRAID bridge.
 */
public class MraidConstants {
    public static final String TAG = "MraidView";
}
