// Stand-in for Play Billing's BillingClient (minified as c): the calls made on a client.
package i.b.a.a;

import android.app.Activity;

public abstract class c {
    /** Whether the client is connected. */
    public abstract boolean a();

    /** Connects; the listener gets the result. */
    public abstract void b(e_2 listener);

    /** Launches the purchase flow; its outcome goes to the client's PurchasesUpdatedListener. */
    public abstract g_2 f(Activity activity, f_2 params);
}
