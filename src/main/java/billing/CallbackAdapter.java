/*
 * Wraps a TrackingCallback so that InnerTracker can pass it where a ResultHandler is expected.
 */
package billing;

import billing.ResultHandler;

public class CallbackAdapter implements ResultHandler {
    public final InnerTracker.TrackingCallback callback;

    public CallbackAdapter(InnerTracker.TrackingCallback callback) {
        this.callback = callback;
    }
}
