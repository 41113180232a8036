// Stand-in for Play Billing's AccountIdentifiers (minified as a_2): the obfuscated ids of a purchase.
package i.b.a.a;

public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String accountId, String profileId) {
        this.a = accountId;
        this.b = profileId;
    }
}
