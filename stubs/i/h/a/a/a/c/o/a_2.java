// Stand-in for the ad measurement SDK's user interaction type (minified as o.a_2).
package i.h.a.a.a.c.o;

public enum a_2 {
    CLICK
}
