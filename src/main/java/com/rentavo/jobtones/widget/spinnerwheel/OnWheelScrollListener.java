package com.rentavo.jobtones.widget.spinnerwheel;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * Started fires once the drag passes the touch slop. Finished fires on release or cancel only
	 * after Started; taps fire neither.
	 */
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
