package com.rentavo.jobtones.widget.spinnerwheel;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Called after the current item has been updated; oldValue and newValue always differ.
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
