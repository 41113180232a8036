// Stand-in for Play Billing's consume request (minified as i0): an owned purchase with the token
// is consumed, that is no longer owned; any other token is not owned.
package i.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public final class i0 implements Callable<Void> {
    private final d client;
    private final h_2 params;
    private final i_2 listener;

    public i0(d client, h_2 params, i_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        g_2 result = z.ITEM_NOT_OWNED;
        for (Purchase purchase : d.owned) {
            if (params.a.equals(purchase.d()) && d.owned.remove(purchase)) {
                result = z.OK;
                break;
            }
        }
        System.out.println("play-billing: consume " + params.a + " -> " + result.a);
        g_2 answer = result;
        client.c().post(() -> listener.e(answer, params.a));
        return null;
    }
}
