/*
 * Calls startConnection again with attempt plus one and the stored result object, so each run
 * raises the count by one.
 */
package billing;

import i.b.a.a.g_2;

/**
 * 重试连接任务。
 *
 */
public final class RetryInitTask implements Runnable {

    public final BillingService billing;
    public final int attempt;
    public final g_2 callback;

    @Override
    public final void run() {
        this.billing.startConnection(this.attempt + 1, this.callback);
    }

    public RetryInitTask(BillingService billing, int attempt, g_2 callback) {
        this.billing = billing;
        this.attempt = attempt;
        this.callback = callback;

    }
}
