/*
 * Handles the product-details result for the product being bought. A nonzero result code reports
 * 1005, and an empty list reports 1004. Otherwise the first product is passed to launchBilling
 * with the stored activity and ids.
 */
package billing;

import android.util.Log;

import java.util.List;
import java.util.Objects;

public final class SkuDetailsHandler implements i.b.a.a.l_2 {
    public final BillingImpl billing;

    @Override
    public final void a(i.b.a.a.g_2 result, List list) {
        Objects.requireNonNull(billing);
        if (result.a != 0) {
            Log.e("EeveeBillingImpl", "sku query error. " + result.b);
            billing.reportError(1005, "sku query error");
        } else if (list.isEmpty()) {
            Log.e("EeveeBillingImpl", "sku not found");
            billing.reportError(1004, "sku not found");
        } else {
            Log.d("EeveeBillingImpl", "sku found" + billing.productId);
            i.b.a.a.k_2 productDetails = (i.b.a.a.k_2) list.get(0);
            Log.d("EeveeBillingImpl", "launch billing");
            billing.connectionManager.launchBilling(billing.activity, productDetails, 0, billing.accountId, billing.profileId, new LaunchBillingHandler(billing));
            Log.d("EeveeBillingImpl", "reset verify worker");
            // After launching, arms the verify worker: isVerifying on, isPaused off, retryCount
            // reset. pendingTask is then posted to run after 10 seconds, and b pauses it when an
            // update brings purchased items.
            billing.isVerifying = true;
            billing.isPaused = false;
            billing.retryCount = 0;
            billing.handler.postDelayed(billing.pendingTask, 10000L);
        }
    }

    public SkuDetailsHandler(BillingImpl billing) {
        this.billing = billing;
    }
}
