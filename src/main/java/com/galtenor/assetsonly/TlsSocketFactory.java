/*
 * Wraps the platform's default SSLSocketFactory, fetched once per instance. Each createSocket
 * overload delegates, then passes the new socket through enableTls. enableTls turns on every
 * supported protocol whose name starts with "TLS". Cipher-suite queries go straight to the
 * delegate unchanged.
 */
package com.galtenor.assetsonly;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory over the default one that turns on every TLS version the platform
 * supports, which older Android releases leave off.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    private Socket enableTls(Socket socket) {
        // Sockets that are not SSLSockets pass through untouched.
        if (socket instanceof SSLSocket) {
            List<String> tls = new ArrayList<>();
            for (String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                // setEnabledProtocols replaces the whole list. The prefix test keeps names such as
                // TLSv1, TLSv1.1 and TLSv1.2 and drops SSLv3, so SSL versions end up disabled.
                if (protocol.startsWith("TLS")) tls.add(protocol);
            }
            ((SSLSocket) socket).setEnabledProtocols(tls.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // A socket layered over an existing socket s gets the same treatment, and autoClose is
        // passed through as given.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
