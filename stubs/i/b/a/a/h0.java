// Stand-in for Play Billing's product details query timeout (minified as h0).
package i.b.a.a;

import java.util.ArrayList;

public final class h0 implements Runnable {
    private final l_2 listener;

    public h0(l_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.TIMEOUT, new ArrayList<>());
    }
}
