package retry;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback a request is sent with: it hands the outcome to a RetryableCallback, then lets it
 * decide whether to repeat.
 */
public final class RetryCallbackAdapter<T> implements Callback<T> {
    private final Call<T> call;
    private final RetryableCallback callback;

    public RetryCallbackAdapter(Call<T> call, RetryableCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> sent, Response<T> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(call, response.body());
        } else {
            callback.onFailure(call, new IOException("HTTP " + response.code()));
        }
        callback.retryVerify();
    }

    @Override
    public void onFailure(Call<T> sent, Throwable t) {
        callback.onFailure(call, t);
        callback.retryVerify();
    }
}
