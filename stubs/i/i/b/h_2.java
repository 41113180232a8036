// Stand-in for the LINE SDK's Scope under its minified name; b is the profile scope.
package i.i.b;

public class h_2 {
    public static final h_2 b = new h_2("profile");

    public final String code;

    private h_2(String code) {
        this.code = code;
    }
}
