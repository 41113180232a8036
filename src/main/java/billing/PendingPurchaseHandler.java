/*
 * Decides whether a new in-app payment may go on after pending purchases were checked.
 * CONSUME_FAILED logs a warning and ends the flow with an error report. Any other code moves on;
 * 1010 is also logged as no pending purchases.
 */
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
        if (errCode == BillingImpl.CONSUME_FAILED) {
            Log.w("EeveeBillingImpl", "in-app pay, previous purchases still in processing.");
            billing.reportError(BillingImpl.CONSUME_FAILED, "previous purchase still in processing");
            return;
        }
        if (errCode == 1010) {
            Log.d("EeveeBillingImpl", "in-app pay, no pending purchases.");
        }
        Log.d("EeveeBillingImpl", "query sku");
        // Only the single stored product id is queried. The attempt count starts at 0, and
        // SkuDetailsHandler receives the outcome.
        billing.connectionManager.querySkuDetails(billing.productType, Collections.singletonList(billing.productId), new SkuDetailsHandler(billing), 0);
    }
}
