package billing;

import android.util.Log;

public final class RetryConnectTask implements Runnable {
    public final BillingImpl billing;

    public RetryConnectTask(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void run() {
        BillingImpl billingImpl = this.billing;
        // Gives up with 1017 when retries are used up, verifying has stopped, or the flow is
        // paused.
        if (billingImpl.retryCount >= billingImpl.verifyMaxRetry || !billingImpl.isVerifying || billingImpl.isPaused) {
            Log.w("EeveeBillingImpl", "max retries, finish flow");
            billingImpl.reportError(1017, null);
            return;
        }
        billingImpl.retryCount++;
        // Each retry reruns the pending task after 10000 ms, and retryCount goes up by one each
        // time.
        billingImpl.handler.postDelayed(billingImpl.pendingTask, 10000L);
    }
}
