/*
 * Assigns FindNewVerDialog's title, content, confirm button and close icon fields from ids in the
 * source view, and sets them back to null on unbind. The background view is not bound here; the
 * dialog looks it up itself. Each lookup checks that the view exists and has the expected type.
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

public class FindNewVerDialog_ViewBinding implements Unbinder {
    public FindNewVerDialog target;

    @UiThread
    public FindNewVerDialog_ViewBinding(FindNewVerDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_hint_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_hint_content, "field 'tvContent'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_update_hint_confirm, "field 'btnConfirm'", Button.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindNewVerDialog target = this.target;
        // Clearing target first makes a second unbind() call throw rather than null the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.btnConfirm = null;
        target.ivClose = null;
    }
}
