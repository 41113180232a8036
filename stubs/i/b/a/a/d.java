// Stand-in for Play Billing's client (minified as d). Play Billing is a billing service and is not
// rebuilt: this client answers unpaid. Its store has no product, no owned purchase and no purchase
// outcome but a user cancel until a test's own call puts one into the public static fields below;
// no start, setting or run does. Each request finishes at once and answers on the main thread a
// message later, as Play's answers come.
package i.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d extends c {
    /** Products on offer. */
    public static final List<k_2> catalog = new CopyOnWriteArrayList<>();
    /** Purchases the user owns and has not consumed. */
    public static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    /** The next purchase flow ends with this result and these purchases; a null result is a user cancel. */
    public static volatile g_2 nextResult;
    public static volatile List<Purchase> nextPurchases;
    /** What a connection attempt answers; null connects. */
    public static volatile g_2 setupResult;

    /** Whether product details can be queried. */
    public boolean o = true;
    private final n_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public d(boolean enablePendingPurchases, Context context, n_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return ready;
    }

    @Override
    public void b(e_2 stateListener) {
        handler.post(() -> {
            g_2 result = setupResult != null ? setupResult : z.OK;
            ready = result.a == 0;
            System.out.println("play-billing: connect -> " + result.a);
            stateListener.c(result);
        });
    }

    /** A purchase ends as the test set it, else as cancelled by the user; a purchase made is owned. */
    @Override
    public g_2 f(Activity activity, f_2 params) {
        g_2 result = nextResult != null ? nextResult : z.USER_CANCELED;
        List<Purchase> purchases = nextPurchases;
        nextResult = null;
        nextPurchases = null;
        System.out.println("play-billing: purchase flow for " + params.e.get(0).a.c + " -> " + result.a);
        if (result.a == 0 && purchases != null) {
            owned.addAll(purchases);
        }
        handler.post(() -> listener.b(result, purchases));
        return z.OK;
    }

    /**
     * Runs a request (one of the Callables in this package). Here a request finishes at once, so
     * its onTimeout never has to run on timeoutHandler.
     */
    public Future<?> g(Callable<?> request, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        FutureTask<?> task = new FutureTask<>(request);
        task.run();
        return task;
    }

    /** The handler that answers come on. */
    public Handler c() {
        return handler;
    }

    /** The result for a request that could not be started. */
    public g_2 e() {
        return z.h;
    }
}
