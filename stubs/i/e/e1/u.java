// Stand-in for the Facebook SDK's LoginConfiguration under its minified name: the permissions
// asked for. The nonce and the defaults mask of the compiled call are not used.
package i.e.e1;

import java.util.Collection;

public class u {
    final Collection<String> permissions;

    public u(Collection<String> permissions, String nonce, int defaults) {
        this.permissions = permissions;
    }
}
