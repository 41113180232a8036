// Stand-in for Play Billing's consume timeout (minified as j0).
package i.b.a.a;

public final class j0 implements Runnable {
    private final i_2 listener;
    private final h_2 params;

    public j0(i_2 listener, h_2 params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.e(z.TIMEOUT, params.a);
    }
}
