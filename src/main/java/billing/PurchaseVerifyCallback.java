/*
 * Interprets the verify server's answer for one purchase and decides whether to retry the call or
 * finish by consuming the purchase. onSuccess and onFailure only set shouldRetry and resultCode.
 * retryVerify then acts on those fields: it either schedules another request on the main handler
 * after retryDelayMillis, or calls consumePurchase with the stored resultCode.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.nornetec.evie.billing.network.VerifyResponse;
import com.nornetec.evie.billing.network.VerifyResponsePayload;

import retry.AppExecutors;
import retry.DispatchTask;
import retry.RetryRequestTask;
import retry.RetryableCallback;
import retrofit2.Call;

public class PurchaseVerifyCallback extends RetryableCallback {
    public final BillingService service;
    public final Purchase purchase;
    public final ResultCallback callback;

    public PurchaseVerifyCallback(BillingService service, Call call, Purchase purchase, ResultCallback callback) {
        super(call);
        this.service = service;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Call call, Object o) {
        VerifyResponse body = (VerifyResponse) o;
        VerifyResponsePayload payload = body.payload;
        // Retry is the default. A failed body with retries left keeps it true and leaves
        // resultCode unchanged.
        this.shouldRetry = true;
        if (body.success) {
            // purchaseState 2 keeps retrying until the limit and then ends with 5. State 1 ends at
            // once with 6, and any other state ends with 9.
            int purchaseState = payload.purchaseState;
            if (purchaseState == 2) {
                if (!this.isRetryLimitReached()) {
                    return;
                }

                this.shouldRetry = false;
                this.resultCode = 5;
                Log.w(BillingService.TAG, "verify server failed with pay status:" + purchaseState);
            } else {
                this.shouldRetry = false;
                if (purchaseState == 1) {
                    this.resultCode = 6;
                    Log.w(BillingService.TAG, "verify server failed with pay status:" + purchaseState);
                } else {
                    this.resultCode = 9;
                    Log.i(BillingService.TAG, "purchase verify succeed");
                }
            }
        } else if (this.isRetryLimitReached()) {
            this.shouldRetry = false;
            this.resultCode = 8;
            Log.w(BillingService.TAG, "verify server failed");
        }

    }

    @Override
    public void retryVerify() {
        // Another request is scheduled only while shouldRetry is set, the limit is not reached and
        // retryCount is below MAX_RETRIES; retryCount rises by one for each scheduled attempt.
        if (this.shouldRetry && !this.isRetryLimitReached()) {
            Log.w(BillingService.TAG, "verify purchase retries " + this.retryCount);
            if (this.retryCount < MAX_RETRIES) {
                this.retryCount++;
                Log.d(RetryableCallback.TAG, "Retry Request for " + this.retryCount + " out of " + MAX_RETRIES);
                AppExecutors executors = AppExecutors.getInstance();
                RetryRequestTask retryTask = new RetryRequestTask(this, this);
                executors.mainHandler.postDelayed(new DispatchTask(executors, retryTask), this.retryDelayMillis);
            }
        } else {
            // The verification outcome becomes the consume result, starting at zero consume
            // retries, and the countdown callback is passed along.
            this.service.consumePurchase(this.purchase, this.resultCode, this.callback, 0);
        }

    }

    @Override
    public void onFailure(Call call, Throwable e) {
        Log.w(BillingService.TAG, "verify server failed:\n" + e);
        // A network failure at the retry limit ends with code 7; otherwise the call is marked for
        // another try.
        if (this.isRetryLimitReached()) {
            this.resultCode = 7;
            this.shouldRetry = false;
        } else {
            this.shouldRetry = true;
        }

    }

}
