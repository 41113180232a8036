/*
 * Checks the result of launching the billing page. When its field a is nonzero, it logs field b
 * and reports code 1003 with a fixed message. A zero value reports nothing from here.
 */
package billing;

import android.util.Log;

import i.b.a.a.g_2;

/**
 * 启动支付页结果回调处理
 *
 */
public final class LaunchBillingHandler implements ResultCallback {
    public final BillingImpl billing;

    @Override
    public final void onResult(Object obj) {
        g_2 billingResult = (g_2) obj;
        if (billingResult.a != 0) {
            Log.e("EeveeBillingImpl", "launch billing error. " + billingResult.b);
            billing.reportError(1003, "launch billing error");
        }
    }

    public LaunchBillingHandler(BillingImpl billingImpl) {
        this.billing = billingImpl;

    }
}
