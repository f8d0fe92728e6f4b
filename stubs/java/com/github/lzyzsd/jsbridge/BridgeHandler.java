/* Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (the library is not served): a native handler a page calls by name. */
package com.github.lzyzsd.jsbridge;

import unnamed.BridgeCallback;

public interface BridgeHandler {
    void handler(String data, BridgeCallback function);
}
