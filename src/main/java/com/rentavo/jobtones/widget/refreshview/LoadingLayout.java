package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the headers and footers. The view from createLoadingView is added while this class is
 * constructed, so subclasses can look up its children right after super(...). Fields a subclass
 * sets in createLoadingView must have no initializer, or the initializer clears them again.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * NONE until the first setState, so the container's first RESET runs onReset.
	 */
	private State curState = State.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs inside the constructor, before subclass field initializers, which is why subclass
		// fields set there carry none.
		View container = createLoadingView(context, attrs);
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	public void show(boolean show) {
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setState(State state) {
		// Repeated states are ignored, so each hook runs once per change, not on every move of a
		// pull.
		if (curState != state) {
			State oldState = curState;
			curState = state;
			onStateChanged(state, oldState);
		}
	}

	@Override
	public State getState() {
		return curState;
	}

	@Override
	public void onPull(float scale) {
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	protected void onStateChanged(State state, State oldState) {
		switch (state) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				onPullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				onReleaseToRefresh();
				break;
			case REFRESHING:
				onRefreshing();
				break;
			case NO_MORE_DATA:
				onNoMoreData();
				break;
			default:
				break;
		}
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}

	protected int dp(float value) {
		// Rounds to the nearest pixel. Example: 50dp at density 2.75 is 137.5 + 0.5, giving 138.
		return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
	}
}
