// Stand-in for Play Billing's BillingFlowParams (minified as f_2) and its nested params and
// builders: what BillingService fills in before a purchase flow is launched.
package i.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    public boolean a;
    /** Obfuscated account id and profile id. */
    public String b;
    public String c;
    public b d;
    public List<a_2> e;
    public ArrayList<Object> f;
    public boolean g;

    /** ProductDetailsParams: the product and its offer token. */
    public static final class a_2 {
        public final k_2 a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_3 {
            public k_2 a;
            public String b;
        }
    }

    /** SubscriptionUpdateParams. */
    public static final class b {
        public String a;
        public int b;

        public static final class a_2 {
            public boolean a;
        }
    }
}
