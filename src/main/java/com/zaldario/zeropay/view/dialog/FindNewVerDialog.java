/*
 * Shows a non-cancelable dialog announcing a new app version. setUpdateInfo puts the version into
 * the title, turns pipe-separated content into one line per item, and shows the close icon only
 * when closeable is true. Confirm dismisses and then calls onConfirm, but only when a listener is
 * set. The background and close icon call onCancel when a listener is set and always dismiss.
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

import unnamed.OnSafeClickListener;
import unnamed.BaseDialog;

public class FindNewVerDialog extends BaseDialog {
    @BindView(R.id.tv_update_hint_title)
    public TextView tvTitle;
    @BindView(R.id.tv_update_hint_content)
    public TextView tvContent;
    @BindView(R.id.btn_update_hint_confirm)
    public Button btnConfirm;
    @BindView(R.id.dialog_close)
    public ImageView ivClose;
    public Context context;
    public ConfirmListener listener;

    public FindNewVerDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_version;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        btnConfirm.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no listener set, tapping confirm does nothing and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.onConfirm();
                }
            }

        });
        View.OnClickListener cancelListener = v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        };
        // The background is found directly in the inflated view rather than bound as a field.
        view.findViewById(R.id.dialog_bg).setOnClickListener(cancelListener);
        ivClose.setOnClickListener(cancelListener);
    }

    /**
     * conent must not be null, since contains() is called on it.
     */
    public void setUpdateInfo(String conent, String version, boolean closeable) {
        // Example: version "2.1" gives the update_content string followed by "(2.1)".
        tvTitle.setText(context.getString(R.string.update_content)+ "(" + version + ")");
        if (conent.contains("|")) {
            // split() takes a regex, so the pipe is escaped; "a|b" becomes "a\r\nb\r\n", with a
            // line break after the last item too.
            String[] split = conent.split("\\|");
            String temp = "";
            for (int i = 0; i < split.length; i++) {
                temp += split[i] + "\r\n";
            }
            conent = temp;
        }
        tvContent.setText(conent);
        ivClose.setVisibility(closeable ? View.VISIBLE : View.GONE);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

}
