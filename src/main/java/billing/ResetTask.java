/*
 * Reports setup finished to the service's listener with code 0 and no message. It throws
 * NullPointerException if that listener is null.
 */
package billing;

/**
 * 通知设置完成的任务。
 *
 */
public final class ResetTask implements Runnable {

    public final BillingService billing;

    @Override
    public final void run() {
        this.billing.listener.onSetupFinished(0, null);
    }

    public ResetTask(BillingService billing) {
        this.billing = billing;

    }
}
