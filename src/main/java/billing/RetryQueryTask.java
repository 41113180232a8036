package billing;

import i.b.a.a.l_2;

import java.util.List;

/**
 * Runs a product query again after a delay, for the same type, list and listener.
 */
public final class RetryQueryTask implements Runnable {

    public final BillingService billing;
    public final String productType;
    public final List skuList;
    public final l_2 callback;
    public final int attempt;

    @Override
    public final void run() {
        BillingService billingService = this.billing;
        String str = this.productType;
        List list = this.skuList;
        l_2 skuDetailsResponseListener = this.callback;
        // Attempt is raised here, so a task scheduled after attempt n queries as attempt n + 1.
        int i = this.attempt + 1;
        billingService.querySkuDetails(str, list, skuDetailsResponseListener, i);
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
