/*
 * Schedules another verification round 10 seconds later. The flow ends with code 1017 once
 * retryCount reaches verifyMaxRetry, or when verification has stopped or been paused.
 */
package billing;

import android.util.Log;

public final class RetryConnectTask implements Runnable {
    public final BillingImpl billing;

    public RetryConnectTask(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void run() {
        if (billing.retryCount >= billing.verifyMaxRetry || !billing.isVerifying || billing.isPaused) {
            Log.w("EeveeBillingImpl", "max retries, finish flow");
            billing.reportError(1017, null);
            return;
        }
        // Example: with verifyMaxRetry 3, counts 0, 1 and 2 each post again, and at 3 the flow
        // ends.
        billing.retryCount++;
        billing.handler.postDelayed(billing.pendingTask, 10000L);
    }
}
