package billing;

/**
 * No-operation implementation of TrackingCallback for progress tracking.
 */
public class NoopProgressCallback implements InnerTracker.TrackingCallback {
    /**
     * Progress tracking results are discarded; nothing reacts to success or failure.
     */
    @Override
    public void onSuccess(String result) {
        // No operation
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // No operation
    }
}
