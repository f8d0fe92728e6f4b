package com.zaldario.zeropay.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldario.zeropay.R;

import unnamed.ViewUtils;

public class CommonDialog_ViewBinding implements Unbinder {
    public CommonDialog target;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        this.target = target;

        target.ivClose = ViewUtils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.bg = ViewUtils.findRequiredView(source, R.id.iv_common_dialog, "field 'bg'");
        target.btnConfirm = ViewUtils.findRequiredViewAsType(source, R.id.btn_common_confirm, "field 'btnConfirm'", Button.class);
        target.tvHint = ViewUtils.findRequiredViewAsType(source, R.id.tv_common_hint, "field 'tvHint'", TextView.class);
        target.tvSubmit = ViewUtils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

}
