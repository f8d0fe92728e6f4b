/*
 * A lazily created singleton that passes the user id to Bugly's CrashReport, so that reports sent
 * after the call carry it.
 */
package unnamed;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/** Names the user in the crash reports (Bugly). */
public class CrashReporter {
    private static CrashReporter instance;

    /**
     * The method is synchronized so that threads asking at the same time for the first time still
     * share one instance.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setUserInfo(Context context, String userId) {
        CrashReport.setUserId(context, userId);
    }
}
