// Stand-in for Play Billing's ProductDetailsResponseListener (minified as l_2).
package i.b.a.a;

import java.util.List;

public interface l_2 {
    void a(g_2 result, List<k_2> productDetails);
}
