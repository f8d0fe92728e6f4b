/*
 * Asks the system ConnectivityManager, through the application context, whether the active network
 * is connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldario.zeropay.activity.FreePayApp;

public class NetworkUtils {

    /** True when the device has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) FreePayApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
