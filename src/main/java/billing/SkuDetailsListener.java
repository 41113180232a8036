/*
 * Receives product details for initialization. When field a of the result is nonzero, it logs
 * field b and reports init error 1005. Otherwise it wraps each entry as SkuDetailsImpl, marks the
 * flow as an init query, starts a connection at attempt 0, and gives the list to onInitDone.
 */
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
        if (result.a != 0) {
            String message = result.b;
            Log.e("EeveeBillingImpl", "Query sku details failed, error: " + message);
            if (listener != null) {
                listener.onInitError(1005, message);
                return;
            }
            return;
        }
        // Without a listener, a good result changes nothing: payState stays the same and no
        // connection starts.
        if (listener != null) {
            ArrayList<SkuDetails> skuDetails = new ArrayList<>();
            for (k_2 productDetails : (List<k_2>) list) {
                skuDetails.add(new SkuDetailsImpl(productDetails));
            }
            // Set before startConnection, so an InAppPayFinishTask that runs while this state
            // holds only logs that the init query is done and sends no pay callback.
            billing.payState = BillingImpl.STATE_INIT_QUERY;
            billing.connectionManager.startConnection(0, null);
            listener.onInitDone(0, skuDetails);
        }
    }

    public SkuDetailsListener(BillingImpl billing, BillingResponseListener listener) {
        this.billing = billing;
        this.listener = listener;
    }
}
