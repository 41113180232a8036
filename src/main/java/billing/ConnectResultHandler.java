/*
 * Turns a connection result code into one of two outcomes: code 0 is reported to the billing
 * object at once, and any other code posts a RetryConnectTask on its handler 10 ms later.
 */
package billing;

/**
 * 连接结果处理器。
 *
 */
public final class ConnectResultHandler implements ResultCallback {
    public final BillingImpl billing;

    @Override
    public final void onResult(Object obj) {
        Integer errCode = (Integer) obj;
        if (errCode == 0) {
            billing.reportError(0, null);
        } else {
            billing.handler.postDelayed(new RetryConnectTask(billing), 10L);
        }
    }

    public ConnectResultHandler(BillingImpl billing) {
        this.billing = billing;
    }
}
