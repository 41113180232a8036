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
        BillingImpl billingImpl = this.billing;
        int errCode = this.code;
        String msg = this.msg;
        // State 3 is an in-app payment. Only then are the pending verify task and both flags
        // cleared.
        int payState = billingImpl.payState;
        if (payState == 2) {
            Log.d("EeveeBillingImpl", "init query done");
        } else if (payState == 3) {
            Log.d("EeveeBillingImpl", "in-app pay done");
            billingImpl.handler.removeCallbacks(billingImpl.pendingTask);
            billingImpl.isVerifying = false;
            billingImpl.isPaused = false;
        }
        BillingResponseListener responseListener = billingImpl.listener;
        // Listeners are notified only in state 3. Results in state 2 reach no listener here.
        if (responseListener != null && billingImpl.payState == 3) {
            // 小于 10 的结果码表示支付完成，其余为支付错误
            if (errCode < 10) {
                BillingResponseListener finishListener;
                PurchaseDetailsImpl purchaseDetails;
                // Only the first stored purchase is reported. An empty list gives null details.
                if (!billingImpl.purchases.isEmpty()) {
                    finishListener = billingImpl.listener;
                    purchaseDetails = new PurchaseDetailsImpl(billingImpl.purchases.get(0));
                } else {
                    finishListener = billingImpl.listener;
                    purchaseDetails = null;
                }
                finishListener.onInAppPayFinished(errCode, purchaseDetails);
            } else {
                responseListener.onInAppPayError(errCode, msg);
            }
        }
        // Always returns to state 1 whatever the outcome, so the next flow starts from the same
        // state.
        billingImpl.payState = 1;
    }

    public InAppPayFinishTask(BillingImpl billing, int errCode, String msg) {
        this.billing = billing;
        this.code = errCode;
        this.msg = msg;
    }
}
