// Stand-in for Play Billing's Purchase (a billing service, not rebuilt here), with the minified
// members the code calls. It reads the purchase's JSON as Play sends it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import i.b.a.a.a_2;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** The obfuscated account and profile ids given at launch, or null when neither was. */
    public a_2 a() {
        String accountId = c.optString("obfuscatedAccountId", null);
        String profileId = c.optString("obfuscatedProfileId", null);
        return accountId == null && profileId == null ? null : new a_2(accountId, profileId);
    }

    /** Order id. */
    public String b() {
        return c.optString("orderId", null);
    }

    /** Product ids. */
    public ArrayList<String> c() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    /** Purchase token. */
    public String d() {
        return c.optString("token", c.optString("purchaseToken", null));
    }
}
