/*
 * Assigns UpdateAppDialog's importance text, progress bar, percentage text and install button from
 * ids in the source view, and sets them back to null on unbind. Each lookup checks that the view
 * exists and has the expected type, so a layout missing one of these ids fails when the dialog is
 * bound.
 */
package com.zaldario.zeropay.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldario.zeropay.R;

import butterknife.internal.Utils;

public class UpdateAppDialog_ViewBinding implements Unbinder {
    public UpdateAppDialog target;

    @UiThread
    public UpdateAppDialog_ViewBinding(UpdateAppDialog target, View source) {
        this.target = target;

        target.tvInfoImportance = Utils.findRequiredViewAsType(source, R.id.tv_info_importance, "field 'tvInfoImportance'", TextView.class);
        target.pbUpdate = Utils.findRequiredViewAsType(source, R.id.pb_update, "field 'pbUpdate'", ProgressBar.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.handle_install = Utils.findRequiredViewAsType(source, R.id.handle_install, "field 'handle_install'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateAppDialog target = this.target;
        // Clearing target first makes a repeated unbind() throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfoImportance = null;
        target.pbUpdate = null;
        target.tvUpdate = null;
        target.handle_install = null;
    }
}
