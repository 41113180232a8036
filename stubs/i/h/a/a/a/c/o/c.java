// Stand-in for the ad measurement SDK's player position (minified as o.c).
package i.h.a.a.a.c.o;

public enum c {
    STANDALONE
}
