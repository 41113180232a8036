// Stand-in for a minified null check (b0.c) that the measurement calls use.
package i.e.e1;

public class b0 {
    public static void c(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
