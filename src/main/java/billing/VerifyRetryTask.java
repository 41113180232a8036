/*
 * Periodic verify step. When verification is on and not paused, it queries and consumes purchases
 * with a ConnectResultHandler; otherwise it only logs that verifying was cancelled.
 */
package billing;

import android.util.Log;

public final class VerifyRetryTask implements Runnable {
    public final BillingImpl billing;

    @Override
    public final void run() {
        if (billing.isVerifying && !billing.isPaused) {
            Log.d("EeveeBillingImpl", "verifying, retries " + billing.retryCount);
            billing.queryAndConsumePurchases(new ConnectResultHandler(billing));
        } else {
            Log.d("EeveeBillingImpl", "verifying cancelled");
        }
    }

    public VerifyRetryTask(BillingImpl billing) {
        this.billing = billing;
    }
}
