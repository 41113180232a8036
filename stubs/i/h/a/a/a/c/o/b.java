// Stand-in for the ad measurement SDK's media events (minified as o.b). Ad measurement is an
// outside service and is not rebuilt: each event is printed as "measurement: ...".
package i.h.a.a.a.c.o;

public class b {
    public final i.h.a.a.a.c.b session;
    public float volume = 1.0f;

    private b(i.h.a.a.a.c.b session) {
        this.session = session;
    }

    public static b c(i.h.a.a.a.c.b session) {
        return new b(session);
    }

    /** A user interaction with the player. */
    public void a(a_2 interaction) {
        System.out.println("measurement: interaction " + interaction);
    }

    public void onVolumeChanged(float volume) {
        this.volume = volume;
        System.out.println("measurement: volume " + volume);
    }
}
