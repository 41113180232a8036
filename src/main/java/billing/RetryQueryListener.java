/*
 * Wraps a SKU details listener so that failed queries are retried before the wrapped listener sees
 * them. Success and final failures are both forwarded unchanged.
 */
package billing;

import java.util.List;

public final class RetryQueryListener implements i.b.a.a.l_2 {
    public final i.b.a.a.l_2 listener;
    public final BillingService connectionManager;
    public final int retryCount;
    public final String productType;
    public final List skus;

    public RetryQueryListener(BillingService connectionManager, int retryCount, String productType, List skus, i.b.a.a.l_2 listener) {
        this.connectionManager = connectionManager;
        this.retryCount = retryCount;
        this.productType = productType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public final void a(i.b.a.a.g_2 billingResult, List skuDetailsList) {
        // A non-zero code is retried only while retryCount is below apiMaxRetry, and the posted
        // task returns here without calling the wrapped listener. For example, with apiMaxRetry 3,
        // retryCount 2 posts a retry, while retryCount 3 falls through and forwards the failure.
        if (billingResult.a != 0) {
            BillingImpl billing = connectionManager.billing;
            if (retryCount < billing.apiMaxRetry) {
                connectionManager.handler.postDelayed(new RetryQueryTask(connectionManager, productType, skus, listener, retryCount), billing.apiRetryDelayMills);
                return;
            }
        }
        listener.a(billingResult, skuDetailsList);
    }
}
