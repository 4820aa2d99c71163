/*
 * Supplies a single centred TextView as the footer content and replaces its text on each state
 * change that LoadingLayout reports. Reset and pull-to-refresh share one text; release, loading
 * and no-more-data each have their own.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Pull-up / load-more footer: one status line, built in code.
 */
public class FooterLoadingLayout extends LoadingLayout {

	// Set in createLoadingView, during the super constructor: no initializer here.
	private TextView statusText;

	public FooterLoadingLayout(Context context) {
		super(context);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		// At least 50 dp tall, the same value getContentSize uses before layout.
		statusText.setMinHeight(dp(50));
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		statusText.setTextColor(Color.GRAY);
		statusText.setText("上拉加载更多");
		return statusText;
	}

	@Override
	public int getContentSize() {
		// Before the first layout the height is 0, so the 50 dp minimum is used. After layout, the
		// measured height sets how far a pull must go before release loads.
		if (statusText != null && statusText.getHeight() > 0) {
			return statusText.getHeight();
		}
		return dp(50);
	}

	@Override
	protected void onReset() {
		// Shown both for RESET and for PULL_TO_REFRESH.
		statusText.setText("上拉加载更多");
	}

	@Override
	protected void onPullToRefresh() {
		statusText.setText("上拉加载更多");
	}

	@Override
	protected void onReleaseToRefresh() {
		statusText.setText("松开加载更多");
	}

	@Override
	protected void onRefreshing() {
		statusText.setText("正在加载...");
	}

	@Override
	protected void onNoMoreData() {
		statusText.setText("没有更多数据了");
	}
}
