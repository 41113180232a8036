/*
 * OkHttp event listener factory that returns the same delegate listener for every call instead of
 * building one per call.
 */
package app.net;

import okhttp3.Call;
import okhttp3.EventListener;

public final class EventListenerFactory implements EventListener.Factory {
    public final EventListener delegate;

    public EventListenerFactory(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override public final EventListener create(Call call) {
	    return delegate;
    }
}
