package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's alert: {"title": ..., "content": ..., "showCancel": true|false}, or plain text shown as the
 * message with one button.
 */
public class WebAlertDialog extends TipDialog {

    public WebAlertDialog(@NonNull Context context) {
        super(context);
    }

    public void showMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            title = json.optString("title", null);
            message = json.optString("content");
            buttonMode = json.optBoolean("showCancel") ? 2 : 1;
        } catch (JSONException e) {
            message = data;
        }
        show();
    }
}
