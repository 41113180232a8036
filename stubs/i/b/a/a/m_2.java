// Stand-in for Play Billing's PurchasesResponseListener (minified as m_2).
package i.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface m_2 {
    void a(g_2 result, List<Purchase> purchases);
}
