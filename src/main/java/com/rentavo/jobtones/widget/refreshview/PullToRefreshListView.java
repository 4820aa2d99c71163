package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, the list coming to rest at its last
 * row starts a load.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads when a scroll comes to rest with the last row fully shown; startLoading
				// ignores this while a load runs.
				if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
					startLoading();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return listView;
	}

	/** An empty list, or one whose first row is fully shown, is at the top */
	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// Nothing shown counts as at the edge, so an empty list can be pulled either way.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// Measured against the top padding, so a padded list is at the top when its first row
		// reaches the padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/** An empty list, or one whose last row is fully shown, is at the bottom */
	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		// The last row must end inside the bottom padding.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
