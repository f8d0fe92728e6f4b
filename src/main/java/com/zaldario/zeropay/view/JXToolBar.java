/*
 * Toolbar view built entirely in code. A 47dp inner ConstraintLayout holds a back icon at the
 * left, a bold centered title and an optional bold subtitle at the right. Only the two-argument
 * constructor reads jx_title and jx_subtitle from XML. With no title the app name is shown, and
 * with no subtitle the subtitle view stays hidden. The click setters return this so calls can be
 * chained, and they do nothing while their view is null.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldario.zeropay.R;

import unnamed.DisplayUtils;

public class JXToolBar extends ConstraintLayout {

    public JXToolBar(Context context) {
        super(context);
        init(context);
    }

    public JXToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // If the attribute array is null the layout is built with defaults. Otherwise both strings
        // are read before recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JXToolBar);
        if (a != null) {
            String title = a.getString(R.styleable.JXToolBar_jx_title);
            String subtitle = a.getString(R.styleable.JXToolBar_jx_subtitle);
            buildLayout(context, title, subtitle);
            a.recycle();
        } else {
            init(context);
        }
    }

    public JXToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView backButton;

    public TextView titleView;

    public TextView subtitleView;

    public JXToolBar setBackClickListener(View.OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
        return this;
    }

    public JXToolBar setSubtitleClickListener(View.OnClickListener listener) {
        if (subtitleView != null) {
            subtitleView.setOnClickListener(listener);
        }
        return this;
    }

    public final void init(Context context) {
        buildLayout(context, null, null);
    }

    public final void buildLayout(Context context, String title, String subtitle) {
        ConstraintLayout toolBar = new ConstraintLayout(context);
        // 2dp of right padding on the inner bar; the sides, top and bottom get none.
        toolBar.setPadding(0, 0, DisplayUtils.dp2px(context, 2.0F), 0);
        addView(toolBar);
        // addView has to come first, because adding the child gives it the parent's default
        // ConstraintLayout.LayoutParams, which this cast relies on. The child views below follow
        // the same order.
        LayoutParams layoutParams = (LayoutParams) toolBar.getLayoutParams();
        layoutParams.height = DisplayUtils.dp2px(context, 47.0F);
        // Pins the bar to all four parent edges.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        toolBar.setLayoutParams(layoutParams);

        backButton = new ImageView(context);
        backButton.setImageResource(R.mipmap.back);
        int padding = DisplayUtils.dp2px(context, 12.0F);
        backButton.setPadding(padding, padding, padding, padding);
        toolBar.addView(backButton);

        LayoutParams backButtonParams = (LayoutParams) backButton.getLayoutParams();
        backButtonParams.bottomToBottom = LayoutParams.PARENT_ID;
        backButtonParams.topToTop = LayoutParams.PARENT_ID;
        backButtonParams.leftToLeft = LayoutParams.PARENT_ID;
        // This is a 44dp square tap target; with 12dp padding on each side, 20dp is left for the
        // icon.
        backButtonParams.height = DisplayUtils.dp2px(context, 44.0F);
        backButtonParams.width = DisplayUtils.dp2px(context, 44.0F);
        backButton.setLayoutParams(backButtonParams);

        titleView = new TextView(context);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.app_name);
        }
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int textColor = context.getResources().getColor(R.color.app_color_black);
        titleView.setTextColor(textColor);
        // setTextSize on TextView reads this value as sp.
        int fontSize = DisplayUtils.scaledTextSize(context, 17);
        titleView.setTextSize(fontSize);
        toolBar.addView(titleView);

        LayoutParams titleViewParams = (LayoutParams) titleView.getLayoutParams();
        titleViewParams.bottomToBottom = LayoutParams.PARENT_ID;
        titleViewParams.topToTop = LayoutParams.PARENT_ID;
        titleViewParams.leftToLeft = LayoutParams.PARENT_ID;
        // Constraints on all four sides center the title both horizontally and vertically in the
        // 47dp bar.
        titleViewParams.rightToRight = LayoutParams.PARENT_ID;
        titleView.setLayoutParams(titleViewParams);

        subtitleView = new TextView(context);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            // The default text is set even while hidden, so making the view visible later shows
            // R.string.togo_common.
            subtitleView.setText(R.string.togo_common);
            subtitleView.setVisibility(GONE);
        }
        subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        subtitleView.setTextColor(textColor);
        subtitleView.setTextSize(fontSize);
        toolBar.addView(subtitleView);

        LayoutParams subtitleParams = (LayoutParams) subtitleView.getLayoutParams();
        subtitleParams.bottomToBottom = LayoutParams.PARENT_ID;
        subtitleParams.topToTop = LayoutParams.PARENT_ID;
        subtitleParams.rightToRight = LayoutParams.PARENT_ID;
        // This margin of 40 is in raw pixels, whereas the sizes above are converted from dp.
        subtitleParams.rightMargin = 40;
        subtitleView.setLayoutParams(subtitleParams);
    }
}
