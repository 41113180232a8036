package retry;

import java.io.IOException;

/**
 * The callback a request is sent with: it hands the outcome to a RetryableCallback, then lets it
 * decide whether to repeat.
 */
public final class RetryCallbackAdapter<T> implements n.f<T> {
    private final n.d<T> call;
    private final RetryableCallback callback;

    public RetryCallbackAdapter(n.d<T> call, RetryableCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onResponse(n.d<T> sent, n.y<T> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(call, response.body);
        } else {
            callback.onFailure(call, new IOException("HTTP " + response.raw.code()));
        }
        callback.retryVerify();
    }

    @Override
    public void onFailure(n.d<T> sent, Throwable t) {
        callback.onFailure(call, t);
        callback.retryVerify();
    }
}
