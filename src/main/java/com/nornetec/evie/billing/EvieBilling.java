/*
 * Billing contract: initAsync loads the listed SKUs and inAppPayAsync starts a purchase from an
 * Activity, optionally with user and order ids. Results come to the given listener. The verify
 * URL, the verify and API retry counts, and the API retry delay can each be set.
 */
package com.nornetec.evie.billing;

import android.app.Activity;

import java.util.List;

public interface EvieBilling {
    void initAsync(List<String> skuList, BillingResponseListener billingResponseListeners);
    void inAppPayAsync(Activity activity, String sku, BillingResponseListener billingResponseListeners);
    void inAppPayAsync(Activity activity, String sku, String userId, String orderId,
                       BillingResponseListener billingResponseListeners);

    void resumeInAppPay();

    void setVerifyUrl(String url);
    String getVerifyUrl();
    void setVerifyMaxRetry(int maxRetry);
    int getVerifyMaxRetry();

    void setApiMaxRetry(int maxRetry);
    int getApiMaxRetry();
    void setApiRetryDelayMills(long delayMills);
    long getApiRetryDelayMills();
}
