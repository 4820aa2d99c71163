/*
 * Builds the header content as a vertical pair of TextViews: the status line, and a last-updated
 * line that stays hidden until a non-empty label is set. The status text is rewritten on each
 * state change that LoadingLayout reports. getContentSize gives the distance a pull must exceed
 * before release refreshes.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Default pull-down header: a status line and the last-updated label, built in code.
 */
public class HeaderLoadingLayout extends LoadingLayout {

	// Set in createLoadingView, during the super constructor: no initializers here.
	private LinearLayout contentLayout;
	private TextView statusText;
	private TextView lastUpdatedText;

	public HeaderLoadingLayout(Context context) {
		super(context);
	}

	public HeaderLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		// Minimum 60 dp, the same value getContentSize returns before layout.
		contentLayout.setMinimumHeight(dp(60));
		statusText = new TextView(context);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		statusText.setTextColor(Color.GRAY);
		statusText.setText("下拉刷新");
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedText.setTextColor(Color.GRAY);
		// Hidden at first, so the header is a single line until setLastUpdatedLabel receives text.
		lastUpdatedText.setVisibility(View.GONE);
		contentLayout.addView(statusText);
		contentLayout.addView(lastUpdatedText);
		return contentLayout;
	}

	@Override
	public int getContentSize() {
		// Uses the laid-out height once there is one, so a visible last-updated line raises the
		// distance needed to refresh.
		if (contentLayout != null && contentLayout.getHeight() > 0) {
			return contentLayout.getHeight();
		}
		return dp(60);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// An empty label hides the line; any other label shows it after the fixed prefix.
		lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		lastUpdatedText.setText("最后更新：" + label);
	}

	@Override
	protected void onReset() {
		// RESET and PULL_TO_REFRESH show the same idle prompt.
		statusText.setText("下拉刷新");
	}

	@Override
	protected void onPullToRefresh() {
		statusText.setText("下拉刷新");
	}

	@Override
	protected void onReleaseToRefresh() {
		statusText.setText("松开刷新");
	}

	@Override
	protected void onRefreshing() {
		statusText.setText("正在刷新...");
	}

	@Override
	protected void onNoMoreData() {
		statusText.setText("没有更多数据了");
	}
}
