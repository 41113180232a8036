/*
 * Failure callback for launchBilling's connection. While retries is below billing.apiMaxRetry, it
 * posts a PurchaseRetryTask on the service's main-thread handler after billing.apiRetryDelayMills,
 * carrying the same activity, product and ids. At the cap it passes the failing result to next, or
 * drops it when next is null.
 */
package billing;

public final class PurchaseRetryCallback implements ResultCallback {
    public final BillingService service;

    public final int retries;

    public final android.app.Activity activity;

    public final i.b.a.a.k_2 productDetails;

    public final String accountId;

    public final String profileId;

    public final ResultCallback next;

    @Override
    public final void onResult(Object o) {
        i.b.a.a.g_2 result = (i.b.a.a.g_2) o;
        BillingImpl billing = service.billing;
        if (retries < billing.apiMaxRetry) {
            service.handler.postDelayed(new PurchaseRetryTask(service, activity, productDetails, retries, accountId, profileId, next), billing.apiRetryDelayMills);
        } else if (next != null) {
            next.onResult(result);
        }
    }

    public PurchaseRetryCallback(BillingService service, int retries, android.app.Activity activity, i.b.a.a.k_2 productDetails, String accountId, String profileId, ResultCallback next) {
        this.service = service;
        this.retries = retries;
        this.activity = activity;
        this.productDetails = productDetails;
        this.accountId = accountId;
        this.profileId = profileId;
        this.next = next;
    }
}
