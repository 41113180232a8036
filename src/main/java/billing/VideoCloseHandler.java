package billing;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import app.video.controls.VideoControls;

/**
 * Handler for video close button clicks
 */
public class VideoCloseHandler implements VideoControls.ControlCallback {
    public final TaxVideoActivity activity;

    /**
     * Create a new VideoCloseHandler
     */
    public VideoCloseHandler(TaxVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * This control unpauses the activity and resumes playback if the player is stopped. Nothing
     * here finishes the activity.
     */
    @Override
    public void onCloseClick() {
        // Handle close button click
        TaxVideoActivity.setPaused(activity, false);
        if (activity.mediaView != null && !activity.mediaView.isPlaying()) {
            activity.mediaView.resume();
        }
    }
}
