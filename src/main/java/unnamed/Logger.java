/*
 * A thin wrapper over android.util.Log at the debug, info and error levels.
 */
package unnamed;

import android.util.Log;

/** The app's log, under one tag. */
public class Logger {
    /**
     * Every message goes out under this tag, so a logcat filter on it shows all three levels.
     */
    public static final String TAG = "zeropay";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
