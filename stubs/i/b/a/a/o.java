// Stand-in for Play Billing's QueryProductDetailsParams (minified as o) and its builders.
package i.b.a.a;

import java.util.List;

public final class o {
    public final List<b> a;

    public o(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public List<b> a;
    }

    /** One product to query: id and type. */
    public static final class b {
        public final String a;
        public final String b;

        public b(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
