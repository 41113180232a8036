package billing;

/**
 * No-operation implementation of TrackingCallback for simple tracking tasks.
 */
public class NoopTrackingCallback implements InnerTracker.TrackingCallback {
    /**
     * Both outcomes are dropped, so a failed tracking request is not reported anywhere.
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
