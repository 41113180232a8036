package billing;

import com.android.billingclient.api.Purchase;

import i.b.a.a.j0;

/**
 * Re-issues a consume request for purchaseTask. Every branch reports to listener2, so the retry
 * and error mapping runs even when the request is not started.
 */
public final class ConsumeRetryTask2 implements Runnable {
    public final BillingService connectionManager;
    public final i.b.a.a.h_2 purchaseTask;
    public final int retryCount;
    public final Purchase purchase;
    public final Integer retryTag;
    public final ResultCallback callback;

    public ConsumeRetryTask2(BillingService connectionManager, i.b.a.a.h_2 purchaseTask,
                              int retryCount, Purchase purchase, Integer retryTag,
                              ResultCallback callback) {
        this.connectionManager = connectionManager;
        this.purchaseTask = purchaseTask;
        this.retryCount = retryCount;
        this.purchase = purchase;
        this.retryTag = retryTag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BillingService service = this.connectionManager;
        i.b.a.a.h_2 task2 = this.purchaseTask;
        int retry = this.retryCount;
        Purchase purchase = this.purchase;
        Integer tag = this.retryTag;
        ResultCallback callback = this.callback;
        i.b.a.a.c client2 = service.client;
        // retryCount is handed on unchanged, so this task does not itself count as an attempt.
        ConsumeListener listener2 = new ConsumeListener(service, retry, purchase, tag, callback);
        i.b.a.a.d client3 = (i.b.a.a.d) client2;
        if (!client3.a()) {
            listener2.e(i.b.a.a.z.h, task2.a);
        } else if (client3.g(new i.b.a.a.i0(client3, task2, listener2), 30000L, new j0(listener2, task2), client3.c()) == null) {
            listener2.e(client3.e(), task2.a);
        }
    }
}
