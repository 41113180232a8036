/*
 * Handles a failed product query. While attempt is below apiMaxRetry, it posts a QueryRetryTask
 * after apiRetryDelayMills. Otherwise it gives the last result to the callback with a null list.
 */
package billing;

import i.b.a.a.g_2;
import i.b.a.a.l_2;

import java.util.List;

/**
 * 重试处理器。
 *
 */
public final class RetryDelayHandler implements ResultCallback {

    public final BillingService billing;
    public final int attempt;
    public final String productType;
    public final List skus;
    public final l_2 callback;

    @Override
    public final void onResult(Object obj) {
        g_2 billingResult = (g_2) obj;
        BillingImpl billingImpl = billing.billing;
        // Example: with apiMaxRetry 2, attempts 0 and 1 schedule another query, and attempt 2
        // reports. The callback sees the result only when retries give up, never on an
        // intermediate failure.
        if (attempt < billingImpl.apiMaxRetry) {
            billing.handler.postDelayed(new QueryRetryTask(billing, productType, skus, callback, attempt), billingImpl.apiRetryDelayMills);
        } else {
            callback.a(billingResult, null);
        }
    }

    public RetryDelayHandler(BillingService billing, int attempt, String productType, List skus, l_2 callback) {
        this.billing = billing;
        this.attempt = attempt;
        this.productType = productType;
        this.skus = skus;
        this.callback = callback;

    }
}
