package com.rentavo.jobtones.widget.refreshview;

/**
 * What a pull-to-refresh header or footer offers to the container that moves it.
 */
public interface ILoadingLayout {

	enum State {
		/** Not set yet */
		NONE,
		/** Idle, hidden */
		RESET,
		/** Pulled, but not far enough to refresh on release */
		PULL_TO_REFRESH,
		/** Pulled far enough: releasing refreshes */
		RELEASE_TO_REFRESH,
		/**
		 * A refresh or load running until the container is told it is complete.
		 */
		REFRESHING,
		/**
		 * The container leaves a footer in this state when a load completes or a pull is released.
		 */
		NO_MORE_DATA
	}

	void setState(State state);

	State getState();

	/** Height past which a released pull refreshes */
	int getContentSize();

	/** scale: pulled distance divided by getContentSize() */
	void onPull(float scale);

	void setLastUpdatedLabel(CharSequence label);
}
