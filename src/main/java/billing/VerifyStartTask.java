/*
 * Starts verification of one purchase. It wraps the service, call, purchase and callback in a
 * PurchaseVerifyCallback, and enqueues the verify call with a RetryCallbackAdapter built from that
 * call and callback.
 */
package billing;

import com.android.billingclient.api.Purchase;

import retry.RetryCallbackAdapter;
import retrofit2.Call;

import java.util.Objects;

public final class VerifyStartTask implements Runnable {
    public final BillingService service;
    public final Call verifyCall;
    public final Purchase purchase;
    public final ResultCallback callback;

    @Override
    public final void run() {
        Objects.requireNonNull(service);
        PurchaseVerifyCallback verifyCallback = new PurchaseVerifyCallback(service, verifyCall, purchase, callback);
        verifyCall.enqueue(new RetryCallbackAdapter(verifyCall, verifyCallback));
    }

    public VerifyStartTask(BillingService service, Call verifyCall, Purchase purchase, ResultCallback callback) {
        this.service = service;
        this.verifyCall = verifyCall;
        this.purchase = purchase;
        this.callback = callback;
    }
}
