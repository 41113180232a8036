/*
 * Adapts a billing-library Purchase to the PurchaseDetails interface. Each getter reads the
 * wrapped Purchase on every call, and nothing is cached.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.nornetec.evie.billing.PurchaseDetails;

import java.util.ArrayList;

public class PurchaseDetailsImpl implements PurchaseDetails {
    public final Purchase purchase;

    public PurchaseDetailsImpl(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String getPackageName() {
        return purchase.c.optString("packageName");
    }

    @Override
    public String getOrderId() {
        return purchase.b();
    }

    @Override
    public String getProductId() {
        // getProductId and getUserId read two fields of the same object returned by purchase.a(),
        // and both return null when that object is null.
        i.b.a.a.a_2 accountIdentifiers = purchase.a();
        return accountIdentifiers != null ? accountIdentifiers.b : null;
    }

    @Override
    public String getUserId() {
        i.b.a.a.a_2 accountIdentifiers = purchase.a();
        return accountIdentifiers != null ? accountIdentifiers.a : null;
    }

    @Override
    public String getPurchaseToken() {
        return purchase.d();
    }

    @Override
    public String getSku() {
        ArrayList<String> sku = purchase.c();
        // Returns the first entry of the list, or null when the list is empty.
        return !sku.isEmpty() ? sku.get(0) : null;
    }
}
