/*
 * List view whose measured height covers all its rows and not just the space its parent offers.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class KListView extends ListView {
	public KListView(Context context) {
		super(context);
	}

	public KListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Replaces the parent's height constraint with a practically unbounded AT_MOST limit.
		int height = MeasureSpec
				.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, height);
	}
}
