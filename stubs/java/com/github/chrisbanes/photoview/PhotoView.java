/* Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView, not on Maven Central): a plain image view, no zoom. */
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
