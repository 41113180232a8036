// Stand-in for Play Billing's BillingClientStateListener (minified as e_2).
package i.b.a.a;

public interface e_2 {
    void c(g_2 result);

    void d();
}
