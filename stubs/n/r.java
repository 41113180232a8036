// Stand-in for Retrofit's Optional converter factory (minified as r). The Platform stand-in offers
// no Java 8 types, so it converts nothing.
package n;

public final class r extends h.Factory {
    public static final r a = new r();
}
