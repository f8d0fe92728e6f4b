/*
 * A GridLayoutManager that only passes its span count, orientation and reverse flag to the base
 * class and adds no behaviour of its own.
 */
package com.zaldario.zeropay.view.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The grid of picked images. */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
