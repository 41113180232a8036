package retry;

import retrofit2.Call;

/**
 * Outcome of a request that may be repeated. Each reply goes to onSuccess or onFailure, which set
 * shouldRetry and resultCode; retryVerify then repeats the request or ends it. The limit is 3
 * repeats after the first request.
 */
public abstract class RetryableCallback {
    public static final String TAG = "RetryableCallback";
    public static final int MAX_RETRIES = 3;

    /** The request last sent; a repeat sends a clone of it. */
    public Call call;
    public boolean shouldRetry;
    public int resultCode;
    public int retryCount;
    public long retryDelayMillis = 1000L;

    protected RetryableCallback(Call call) {
        this.call = call;
    }

    public boolean isRetryLimitReached() {
        return retryCount >= MAX_RETRIES;
    }

    /** A 2xx reply with its body. */
    public abstract void onSuccess(Call call, Object body);

    /** No reply, a reply that is not 2xx, or a body that does not map. */
    public abstract void onFailure(Call call, Throwable t);

    public abstract void retryVerify();
}
