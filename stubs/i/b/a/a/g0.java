// Stand-in for Play Billing's product details query (minified as g0): answers with the products
// on offer that match the query's ids and types.
package i.b.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class g0 implements Callable<Void> {
    private final d client;
    private final o params;
    private final l_2 listener;

    public g0(d client, o params, l_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<k_2> found = new ArrayList<>();
        for (o.b product : params.a) {
            for (k_2 details : d.catalog) {
                if (details.c.equals(product.a) && details.d.equals(product.b)) {
                    found.add(details);
                }
            }
        }
        System.out.println("play-billing: product query -> " + found.size() + " found");
        client.c().post(() -> listener.a(z.OK, found));
        return null;
    }
}
