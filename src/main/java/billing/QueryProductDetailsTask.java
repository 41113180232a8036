/*
 * Runnable that sends one product-details request through the billing client. Every outcome goes
 * to a RetryQueryListener built from this task's attempt, product type, list and callback.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import i.b.a.a.d;
import i.b.a.a.g0;
import i.b.a.a.h0;
import i.b.a.a.l_2;
import i.b.a.a.o;
import i.b.a.a.z;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品详情，结果交给重试监听器处理。
 */
public final class QueryProductDetailsTask implements Runnable {

    public final BillingService billing;
    public final o request;
    public final int attempt;
    public final String productType;
    public final List skuList;
    public final l_2 callback;

    @Override
    public final void run() {
        RetryQueryListener retryQueryListener = new RetryQueryListener(billing, attempt, productType, skuList, callback);
        d clientImpl = (d) billing.client;
        // When clientImpl.a() is false, the listener is called at once with z.h and an empty list,
        // and no request is sent.
        if (!clientImpl.a()) {
            retryQueryListener.a(z.h, new ArrayList<>());
        } else if (!clientImpl.o) {
            zzb.zzo("BillingClient", "Querying product details is not supported.");
            retryQueryListener.a(z.m, new ArrayList<>());
        } else if (clientImpl.g(new g0(clientImpl, request, retryQueryListener), 30000L, new h0(retryQueryListener), clientImpl.c()) == null) {
            retryQueryListener.a(clientImpl.e(), new ArrayList<>());
        }
    }

    public QueryProductDetailsTask(BillingService billing, o request, int attempt, String productType, List skuList, l_2 callback) {
        this.billing = billing;
        this.request = request;
        this.attempt = attempt;
        this.productType = productType;
        this.skuList = skuList;
        this.callback = callback;

    }
}
