package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a link from the app in whatever app on the device handles it (browser, shop app). */
public class RouteHelper {
    private static RouteHelper instance;

    public static synchronized RouteHelper getInstance() {
        if (instance == null) {
            instance = new RouteHelper();
        }
        return instance;
    }

    /** Throws ActivityNotFoundException when nothing on the device handles the link. */
    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
