// Stand-in for Play Billing's owned-purchases query timeout (minified as r).
package i.b.a.a;

import com.google.android.gms.internal.play_billing.zzu;

public final class r implements Runnable {
    private final m_2 listener;

    public r(m_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.TIMEOUT, zzu.zzl());
    }
}
