package billing;

import android.util.Log;

import java.util.Collections;

/**
 * 待处理订单处理器。
 *
 */
public final class PendingPurchaseHandler implements ResultCallback {
    public final BillingImpl billing;

    public PendingPurchaseHandler(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void onResult(Object obj) {
        Integer errCode = (Integer) obj;
        BillingImpl billingImpl = this.billing;
        // Code 1011 ends the flow here: an earlier purchase is still processing, so no query
        // starts.
        if (errCode == 1011) {
            Log.w("EeveeBillingImpl", "in-app pay, previous purchases still in processing.");
            billingImpl.reportError(1011, "previous purchase still in processing");
            return;
        }
        // Any other code, 1010 included, falls through to a query for the single product at
        // attempt 0.
        if (errCode == 1010) {
            Log.d("EeveeBillingImpl", "in-app pay, no pending purchases.");
        }
        String productType = billingImpl.productType;
        String productId = billingImpl.productId;
        Log.d("EeveeBillingImpl", "query sku");
        billingImpl.connectionManager.querySkuDetails(productType, Collections.singletonList(productId), new SkuDetailsHandler(billingImpl), 0);
    }
}
