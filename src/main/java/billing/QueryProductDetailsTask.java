package billing;

import com.google.android.gms.internal.play_billing.zzb;

import i.b.a.a.c;
import i.b.a.a.d;
import i.b.a.a.g0;
import i.b.a.a.g_2;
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
        BillingService billingService = this.billing;
        o productDetailsParams = this.request;
        int i = this.attempt;
        String str = this.productType;
        List list = this.skuList;
        l_2 skuDetailsResponseListener = this.callback;
        c billingClient = billingService.client;
        // Every outcome, including the three local failures below, goes through this listener, so
        // all of them get the same retry handling.
        RetryQueryListener retryQueryListener = new RetryQueryListener(billingService, i, str, list, skuDetailsResponseListener);
        d clientImpl = (d) billingClient;
        // When the client reports not connected, the task fails at once with an empty list instead
        // of sending a request.
        if (!clientImpl.a()) {
            g_2 billingResult = z.h;
            ArrayList emptyList = new ArrayList<>();
            retryQueryListener.a(billingResult, emptyList);
        } else if (!clientImpl.o) {
            zzb.zzo("BillingClient", "Querying product details is not supported.");
            g_2 billingResult2 = z.m;
            ArrayList emptyList2 = new ArrayList<>();
            retryQueryListener.a(billingResult2, emptyList2);
        } else if (clientImpl.g(new g0(clientImpl, productDetailsParams, retryQueryListener), 30000L, new h0(retryQueryListener), clientImpl.c()) == null) {
            g_2 billingResult3 = clientImpl.e();
            ArrayList emptyList3 = new ArrayList<>();
            retryQueryListener.a(billingResult3, emptyList3);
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
