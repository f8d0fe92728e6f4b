/* Stand-in for Android-PickerView's TimePickerView: a dialog with a date picker and cancel/confirm buttons. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final FrameLayout container;
    public final DatePicker picker;
    private final Dialog dialog;
    private View shownFor;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        container = new FrameLayout(options.context);
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        Button cancel = new Button(options.context);
        cancel.setText(android.R.string.cancel);
        Button submit = new Button(options.context);
        submit.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(submit);
        picker = new DatePicker(options.context);
        // Only a date picker exists here, so the hour, minute and second flags are ignored and
        // date() always gives midnight of the picked day; the library instead shows a wheel for
        // each flagged field, time fields included.
        picker.setVisibility(options.type[0] || options.type[1] || options.type[2] ? View.VISIBLE : View.GONE);
        content.addView(bar);
        content.addView(picker);
        container.addView(content);
        setDate(Calendar.getInstance());
        cancel.setOnClickListener(v -> {
            dismiss();
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
        });
        submit.setOnClickListener(v -> {
            dismiss();
            options.selectListener.onTimeSelect(date(), shownFor);
        });
        dialog = options.dialog ? new Dialog(options.context) : null;
        if (dialog != null) {
            dialog.setContentView(container);
        }
    }

    private Date date() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /** Sets the date shown, without telling the change listener. */
    public void setDate(Calendar calendar) {
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    if (options.changeListener != null) {
                        options.changeListener.onTimeSelectChanged(date());
                    }
                });
    }

    /** Shows the picker for the view v: as a dialog, or else over the activity's content. */
    public void show(View v) {
        shownFor = v;
        if (dialog != null) {
            dialog.show();
        } else if (container.getParent() == null) {
            ((ViewGroup) ((Activity) options.context).findViewById(android.R.id.content)).addView(container);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
