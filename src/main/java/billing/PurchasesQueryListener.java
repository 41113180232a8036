/*
 * Adapts the listener call a(result, list) into ResultCallback.onResult, passing a new ArrayList
 * of the list's items. The result argument is not consulted.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

public final class PurchasesQueryListener implements i.b.a.a.m_2 {
    public final ResultCallback callback;

    @Override
    public final void a(i.b.a.a.g_2 result, List list) {
        ArrayList purchases = new ArrayList<>();
        if (list.size() > 0) {
            purchases.addAll(list);
        }
        callback.onResult(purchases);
    }

    public PurchasesQueryListener(ResultCallback callback) {
        this.callback = callback;
    }
}
