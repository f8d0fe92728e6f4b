/*
 * Shows a row of five star images for a score from 0 to 10, where each star is worth 2 points and
 * an odd score ends in a half star. setValue draws a given score. setTouchListener stores a
 * callback and installs a touch listener, so dragging a finger across the row redraws the stars
 * and reports the new score. Star size and spacing come from XML attributes, with 21dp and 7.5dp
 * defaults. Every method casts each child to ImageView.
 */
package com.zaldario.zeropay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import com.zaldario.zeropay.R;

import unnamed.DisplayUtils;

public class StarView extends LinearLayout {
    public RatingListener ratingListener;

    public StarView(Context context) {
        super(context);
        initStars(context, null, 0);

    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStars(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars(context, attrs, defStyleAttr);
    }

    public final void initStars(Context context, AttributeSet attrs, int styleRes) {
        setOrientation(HORIZONTAL);
        float starSize = DisplayUtils.dp2px(context, 21f);
        float starSpacing = DisplayUtils.dp2px(context, 7.5f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        if (typedArray != null) {
            starSize = typedArray.getDimension(R.styleable.StarView_star_size, starSize);
            starSpacing = typedArray.getDimension(R.styleable.StarView_star_spacing, starSpacing);
            typedArray.recycle();
        }

        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            addView(star);

            // addView without params gives the star default LinearLayout params. These are then
            // made square and given equal left and right margins, so each star takes starSize plus
            // twice starSpacing across.
            LayoutParams params = (LayoutParams) star.getLayoutParams();
            params.height = params.width = (int) starSize;
            params.leftMargin = params.rightMargin = (int) starSpacing;
            star.setImageResource(R.mipmap.star_empty);
            star.setLayoutParams(params);
        }
    }

    //根据数值更新星星的显示
    public void setValue(int value) {
        // A value of 0 or below clears every star and a value above 10 fills every star; values in
        // between are drawn star by star.
        if (value <= 0) {
            setAllEmpty(getChildCount() - 1);
            return;
        }
        if (value > 10) {
            setAllFull(getChildCount() - 1);
            return;
        }

        for (int i = 1; i <= getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i - 1);
            // Star i (counting from 1) is full when value reaches 2i and half when value is
            // exactly 2i-1; for value 5, stars 1 and 2 are full, star 3 is half and stars 4 and 5
            // are empty.
            if (i * 2 <= value) {
                star.setImageResource(R.mipmap.star_full);
            } else if (i * 2 <= value + 1) {
                star.setImageResource(R.mipmap.star_half);
            } else {
                star.setImageResource(R.mipmap.star_empty);
            }
        }
    }

    private void setAllEmpty(int lastIndex) {
        // lastIndex is capped at the last child, so the loop never asks for a child that does not
        // exist.
        if (lastIndex > getChildCount() - 1) {
            lastIndex = getChildCount() - 1;
        }
        for (int i = 0; i <= lastIndex; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageResource(R.mipmap.star_empty);
        }
    }

    private void setAllFull(int lastIndex) {
        if (lastIndex > getChildCount() - 1) {
            lastIndex = getChildCount() - 1;
        }
        for (int i = 0; i <= lastIndex; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageResource(R.mipmap.star_full);
        }
    }

    public final void handleTouch(MotionEvent event) {
        float eventX = event.getX();
        Log.i(logTag, "x => " + eventX);

        // The measured width, margins included, is split into five equal integer cells, and the
        // touch x picks the cell; an x below 0 or at or past the fifth cell's end matches none and
        // changes nothing.
        int width = getMeasuredWidth() / 5;
        for (int i = 0; i < getChildCount(); i++) {
            //判断在哪一个view上面
            boolean b = eventX >= width * i && eventX < width * (i + 1);

            if (b) {
                //如果x坐标没有在middle（width/2） 之前，则完整显示一个 R.mipma.star_full
                b = false;
                // Within the cell, the left half, up to and including the midpoint, means a half
                // star and the right half a full star.
                if (eventX - width * i <= width / 2) {
                    b = true;
                }

                //在第i个view上，并改变之前的值
                for (int j = 0; j < getChildCount(); j++) {
                    ImageView imageView = (ImageView) getChildAt(j);
                    if (j < i) {
                        imageView.setImageResource(R.mipmap.star_full);
                    } else if (j == i) {
                        //前半部分显示半星，否则显示整星
                        if (b) {
                            imageView.setImageResource(R.mipmap.star_half);
                        } else {
                            imageView.setImageResource(R.mipmap.star_full);
                        }

                    } else {
                        imageView.setImageResource(R.mipmap.star_empty);
                    }
                }

                //通知回调
                if (ratingListener != null) {
                    // The score is 2i+1 for a half star and 2i+2 for a full one; with a 500px row
                    // and x = 230, the cell width is 100 and i is 2, and the offset 30 is in the
                    // left half, so stars 0 and 1 are full, star 2 is half and the score is 5.
                    int rating = i * 2 + 1;
                    if (!b) {
                        rating += 1;
                    }
                    ratingListener.onRatingChanged(rating);
                }
                //改变结果后，不再进行for 循环了
                break;
            }
        }
    }

    public final void registerTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events update the rating, so a tap without dragging changes nothing;
                // returning true for every event, the down event included, keeps the following
                // move events coming to this listener.
                int action = MotionEventCompat.getActionMasked(event);
                if (action == MotionEvent.ACTION_MOVE) {
                    try {
                        //处理滑动
                        handleTouch(event);
                    } catch (Exception e) {
                        Log.e(logTag, "滑动e => " + e);
                    }

                }
                return true;
            }
        });
    }

    public void setTouchListener(RatingListener listener) {
        this.ratingListener = listener;
        // The touch listener is installed only here, so the stars react to touch only after a
        // callback is set; a null listener still enables touch but reports nothing.
        registerTouchListener();
    }

    public interface RatingListener {
        void onRatingChanged(int rating);
    }

    public String logTag = "zhu";
}
