/*
 * Re-issues a SKU details query with the same arguments and a retry count one higher. A chain
 * started at 0 therefore runs with counts 1, 2 and 3.
 */
package billing;

import java.util.List;

public final class QueryRetryTask implements Runnable {

    public final BillingService connectionManager;
    public final String productType;
    public final List skus;
    public final i.b.a.a.l_2 listener;
    public final int retryCount;

    public QueryRetryTask(BillingService connectionManager, String productType, List skus, i.b.a.a.l_2 listener, int retryCount) {
        this.connectionManager = connectionManager;
        this.productType = productType;
        this.skus = skus;
        this.listener = listener;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        connectionManager.querySkuDetails(productType, skus, listener, retryCount + 1);
    }
}
