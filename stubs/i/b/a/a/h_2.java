// Stand-in for Play Billing's ConsumeParams (minified as h_2): the token to consume.
package i.b.a.a;

public final class h_2 {
    public String a;
}
