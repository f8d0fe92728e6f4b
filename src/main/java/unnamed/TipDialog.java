/*
 * Builds a notice that can't be cancelled from public fields that initView reads. Its icon, title,
 * message and visible buttons follow type, title and buttonMode. The setters and showTip only
 * store values, so they must be set before initView reads them; showTip also shows the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.OnListener;

/**
 * A message with an icon for its type (0 none, 1 success, 2 failure), an optional title and one
 * ("OK") or two (cancel and OK) buttons; each button dismisses it and tells the listener.
 */
public class TipDialog extends BaseDialog {

    public int type;
    public int buttonMode = 1;
    public String title;
    public String message;
    public OnListener listener;

    public TipDialog(@NonNull Context context) {
        super(context);
        // Back presses and outside taps won't close it, so only the buttons dismiss it and reach
        // the listener.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void initView(View view) {
        ImageView icon = view.findViewById(R.id.tip_icon);
        icon.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // Type 1 picks the success icon and any other nonzero value the failure icon; type 0 hides
        // the icon.
        icon.setImageResource(type == 1 ? R.drawable.ic_tip_success : R.drawable.ic_tip_fail);
        TextView titleView = view.findViewById(R.id.tip_title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) view.findViewById(R.id.tip_message)).setText(message);
        View cancel = view.findViewById(R.id.tip_cancel);
        // Only mode 2 shows cancel; 1 and every other value show OK alone.
        cancel.setVisibility(buttonMode == 2 ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            // Dismisses before calling the listener, so a listener that opens another dialog does
            // so after this one has closed.
            dismiss();
            if (listener != null) {
                listener.onCacel();
            }
        });
        view.findViewById(R.id.tip_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOK();
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog with the type given as text ("1" success, "2" failure). */
    public void showTip(String type, String title, String message) {
        // A type that isn't a number throws NumberFormatException before anything is shown.
        this.type = Integer.parseInt(type);
        this.title = title;
        this.message = message;
        show();
    }
}
