// Stand-in for the Facebook SDK's FacebookSdk under its minified name. The SDK starts with the
// app, so it is always initialized.
package i.e;

public class i0 {
    /** isInitialized */
    public static boolean j() {
        return true;
    }
}
