/*
 * Assigns CommonDialog's five view fields by looking up each id in the source view, and sets them
 * back to null on unbind. Each lookup goes through ButterKnife's required-view helpers, which fail
 * with a message naming the field when an id is absent from the layout.
 */
package com.zaldario.zeropay.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldario.zeropay.R;

import butterknife.internal.Utils;

public class CommonDialog_ViewBinding implements Unbinder {
    public CommonDialog target;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // bg is looked up as a plain View with no type check, so any view type with that id fits.
        target.bg = Utils.findRequiredView(source, R.id.iv_common_dialog, "field 'bg'");
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_common_confirm, "field 'btnConfirm'", Button.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_common_hint, "field 'tvHint'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialog target = this.target;
        // Clearing target before nulling the fields makes a second unbind() call throw instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.bg = null;
        target.btnConfirm = null;
        target.tvHint = null;
        target.tvSubmit = null;
    }
}
