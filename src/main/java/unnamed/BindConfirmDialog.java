/*
 * Before showing the dialog, callers set the card details, a listener and, optionally, whether
 * confirm is enabled. initView copies the four card fields into the layout and wires both buttons.
 * setButtonEnabled works both before and after the view exists.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.ClickOne;

/** Shows the bank card the user typed for a last look; confirm is left to the listener, cancel closes. */
public class BindConfirmDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * initView reads this without a null check, so setBankInfo must be called before the dialog is
     * first shown.
     */
    public ClickOne.DataBean bankInfo;
    public OnConfirmListener listener;
    public View confirmButton;
    /**
     * This value is kept so that a setButtonEnabled call made before onCreate still applies when
     * initView creates the button.
     */
    public boolean buttonEnabled = true;

    public BindConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_confirm;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.bind_name)).setText(bankInfo.name);
        ((TextView) view.findViewById(R.id.bind_number)).setText(bankInfo.number);
        ((TextView) view.findViewById(R.id.bind_belong)).setText(bankInfo.belong_bank);
        ((TextView) view.findViewById(R.id.bind_origin)).setText(bankInfo.origin_bank);
        // The dialog is dismissed before onCancel runs, so the listener sees it already closing.
        view.findViewById(R.id.bind_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // The confirm button is kept in a field so that later setButtonEnabled calls reach the
        // live view; confirming never dismisses the dialog here.
        confirmButton = view.findViewById(R.id.bind_confirm);
        confirmButton.setEnabled(buttonEnabled);
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setBankInfo(ClickOne.DataBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setButtonEnabled(boolean enabled) {
        buttonEnabled = enabled;
        // This is null until initView runs; in that case only the stored flag changes.
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }
}
