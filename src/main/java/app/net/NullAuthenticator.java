/*
 * OkHttp authenticator that always returns null, so challenged responses get no retry with
 * credentials and reach the caller unchanged.
 */
package app.net;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class NullAuthenticator implements Authenticator {
    public static final NullAuthenticator INSTANCE = new NullAuthenticator();

    @Override public final Request authenticate(Route route, Response response) {
        return null; // No authentication.
    }
}
