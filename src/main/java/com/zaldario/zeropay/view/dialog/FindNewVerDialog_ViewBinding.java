package com.zaldario.zeropay.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldario.zeropay.R;

import unnamed.ViewUtils;

public class FindNewVerDialog_ViewBinding implements Unbinder {
    public FindNewVerDialog target;

    @UiThread
    public FindNewVerDialog_ViewBinding(FindNewVerDialog target, View source) {
        this.target = target;

        target.tvTitle = ViewUtils.findRequiredViewAsType(source, R.id.tv_update_hint_title, "field 'tvTitle'", TextView.class);
        target.tvContent = ViewUtils.findRequiredViewAsType(source, R.id.tv_update_hint_content, "field 'tvContent'", TextView.class);
        target.btnConfirm = ViewUtils.findRequiredViewAsType(source, R.id.btn_update_hint_confirm, "field 'btnConfirm'", Button.class);
        target.ivClose = ViewUtils.findRequiredViewAsType(source, R.id.dialog_close, "field 'ivClose'", ImageView.class);
    }

}
