package billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

/**
 * Reports exactly one code to callback per consume sequence: 0 on success, otherwise a mapped
 * failure code after the retries run out.
 */
public final class ConsumeListener implements i.b.a.a.i_2 {
    public final ResultCallback callback;
    public final BillingService connectionManager;
    public final int retryCount;
    public final Purchase purchase;
    public final Integer retryTag;

    public ConsumeListener(BillingService connectionManager, int retryCount, Purchase purchase, Integer retryTag, ResultCallback callback) {
        this.connectionManager = connectionManager;
        this.retryCount = retryCount;
        this.purchase = purchase;
        this.retryTag = retryTag;
        this.callback = callback;
    }

    @Override
    public final void e(i.b.a.a.g_2 result, String purchaseToken) {
        int code;
        BillingService service = this.connectionManager;
        int retry = this.retryCount;
        Purchase purchase = this.purchase;
        Integer tag = this.retryTag;
        ResultCallback callback = this.callback;
        if (result.a == 0) {
            Log.i(BillingService.TAG, "consume ok");
            code = 0;
        } else {
            BillingImpl billing = service.billing;
            // Every failure is retried first, including 5 and 8. The codes are mapped only once
            // retry reaches apiMaxRetry. Codes other than 5 and 8 are passed on as 4.
            if (retry < billing.apiMaxRetry) {
                service.handler.postDelayed(new ConsumeRetryTask(service, purchase, tag, callback, retry), billing.apiRetryDelayMills);
                return;
            } else if (result.a == 5) {
                Log.e(BillingService.TAG, "consumeAsync with error: " + result.b);
                code = BillingImpl.CONSUME_FAILED;
            } else if (result.a == 8) {
                Log.e(BillingService.TAG, "consumeAsync item not owned");
                code = BillingImpl.CONSUME_ITEM_NOT_OWN;
            } else {
                Log.e(BillingService.TAG, "consumeAsync with error: " + result.b);
                code = 4;
            }
        }
        callback.onResult(code);
    }
}
