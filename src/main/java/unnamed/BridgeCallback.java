package unnamed;

/** The answer to a page's bridge call; the data goes back to the page's callback. */
public interface BridgeCallback {
    void onCallBack(String data);
}
