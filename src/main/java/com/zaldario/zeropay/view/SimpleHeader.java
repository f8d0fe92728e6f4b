/*
 * Pull-to-refresh header for the SmartRefreshLayout library, drawn as a centered row with a 20dp
 * spinner image, a 20dp gap and a status title. The layout drives it through the RefreshHeader
 * callbacks. onStateChanged swaps the title text and shows the spinner only while refreshing,
 * onStartAnimator starts the spinner, and onFinish stops it and shows the success or failure text.
 * initViews runs in every constructor, so the views and drawable these callbacks use exist before
 * any of them fire.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class SimpleHeader extends LinearLayout implements RefreshHeader {
    public TextView titleView;
    public ImageView progressView;
    public ProgressDrawable loadingDrawable;

    public SimpleHeader(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SimpleHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the pulled content rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingDrawable.stop();
        if (success) {
            titleView.setText("刷新完成");
        } else {
            titleView.setText("刷新失败");
        }
        // The returned 500 is the delay in milliseconds, with the result text showing, before the
        // layout closes the header.
        return 500;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave the title and spinner as they are; ReleaseToRefresh changes
        // only the text, so the spinner keeps whatever visibility it had.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText("下拉开始刷新");
                progressView.setVisibility(View.GONE);

                break;
            case Refreshing:
                titleView.setText("正在刷新");
                progressView.setVisibility(View.VISIBLE);

                break;
            case ReleaseToRefresh:
                titleView.setText("释放立即刷新");

                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int maxDragHeight) {
        loadingDrawable.start();
    }

    public final void initViews(Context context) {
        // LinearLayout defaults to horizontal, so the spinner, spacer and title sit in one row,
        // centered by this gravity.
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        loadingDrawable = new ProgressDrawable();

        progressView = new ImageView(context);
        progressView.setImageDrawable(loadingDrawable);
        // The spinner and the blank spacer are both 20dp square, while the title wraps its text.
        addView(progressView, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        View space = new View(context);
        addView(space, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(SmartUtil.dp2px(30));
    }
}
