/*
 * Handles the result code of the startup purchase query. Code 1010 is logged as no pending
 * purchases, and every code, 1010 included, is then passed to reportError with no message.
 */
package billing;

import android.util.Log;

/**
 * 初始化时查询结果处理器。
 *
 */
public final class InitQueryHandler implements ResultCallback {
    public final BillingImpl billing;

    public InitQueryHandler(BillingImpl billing) {
        this.billing = billing;
    }

    @Override
    public final void onResult(Object obj) {
        Integer errCode = (Integer) obj;
        if (errCode == 1010) {
            Log.d("EeveeBillingImpl", "init query, no pending purchases");
        }
        billing.reportError(errCode, null);
    }
}
