/*
 * List view that measures against an AT_MOST height of Integer.MAX_VALUE >> 2, which fits
 * MeasureSpec's size bits, so it takes the full height of all its rows instead of scrolling.
 */
package com.caltevex.merchants.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView: takes the height of all its rows.
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
