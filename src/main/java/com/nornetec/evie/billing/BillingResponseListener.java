/*
 * Callbacks for billing setup and in-app payment results; every method is empty, so subclasses
 * override only what they need.
 */
package com.nornetec.evie.billing;

import java.util.List;

public abstract class BillingResponseListener {
    public void onInitDone(int state, List<SkuDetails> skuDetails) {}

    public void onInitError(int codeState, String message) {
    }

    public void onInAppPayFinished(int state, PurchaseDetails purchaseDetails) {
    }

    public void onInAppPayError(int codeState, String message) {
    }
}
