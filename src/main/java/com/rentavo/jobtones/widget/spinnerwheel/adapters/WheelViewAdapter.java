package com.rentavo.jobtones.widget.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Item views of a wheel.
 */
public interface WheelViewAdapter {

	/**
	 * With 0 the wheel draws nothing and ignores touches.
	 */
	int getItemsCount();

	/** View for the item at index; convertView, when not null, is an earlier view to reuse */
	View getItem(int index, View convertView, ViewGroup parent);
}
