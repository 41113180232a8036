// Stand-in for Play Billing's ConsumeResponseListener (minified as i_2).
package i.b.a.a;

public interface i_2 {
    void e(g_2 result, String purchaseToken);
}
