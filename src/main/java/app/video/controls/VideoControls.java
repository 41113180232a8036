package app.video.controls;

/**
 * The video ad's on-screen controls.
 */
public interface VideoControls {
    /**
     * Told when the controls are closed and the video goes on.
     */
    interface ControlCallback {
        void onCloseClick();
    }
}
