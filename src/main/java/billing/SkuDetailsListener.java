package billing;

import android.util.Log;

import com.nornetec.evie.billing.BillingResponseListener;
import com.nornetec.evie.billing.SkuDetails;

import i.b.a.a.g_2;
import i.b.a.a.k_2;
import i.b.a.a.l_2;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsListener implements l_2 {

    public final BillingImpl billing;
    public final BillingResponseListener listener;

    @Override
    public final void a(g_2 result, List list) {
        BillingImpl billingImpl = this.billing;
        BillingResponseListener billingResponseListener = this.listener;
        // Any nonzero code is a failure and is reported to the listener as init error 1005 with
        // the result's message.
        if (result.a != 0) {
            String str = result.b;
            Log.e("EeveeBillingImpl", "Query sku details failed, error: " + str);
            if (billingResponseListener != null) {
                billingResponseListener.onInitError(1005, str);
                return;
            }
            return;
        }
        // Without a listener, the details are dropped and payState is left unchanged.
        if (billingResponseListener != null) {
            ArrayList<SkuDetails> arrayList = new ArrayList<>();
            List<k_2> list2 = (List) list;
            for (k_2 productDetails : list2) {
                arrayList.add(new SkuDetailsImpl(productDetails));
            }
            // State 2 marks an init query. InAppPayFinishTask checks it and notifies no listener
            // for this state.
            billingImpl.payState = 2;
            billingImpl.connectionManager.startConnection(0, null);
            billingResponseListener.onInitDone(0, arrayList);
        }
    }

    public SkuDetailsListener(BillingImpl billing, BillingResponseListener listener) {
        this.billing = billing;
        this.listener = listener;
    }
}
