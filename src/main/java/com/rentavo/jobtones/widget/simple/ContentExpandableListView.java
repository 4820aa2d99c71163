/*
 * Expandable list that ignores its parent's height limit and measures to the full height of its
 * rows, so it can sit inside a scrolling parent.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ContentExpandableListView extends ExpandableListView {

    public ContentExpandableListView(Context context) {
        super(context);
    }

    public ContentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, the list reports its whole content height.
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }
}
