/*
 * Image view that spins in place once startRotation is called and stops whenever its visibility is
 * set.
 */
package com.zaldario.zeropay.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ZhuProgress extends androidx.appcompat.widget.AppCompatImageView {
    public ObjectAnimator animator;

    public ZhuProgress(Context context) {
        super(context);
    }

    public ZhuProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZhuProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotation() {
        // Each call makes a new animator that turns the view from 0 to 360 degrees each second at
        // a constant speed, repeating without end; only the latest one is kept in the field.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // animator is null until startRotation first runs; any visibility change, even to VISIBLE,
        // cancels it at the current angle, so startRotation must be called again to resume.
        if (animator != null) {
            animator.cancel();
        }
        super.setVisibility(visibility);
    }
}
