/*
 * Passes the Integer result unchanged to reportError with no message, so every code, 0 included,
 * is forwarded.
 */
package billing;

/**
 * 将结果转发回调函数。
 *
 */
public final class ForwardResultHandler implements ResultCallback {

    public final BillingImpl billing;

    public ForwardResultHandler(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void onResult(Object obj) {
        billing.reportError((Integer) obj, null);
    }
}
