/*
 * Shows a cancelable dialog with a close icon, a background view, a confirm button and a hint
 * text, all taken from the dialog_common layout. The host sets the button and hint text and
 * visibility through the setters and registers a DismissListener. The close icon and the
 * background only notify the listener and leave the dialog open, while confirm notifies and then
 * dismisses. The view fields stay null until initView binds them, so the setters work only after
 * that.
 */
package com.zaldario.zeropay.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldario.zeropay.R;

import unnamed.BaseDialog;

public class CommonDialog extends BaseDialog {
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_common_dialog)
    public View bg;
    @BindView(R.id.btn_common_confirm)
    public Button btnConfirm;
    @BindView(R.id.tv_common_hint)
    public TextView tvHint;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    public Context context;
    public DismissListener dismissListener;

    public CommonDialog(@NonNull Context context) {
        super(context);
        this.context=context;
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void initView(View view) {
        // Fills the @BindView fields; the listener calls below would fail on null views without
        // it.
        ButterKnife.bind(this);
        View.OnClickListener listener = v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        };
        // The close icon and background share a listener that never calls dismiss(), so the
        // listener owner decides whether the dialog closes.
        ivClose.setOnClickListener(listener);
        bg.setOnClickListener(listener);
        btnConfirm.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            // Dismisses after the listener runs, so the callback still sees the dialog showing.
            dismiss();
        });
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setConfirmButton(String tip, int visibility) {
        btnConfirm.setText(tip);
        btnConfirm.setVisibility(visibility);
    }

    public void setHintText(String tip, int visibility) {
        tvHint.setText(tip);
        tvHint.setVisibility(visibility);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
