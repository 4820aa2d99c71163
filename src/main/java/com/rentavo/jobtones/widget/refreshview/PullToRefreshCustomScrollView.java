package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh scroll view for layouts that name this class; behaves as PullToRefreshScrollView.
 */
public class PullToRefreshCustomScrollView extends PullToRefreshScrollView {

	/**
	 * Each constructor hands its arguments to the matching one of PullToRefreshScrollView, adding
	 * nothing.
	 */
	public PullToRefreshCustomScrollView(Context context) {
		super(context);
	}

	public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
