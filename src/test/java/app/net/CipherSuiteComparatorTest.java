/*
 * Checks that CipherSuiteComparator skips a leading TLS_ or SSL_. Names that match past it compare
 * as 0. Otherwise the rest of the name decides, so AES_128 sorts before AES_256 and RSA after
 * ECDHE, and a name sorts before a longer name that extends it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CipherSuiteComparatorTest {
    @Test
    public void namesOrderPastTheirPrefix() {
        CipherSuiteComparator order = CipherSuiteComparator.INSTANCE;
        assertEquals(0, order.compare("TLS_RSA_WITH_AES_128_CBC_SHA", "SSL_RSA_WITH_AES_128_CBC_SHA"));
        assertTrue(order.compare("TLS_RSA_WITH_AES_128_CBC_SHA", "SSL_RSA_WITH_AES_256_CBC_SHA") < 0);
        assertTrue(order.compare("SSL_RSA_WITH_NULL_SHA", "TLS_ECDHE_RSA_WITH_NULL_SHA") > 0);
        assertTrue(order.compare("TLS_RSA_WITH_NULL_SHA", "TLS_RSA_WITH_NULL_SHA256") < 0);
    }
}
