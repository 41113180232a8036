/*
 * A Runnable that, when run, passes the stored activity and params to service.client.f. It logs
 * result.b under BillingService.TAG when result.a is nonzero.
 */
package billing;

import android.app.Activity;
import android.util.Log;

/**
 * Launches the Play purchase flow. Its outcome comes back through BillingService.b.
 */
public final class LaunchBillingTask implements Runnable {
    public final BillingService service;
    public final Activity activity;
    public final i.b.a.a.f_2 params;

    public LaunchBillingTask(BillingService service, Activity activity, i.b.a.a.f_2 params) {
        this.service = service;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        i.b.a.a.g_2 result = service.client.f(activity, params);
        // Only a nonzero a is logged; nothing else is done with the result here.
        if (result.a != 0) {
            Log.e(BillingService.TAG, "launch billing flow failed: " + result.b);
        }
    }
}
