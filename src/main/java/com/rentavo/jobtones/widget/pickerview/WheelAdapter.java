package com.rentavo.jobtones.widget.pickerview;

/**
 * Items of a picker wheel, as text.
 */
public interface WheelAdapter {

	/**
	 * getItem is valid for indices 0 to this count minus 1.
	 */
	int getItemsCount();

	/** Text of the item at index, or null outside 0..count-1 */
	String getItem(int index);

	/** Length in characters of the longest item */
	int getMaximumLength();
}
