/*
 * Adapts a ScrollView to the pull-to-refresh base: the base gets the view from
 * createRefreshableView and asks isReadyForPullDown and isReadyForPullUp whether an edge is
 * reached, while the view itself starts a load when scroll loading is on and a downward scroll
 * reaches the end.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; callers add the one content child to getRefreshableView().
 * With scroll loading on, scrolling to the end starts a load.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// Only scrolls that move the content further down (t grows) count, so scrolling
				// back up from the end does not start another load.
				if (isScrollLoadEnabled() && t > oldt && isReadyForPullUp()) {
					startLoading();
				}
			}
		};
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (child == null) {
			return true;
		}
		// For example, height 800 with 10 padding top and bottom gives a viewport of 780, and a
		// 2000-tall child is at its end once scrollY reaches 1220.
		int viewport = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
		return scrollView.getScrollY() >= child.getHeight() - viewport;
	}
}
