package retry;

import retrofit2.Call;

/**
 * Repeats the request of source: a clone of its call is sent, and its outcome goes to callback.
 */
public final class RetryRequestTask implements Runnable {
    private final RetryableCallback source;
    private final RetryableCallback callback;

    public RetryRequestTask(RetryableCallback source, RetryableCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
        Call next = source.call.clone();
        source.call = next;
        next.enqueue(new RetryCallbackAdapter<>(next, callback));
    }
}
