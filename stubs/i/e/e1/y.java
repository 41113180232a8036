// Stand-in for the Facebook SDK's LoginResult under its minified name: a, the new access token.
package i.e.e1;

import com.facebook.AccessToken;

public class y {
    public final AccessToken a;

    public y(AccessToken accessToken) {
        a = accessToken;
    }
}
