// Stand-in for a minified library's outlined StringBuilder helper (minified as i.b.b.a.a_2); no
// served package holds the name.
package i.b.b.a;

public final class a_2 {
    /** A StringBuilder that starts with the text. */
    public static StringBuilder E(String text) {
        return new StringBuilder(text);
    }
}
