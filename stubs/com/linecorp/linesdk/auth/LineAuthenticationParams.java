// Stand-in for the LINE SDK's login parameters; c is its Builder, with the scopes in a and the
// nonce in b.
package com.linecorp.linesdk.auth;

import i.i.b.h_2;

import java.util.List;

public class LineAuthenticationParams {
    public final List<h_2> scopes;
    public final String nonce;

    private LineAuthenticationParams(List<h_2> scopes, String nonce) {
        this.scopes = scopes;
        this.nonce = nonce;
    }

    public static class c {
        public List<h_2> a;
        public String b;

        /** build */
        public LineAuthenticationParams a() {
            return new LineAuthenticationParams(a, b);
        }
    }
}
