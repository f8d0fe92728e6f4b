package com.zaldario.zeropay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldario.zeropay.R;

import unnamed.DisplayUtils;

/**
 * A control whose image is a plain placeholder: it writes its word (app:word, in
 * android:textColor) centred along its bottom edge while it shows the layout's image
 * (android:src). Any other image, such as a loaded photo or another state's image, shows alone.
 * The layout leaves room for the word with bottom padding where the image must not be covered.
 */
public class WordImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String word;
    private final int wordImage;
    private int shownImage;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordImageView);
        word = a.getString(R.styleable.WordImageView_word);
        wordImage = a.getResourceId(R.styleable.WordImageView_android_src, 0);
        paint.setColor(a.getColor(R.styleable.WordImageView_android_textColor, Color.BLACK));
        a.recycle();
        shownImage = wordImage;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.sp2px(context, 11));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        shownImage = 0;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        shownImage = resId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word != null && shownImage == wordImage) {
            canvas.drawText(word, getWidth() / 2f, getHeight() - paint.descent() - 2, paint);
        }
    }
}
