package com.galtenor.assetsonly.base;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a TLS session only for the host that the connection was opened to, and only when the
 * session's certificate is valid for that host.
 */
public class SimpleHostnameVerifier implements HostnameVerifier {
    private final String host;

    public SimpleHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return host.equalsIgnoreCase(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
