/*
 * Each run builds a ConsumeListener from the task's retry count, purchase, result and callback,
 * then either reports straight to it or hands it, with consumeParams, to the client's g call along
 * with a 30000 ms value. Both early branches end in the listener's e method, so its handling runs
 * even when g is never reached or returns null.
 */
package billing;

import com.android.billingclient.api.Purchase;

import i.b.a.a.j0;

/**
 * Sends the consume request for consumeParams. Every branch reports to a ConsumeListener, so the
 * retry and error mapping runs even when the request is not started.
 */
public final class ConsumePurchaseTask implements Runnable {
    public final BillingService connectionManager;
    public final i.b.a.a.h_2 consumeParams;
    public final int retryCount;
    public final Purchase purchase;
    public final Integer result;
    public final ResultCallback callback;

    public ConsumePurchaseTask(BillingService connectionManager, i.b.a.a.h_2 consumeParams,
                              int retryCount, Purchase purchase, Integer result,
                              ResultCallback callback) {
        this.connectionManager = connectionManager;
        this.consumeParams = consumeParams;
        this.retryCount = retryCount;
        this.purchase = purchase;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ConsumeListener listener = new ConsumeListener(connectionManager, retryCount, purchase, result, callback);
        // The cast throws ClassCastException when connectionManager.client is not an i.b.a.a.d,
        // before the listener hears anything.
        i.b.a.a.d client = (i.b.a.a.d) connectionManager.client;
        // When client.a() is false, g is skipped and the listener gets i.b.a.a.z.h with
        // consumeParams.a.
        if (!client.a()) {
            listener.e(i.b.a.a.z.h, consumeParams.a);
        } else if (client.g(new i.b.a.a.i0(client, consumeParams, listener), 30000L, new j0(listener, consumeParams), client.c()) == null) {
            // A null result from g is passed on to the listener with client.e() as its first
            // argument.
            listener.e(client.e(), consumeParams.a);
        }
    }
}
