// Stand-in for the ad measurement SDK's ad events (minified as a_2). Ad measurement is an outside
// service and is not rebuilt: each event is kept and printed as "measurement: ...".
package i.h.a.a.a.c;

import i.h.a.a.a.c.o.d;

public class a_2 {
    public final b session;
    public boolean loaded;
    public d vastProperties;
    public int impressions;

    private a_2(b session) {
        this.session = session;
    }

    public static a_2 a(b session) {
        return new a_2(session);
    }

    /** The impression. */
    public void b() {
        impressions++;
        System.out.println("measurement: impression " + session.creativeType);
    }

    /** Loaded, for a display ad. */
    public void c() {
        loaded = true;
        System.out.println("measurement: loaded " + session.creativeType);
    }

    /** Loaded, for a video ad, with its skip and position properties. */
    public void d(d properties) {
        loaded = true;
        vastProperties = properties;
        System.out.println("measurement: loaded " + session.creativeType + " skippable=" + properties.skippable
                + " skipOffset=" + properties.skipOffset);
    }
}
