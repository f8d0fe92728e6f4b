/*
 * Clips the image's drawing to a rounded rectangle. The corner size comes from the radius
 * attribute, from setRadius, or defaults to 12. onLayout stores the view's width and height, and
 * onDraw builds the outline from them before letting the image draw inside it, so nothing is
 * clipped until a layout has recorded a size.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaldario.zeropay.R;

public class RoundImageView extends AppCompatImageView {
    public float viewWidth;
    public float viewHeight;
    public float radius = 12f;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before API 18, canvas.clipPath is not supported with hardware acceleration, so the view
        // uses a software layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //Turn off hardware acceleration,小于18 版本关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadAttributes(context, attrs, defStyleAttr);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        if (typedArray != null) {
            radius = typedArray.getDimension(R.styleable.RoundImageView_radius, 12f);
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        //view 边界剪切 重捕捉剪切
        if (viewWidth > radius && viewHeight > radius) {
            Path path = new Path();
            //1
            path.moveTo(radius, 0);
            //2
            path.lineTo(viewWidth - radius, 0);
            // Each corner is a quadratic curve whose control point is the corner itself; for a
            // 100x60 view with radius 12 the top edge runs from (12,0) to (88,0) and then bends
            // down to (100,12).
            path.quadTo(viewWidth, 0, viewWidth, radius);
            //3
            path.lineTo(viewWidth, viewHeight - radius);
            path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            //4
            path.lineTo(radius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radius);
            //5
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);

            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public void setRadius(float outerRadius) {
        radius = outerRadius;
        // requestLayout refreshes the stored size and invalidate redraws, so onDraw rebuilds the
        // path with the new radius.
        requestLayout();
        invalidate();
    }
}
