package com.zaldario.zeropay.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldario.zeropay.R;

import unnamed.ViewUtils;

public class UpdateAppDialog_ViewBinding implements Unbinder {
    public UpdateAppDialog target;

    @UiThread
    public UpdateAppDialog_ViewBinding(UpdateAppDialog target, View source) {
        this.target = target;

        target.tvInfoImportance = ViewUtils.findRequiredViewAsType(source, R.id.tv_info_importance, "field 'tvInfoImportance'", TextView.class);
        target.pbUpdate = ViewUtils.findRequiredViewAsType(source, R.id.pb_update, "field 'pbUpdate'", ProgressBar.class);
        target.tvUpdate = ViewUtils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.handle_install = ViewUtils.findRequiredViewAsType(source, R.id.handle_install, "field 'handle_install'", Button.class);
    }

}
