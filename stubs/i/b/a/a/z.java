// Stand-in for Play Billing's table of results (minified as z), with the response codes Play
// documents.
package i.b.a.a;

public final class z {
    public static final g_2 OK = new g_2(0, "");
    public static final g_2 USER_CANCELED = new g_2(1, "User canceled.");
    public static final g_2 ITEM_NOT_OWNED = new g_2(8, "Item is not owned by the user.");
    public static final g_2 TIMEOUT = new g_2(-3, "Timeout communicating with service.");
    /** Invalid arguments (DEVELOPER_ERROR). */
    public static final g_2 d = new g_2(5, "Invalid arguments.");
    /** Not connected (SERVICE_DISCONNECTED). */
    public static final g_2 h = new g_2(-1, "Service connection is disconnected.");
    /** FEATURE_NOT_SUPPORTED. */
    public static final g_2 m = new g_2(-2, "Feature is not supported.");

    private z() {
    }
}
