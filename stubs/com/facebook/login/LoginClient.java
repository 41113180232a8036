// Stand-in for the Facebook SDK's login client (a sign-in service): only its login request.
package com.facebook.login;

import java.util.Collection;

public class LoginClient {
    public static class Request {
        public final String loginBehavior;
        public final Collection<String> permissions;

        public Request(String loginBehavior, Collection<String> permissions) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
        }
    }
}
