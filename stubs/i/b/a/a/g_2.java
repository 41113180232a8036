// Stand-in for Play Billing's BillingResult (minified as g_2): a response code and a debug message.
package i.b.a.a;

public final class g_2 {
    public final int a;
    public final String b;

    public g_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
