/*
 * Builds a horizontal row of equal-width text tabs from a list of labels and styles them as a
 * single-choice group. setItems must run before setSlect, since selection walks the tabs list that
 * setItems fills. A tab's click calls setSlect with that tab's own position, which restyles every
 * tab and then reports the position to the listener.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldario.zeropay.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;

/**
 * A row of n tabs, as JxTab is of two. Selecting one restyles them all and reports its position.
 */
public class SecTab extends LinearLayout {

    public final List<TextView> tabs = new ArrayList<>();

    public JxTab.TabSelectListener listener;

    public SecTab(Context context) {
        this(context, null);
    }

    public SecTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectedListener(JxTab.TabSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Clearing both the child views and the tabs list keeps the two in step, so calling
        // setItems again replaces the row instead of appending to it.
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i));
            tab.setGravity(Gravity.CENTER);
            // A per-tab copy is captured because a lambda cannot capture the changing loop
            // variable.
            int position = i;
            tab.setOnClickListener(v -> setSlect(position));
            // A width of 0 with weight 1 splits the row evenly, so four labels each take a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    /**
     * 设置被选择项
     */
    public void setSlect(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // A position outside the range leaves every tab unselected, but it is still reported
            // to the listener.
            boolean selected = i == position;
            TextView tab = tabs.get(i);
            tab.setTextColor(getResources().getColor(selected ? R.color.app_color_F35 : R.color.app_color_333));
            tab.setTextSize(DisplayUtils.scaledTextSize(getContext(), selected ? 16 : 14));
            tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }
}
