package unnamed;

import android.app.Activity;

import com.zaldario.zeropay.bean.OnListener;

/** Answers a page's alert with the button pressed: "true" for OK, "false" for cancel. */
public class AlertCallbackListener implements OnListener {
    public final Activity activity;
    public final BridgeCallback callback;

    public AlertCallbackListener(Activity activity, BridgeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCacel() {
        answer("false");
    }

    @Override
    public void onOK() {
        answer("true");
    }

    private void answer(String data) {
        // A page that has gone with its screen gets no answer.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            callback.onCallBack(data);
        }
    }
}
