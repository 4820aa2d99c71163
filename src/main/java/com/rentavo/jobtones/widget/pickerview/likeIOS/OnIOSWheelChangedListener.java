package com.rentavo.jobtones.widget.pickerview.likeIOS;

/**
 * Told when an IOSWheelView's current item changes.
 */
public interface OnIOSWheelChangedListener {
	/**
	 * Called after the wheel already holds newValue; oldValue and newValue always differ.
	 */
	void onChanged(IOSWheelView wheel, int oldValue, int newValue);
}
