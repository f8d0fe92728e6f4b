package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/** The bridge's WebViewClient: each loaded page is given the bridge's script. */
public class BridgeClient extends WebViewClient {
    public final BridgeWebView webView;

    public BridgeClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
