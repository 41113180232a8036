// Stand-in for Play Billing's ProductDetails (minified as k_2), read from the product's JSON as
// Play sends it.
package i.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class k_2 {
    /** Product id, type, name and description. */
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    private final JSONObject json;
    private final a_2 offer;

    public k_2(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
        c = json.optString("productId");
        d = json.optString("type");
        f = json.optString("name");
        g = json.optString("description");
        JSONObject offerJson = json.optJSONObject("oneTimePurchaseOfferDetails");
        offer = offerJson == null ? null : new a_2(offerJson);
    }

    /** The one-time purchase offer, or null for a product without one. */
    public a_2 a() {
        return offer;
    }

    /** Package name. */
    public String b() {
        return json.optString("packageName");
    }

    /** One-time purchase offer: formatted price, price in micros, currency code, offer token. */
    public static final class a_2 {
        public final String a;
        public final long b;
        public final String c;
        public final String d;

        a_2(JSONObject offer) {
            a = offer.optString("formattedPrice");
            b = offer.optLong("priceAmountMicros");
            c = offer.optString("priceCurrencyCode");
            d = offer.optString("offerIdToken");
        }
    }
}
