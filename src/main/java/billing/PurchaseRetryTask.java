/*
 * Re-runs a billing launch after a delay. It keeps every argument of the failed attempt, and run
 * passes retryCount + 1 so that the retry limit checked in BillingService.launchBilling is
 * reached.
 */
package billing;

import android.app.Activity;

public final class PurchaseRetryTask implements Runnable {
    public final BillingService connectionManager;
    /**
     * Holds the Activity until the task runs or is removed from the handler.
     */
    public final Activity activity;
    public final i.b.a.a.k_2 productDetails;
    public final int retryCount;
    public final String accountId, profileId;
    public final ResultCallback callback;

    public PurchaseRetryTask(BillingService connectionManager, Activity activity,
                              i.b.a.a.k_2 productDetails, int retryCount, String accountId,
                              String profileId, ResultCallback callback) {
        this.connectionManager = connectionManager;
        this.activity = activity;
        this.productDetails = productDetails;
        this.retryCount = retryCount;
        this.accountId = accountId;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The same activity, product details, ids and callback are reused, so a retry targets
        // exactly the same purchase.
        connectionManager.launchBilling(activity, productDetails, retryCount + 1, accountId, profileId, callback);
    }
}
