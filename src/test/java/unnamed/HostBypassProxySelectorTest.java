/*
 * Checks that HostBypassProxySelector returns NO_PROXY only for URIs whose host and port both
 * match, and hands every other URI to the delegate, whose fixed HTTP proxy list is what those
 * cases must get back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import org.junit.Test;

public class HostBypassProxySelectorTest {
    @Test
    public void bypassesOnlyTheGivenHostAndPort() {
        List<Proxy> proxied = List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080)));
        ProxySelector delegate = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return proxied;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
        HostBypassProxySelector selector = new HostBypassProxySelector(delegate, "localhost", 8000);
        assertEquals(List.of(Proxy.NO_PROXY), selector.select(URI.create("http://localhost:8000/a")));
        assertEquals(proxied, selector.select(URI.create("http://localhost:8001/a")));
        assertEquals(proxied, selector.select(URI.create("http://example.com:8000/a")));
        // A URI with no explicit port still matches port 80, so a missing port counts as the http
        // default.
        assertEquals(List.of(Proxy.NO_PROXY), new HostBypassProxySelector(delegate, "localhost", 80).select(URI.create("http://localhost/a")));
    }
}
