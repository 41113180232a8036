// Stand-in for Play Billing's PurchasesUpdatedListener (minified as n_2).
package i.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface n_2 {
    void b(g_2 result, List<Purchase> purchases);
}
