/*
 * Two-tab switcher inflated from R.layout.tab_zhu, with a main tab at position 0 and a daily tab
 * at position 1. A click or setSlect styles the chosen tab as selected and the other as normal,
 * then passes the position to the listener if one is set.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldario.zeropay.R;

import unnamed.DisplayUtils;

public class JxTab extends RelativeLayout {

    public TextView mainTab;

    public TextView dailyTab;

    public TabSelectListener listener;

    /**
     * Selections made before a listener is set are not reported.
     */
    public void setSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public JxTab(Context context) {
        super(context);
        initView(context);
    }

    public JxTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JxTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 未被选择
     */
    private void setNormal(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.app_color_333));
        tv.setTextSize(DisplayUtils.scaledTextSize(getContext(), 18));
        // Typeface.create keeps the current font family and changes only the style, bold included.
        tv.setTypeface(Typeface.create(tv.getTypeface(), Typeface.NORMAL));
    }

    /**
     * 已被选择
     */
    private void setSlected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.app_color_F35));
        // Selected text is 25 against 18 when normal, and it changes color as well.
        tv.setTextSize(DisplayUtils.scaledTextSize(getContext(), 25));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_zhu, this, true);

        mainTab = view.findViewById(R.id.tab_main);
        dailyTab = view.findViewById(R.id.tab_daily);

        mainTab.setOnClickListener(v -> selectMain());

        dailyTab.setOnClickListener(v -> selectDaily());
    }

    public final void selectMain() {
        setNormal(dailyTab);
        setSlected(mainTab);
        // The listener is notified on every selection, even when that tab was already selected.
        if (listener != null) {
            listener.onTabSelected(0);
        }
    }

    public final void selectDaily() {
        setNormal(mainTab);
        setSlected(dailyTab);
        if (listener != null) {
            listener.onTabSelected(1);
        }
    }

    /**
     * 设置被选择项
     */
    public void setSlect(int position) {
        // Any value other than 0, including negatives or values above 1, selects the daily tab.
        if (position == 0) {
            selectMain();
        } else {
            selectDaily();
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
