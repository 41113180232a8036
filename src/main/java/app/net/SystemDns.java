/*
 * OkHttp DNS resolver backed by the platform's InetAddress lookup, returning every address found
 * for a host name.
 */
package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public final class SystemDns implements Dns {
    public static final SystemDns INSTANCE = new SystemDns();

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null host is reported as UnknownHostException, the only exception lookup declares.
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            return Arrays.asList(InetAddress.getAllByName(hostname));

        } catch (NullPointerException e) {
            // A NullPointerException from the platform lookup is turned into UnknownHostException,
            // keeping it as the cause, so callers handle a single failure type.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
