package unnamed;

import android.app.Activity;
import android.app.Dialog;

/** The outcome of a share: the share dialog closes once WeChat has the request, else the user is told why. */
public class ShareCallback {
    public final Activity activity;
    public final Dialog dialog;

    public ShareCallback(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onResult(boolean sent, String message) {
        if (!sent) {
            ToastUtils.show(message);
        } else if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
