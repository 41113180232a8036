package app.ads.mraid;

import billing.EventRecord;

/**
 * What a creative's web view reports to the ad that shows it.
 */
public class MraidEvents {

    public interface Listener {
        void onVisible(boolean visible);

        void onReady();

        void onClicked(EventRecord record);

        /** The creative navigates to url. */
        void onJump(String url);
    }
}
