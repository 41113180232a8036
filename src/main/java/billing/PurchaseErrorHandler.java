/*
 * Ignores the result object and always reports code 1014 with no message.
 */
package billing;

/**
 * 购买错误处理器。
 *
 */
public final class PurchaseErrorHandler implements ResultCallback {

    public final BillingImpl billing;

    public PurchaseErrorHandler(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void onResult(Object obj) {
        billing.reportError(1014, null);
    }
}
