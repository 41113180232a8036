/*
 * Connection listener used by runWhenConnected. A result with code 0 runs the pending task, any
 * other code goes to the failure callback when one was given, and a disconnect is only logged.
 */
package billing;

import android.util.Log;

public class ConnectionListener implements i.b.a.a.e_2 {
    public final java.lang.Runnable runnable;
    public final ResultCallback callback;

    public ConnectionListener(java.lang.Runnable runnable, ResultCallback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public void c(i.b.a.a.g_2 result) {
        if (result.a == 0) {
            if (this.runnable != null) {
                this.runnable.run();
            }
        } else if (this.callback != null) {
            this.callback.onResult(result);
        }

    }

    @Override
    public void d() {
        Log.d(BillingService.TAG, "billing service disconnected, ignorable.");
    }
}
