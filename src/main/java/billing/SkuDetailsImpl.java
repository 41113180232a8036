/*
 * Adapts a billing-library product-details object to the SkuDetails interface. Each getter reads a
 * field straight from the wrapped object.
 */
package billing;

import com.nornetec.evie.billing.SkuDetails;

public class SkuDetailsImpl implements SkuDetails {
    public final i.b.a.a.k_2 _skuDetails;

    public SkuDetailsImpl(i.b.a.a.k_2 skuDetails) {
        this._skuDetails = skuDetails;
    }

    @Override
    public String getDescription() {
        return _skuDetails.g;
    }

    @Override
    public String getName() {
        return _skuDetails.f;
    }

    @Override
    public String getPrice() {
        // getPrice, getPriceAmountMicros and getPriceCurrencyCode each call a() again and read one
        // field of what it returns.
        return _skuDetails.a().a;
    }

    @Override
    public long getPriceAmountMicros() {
        return _skuDetails.a().b;
    }

    @Override
    public String getPriceCurrencyCode() {
        return _skuDetails.a().c;
    }

    @Override
    public String getSku() {
        return _skuDetails.c;
    }

    @Override
    public String getType() {
        return _skuDetails.d;
    }
}
