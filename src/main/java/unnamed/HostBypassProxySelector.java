/*
 * Sends connections for one configured host and port directly, with no proxy, and hands every
 * other URI, and every connection-failure report, to the wrapped selector. install wraps the
 * current JVM-wide default selector and makes the wrapper the new default.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

public class HostBypassProxySelector extends ProxySelector {
    public static final List<Proxy> noProxyList = Arrays.asList(Proxy.NO_PROXY);

    public final ProxySelector delegate;
    public final String        host;
    public final int           port;

    public HostBypassProxySelector(ProxySelector delegate, String host, int port) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
        Preconditions.checkNotNull(host);
        this.host = host;
        this.port = port;
    }

    public static void install(String host, int port) {
        ProxySelector current = ProxySelector.getDefault();
        ProxySelector.setDefault(new HostBypassProxySelector(current, host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        delegate.connectFailed(uri, sa, ioe);
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Without a port in the URI the scheme's default port is meant.
        int uriPort = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        // The host must match exactly, case included: for host h and port 443, an https URI on h
        // with no port resolves to 443 and goes direct, while an http URI on h resolves to 80 and
        // goes to the delegate.
        boolean bypass = host.equals(uri.getHost()) && port == uriPort;
        return bypass ? noProxyList : delegate.select(uri);
    }
}
