package billing;

import java.util.List;

public final class ProductsResultHandler implements ResultCallback {
    public final BillingImpl billing;
    public final ResultCallback handler;

    @Override
    public final void onResult(Object obj) {
        List purchases = (List) obj;
        BillingImpl billingImpl = this.billing;
        ResultCallback callback = this.handler;
        // Purchases are stored before verifying, because InAppPayFinishTask later reports the
        // first entry of this list.
        billingImpl.purchases = purchases;
        billingImpl.connectionManager.verifyPurchases(purchases, callback);
    }

    public ProductsResultHandler(BillingImpl billingImpl, ResultCallback resultCallback) {
        this.billing = billingImpl;
        this.handler = resultCallback;

    }
}
