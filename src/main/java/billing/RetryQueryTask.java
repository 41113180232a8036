/*
 * Re-runs querySkuDetails with the same product type, list and callback and with attempt plus one.
 * Example: a task built with attempt 1 queries with attempt 2, which is the count any retry check
 * in querySkuDetails will see next.
 */
package billing;

import i.b.a.a.l_2;

import java.util.List;

public final class RetryQueryTask implements Runnable {

    public final BillingService billing;
    public final String productType;
    public final List skuList;
    public final l_2 callback;
    public final int attempt;

    @Override
    public final void run() {
        billing.querySkuDetails(productType, skuList, callback, attempt + 1);
    }

    public RetryQueryTask(BillingService billing, String productType, List skuList,
                   l_2 callback, int attempt) {
        this.billing = billing;
        this.productType = productType;
        this.skuList = skuList;
        this.callback = callback;
        this.attempt = attempt;

    }
}
