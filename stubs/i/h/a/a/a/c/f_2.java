// Stand-in for the ad measurement SDK's creative type (minified as f_2). Ad measurement is an
// outside service and is not rebuilt.
package i.h.a.a.a.c;

public enum f_2 {
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO
}
