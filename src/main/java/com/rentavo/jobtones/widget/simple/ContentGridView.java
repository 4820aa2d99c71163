/*
 * Grid that sizes itself to show every row at once instead of scrolling within a fixed height.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ContentGridView extends GridView {

    public ContentGridView(Context context) {
        super(context);
    }

    public ContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST with the largest size a MeasureSpec can
        // carry, so every row is measured.
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }

}
