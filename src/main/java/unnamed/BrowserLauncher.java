package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a web address in the phone's browser. */
public class BrowserLauncher {
    private static BrowserLauncher instance;

    public static synchronized BrowserLauncher getInstance() {
        if (instance == null) {
            instance = new BrowserLauncher();
        }
        return instance;
    }

    public void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
