/*
 * On a connection result, posts a RetryInitTask carrying the same attempt and result. The delay is
 * apiRetryDelayMills of the wrapped BillingImpl, and that task reconnects with attempt plus one.
 */
package billing;

import i.b.a.a.g_2;

/**
 * 延迟后重新连接的结果处理器。
 *
 */
public final class QueryResultHandler implements ResultCallback {

    public final BillingService billing;
    public final int attempt;

    @Override
    public final void onResult(Object obj) {
        g_2 billingResult = (g_2) obj;
        billing.handler.postDelayed(new RetryInitTask(billing, attempt, billingResult), billing.billing.apiRetryDelayMills);
    }

    public QueryResultHandler(BillingService billing, int attempt) {
        this.billing = billing;
        this.attempt = attempt;

    }
}
