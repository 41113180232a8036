// Stand-in for Play Billing's owned-purchases query (minified as u): answers with the purchases
// the user owns.
package i.b.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class u implements Callable<Void> {
    private final d client;
    private final m_2 listener;

    public u(d client, String productType, m_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        ArrayList<com.android.billingclient.api.Purchase> purchases = new ArrayList<>(d.owned);
        System.out.println("play-billing: owned purchases -> " + purchases.size());
        client.c().post(() -> listener.a(z.OK, purchases));
        return null;
    }
}
