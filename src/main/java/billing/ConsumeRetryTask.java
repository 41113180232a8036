/*
 * Re-enters BillingService.consumePurchase with the same purchase, result code and callback, and
 * retry count plus one, so the next attempt logs and carries the higher count.
 */
package billing;

import com.android.billingclient.api.Purchase;

public final class ConsumeRetryTask implements Runnable {
    public final BillingService service;

    public final Purchase purchase;

    public final Integer result;

    public final ResultCallback callback;

    public final int retries;

    @Override
    public final void run() {
        service.consumePurchase(purchase, result, callback, retries + 1);
    }

    public ConsumeRetryTask(BillingService service, Purchase purchase, Integer result, ResultCallback callback, int retries) {
        this.service = service;
        this.purchase = purchase;
        this.result = result;
        this.callback = callback;
        this.retries = retries;
    }
}
