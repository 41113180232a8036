/*
 * Receives the result of a consume call for one purchase and turns it into a single integer for
 * the callback. On success it reports 0. On failure it retries through a ConsumeRetryTask posted
 * on BillingService's handler after apiRetryDelayMills, and once retries run out it maps the
 * billing code to an error code.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

public final class ConsumeListener implements i.b.a.a.i_2 {
    public final ResultCallback callback;
    public final BillingService connectionManager;
    public final int retryCount;
    public final Purchase purchase;
    /**
     * Not read here; it is handed unchanged to each ConsumeRetryTask.
     */
    public final Integer result;

    public ConsumeListener(BillingService connectionManager, int retryCount, Purchase purchase, Integer result, ResultCallback callback) {
        this.connectionManager = connectionManager;
        this.retryCount = retryCount;
        this.purchase = purchase;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void e(i.b.a.a.g_2 billingResult, String purchaseToken) {
        int code;
        if (billingResult.a == 0) {
            Log.i(BillingService.TAG, "consume ok");
            code = 0;
        } else {
            BillingImpl billing = connectionManager.billing;
            // Every failure is retried first, including 5 and 8. The codes are mapped only once
            // retryCount reaches apiMaxRetry. Codes other than 5 and 8 are passed on as 4.
            if (retryCount < billing.apiMaxRetry) {
                connectionManager.handler.postDelayed(new ConsumeRetryTask(connectionManager, purchase, result, callback, retryCount), billing.apiRetryDelayMills);
                return;
            } else if (billingResult.a == 5) {
                Log.e(BillingService.TAG, "consumeAsync with error: " + billingResult.b);
                code = BillingImpl.CONSUME_FAILED;
            } else if (billingResult.a == 8) {
                Log.e(BillingService.TAG, "consumeAsync item not owned");
                code = BillingImpl.CONSUME_ITEM_NOT_OWN;
            } else {
                Log.e(BillingService.TAG, "consumeAsync with error: " + billingResult.b);
                code = 4;
            }
        }
        // The callback gets one of 0, 1011, 1013 or 4. For example, with apiMaxRetry 3, a listener
        // holding retryCount 3 that receives code 8 reports 1013, while one holding retryCount 2
        // posts a retry and reports nothing.
        callback.onResult(code);
    }
}
