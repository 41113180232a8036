/*
 * Stores the purchase list on the billing object, then passes the same list, with the callback
 * given at construction, to connectionManager.verifyPurchases.
 */
package billing;

import java.util.List;

public final class ProductsResultHandler implements ResultCallback {
    public final BillingImpl billing;
    public final ResultCallback callback;

    @Override
    public final void onResult(Object obj) {
        List purchases = (List) obj;
        // The list is stored before verification so later steps, such as the pay-finish task
        // reading purchases.get(0), see it.
        billing.purchases = purchases;
        billing.connectionManager.verifyPurchases(purchases, callback);
    }

    public ProductsResultHandler(BillingImpl billingImpl, ResultCallback resultCallback) {
        this.billing = billingImpl;
        this.callback = resultCallback;

    }
}
