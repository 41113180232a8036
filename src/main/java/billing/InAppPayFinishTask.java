/*
 * Runnable that closes a billing flow. It logs which flow finished, and for a pending pay it also
 * cancels the queued pending task and clears the verifying and paused flags. It then notifies the
 * listener and finally resets payState.
 */
package billing;

import android.util.Log;

import com.nornetec.evie.billing.BillingResponseListener;

/**
 * 支付完成任务。
 *
 */
public final class InAppPayFinishTask implements Runnable {

    public final BillingImpl billing;
    public final int code;
    public final String msg;

    @Override
    public final void run() {
        if (billing.payState == BillingImpl.STATE_INIT_QUERY) {
            Log.d("EeveeBillingImpl", "init query done");
        } else if (billing.payState == BillingImpl.STATE_PENDING_PAY) {
            Log.d("EeveeBillingImpl", "in-app pay done");
            // Removing the pending task keeps a queued retry from running after the flow has
            // ended.
            billing.handler.removeCallbacks(billing.pendingTask);
            billing.isVerifying = false;
            billing.isPaused = false;
        }
        BillingResponseListener responseListener = billing.listener;
        // An init query only logs here. The listener hears back only for a pending pay.
        if (responseListener != null && billing.payState == BillingImpl.STATE_PENDING_PAY) {
            // 小于 10 的结果码表示支付完成，其余为支付错误
            if (code < 10) {
                PurchaseDetailsImpl purchaseDetails;
                if (!billing.purchases.isEmpty()) {
                    purchaseDetails = new PurchaseDetailsImpl(billing.purchases.get(0));
                } else {
                    purchaseDetails = null;
                }
                responseListener.onInAppPayFinished(code, purchaseDetails);
            } else {
                responseListener.onInAppPayError(code, msg);
            }
        }
        // The reset runs in every state, even with no listener, so a later task sees STATE_NONE
        // and notifies no one.
        billing.payState = BillingImpl.STATE_NONE;
    }

    public InAppPayFinishTask(BillingImpl billing, int errCode, String msg) {
        this.billing = billing;
        this.code = errCode;
        this.msg = msg;
    }
}
