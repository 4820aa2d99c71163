package com.rentavo.jobtones.widget.pickerview;

/**
 * The items of an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	/** length: longest item in characters; below 0 it is worked out from the items */
	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			// A null item is shown as the text "null".
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Any length from 0 up is used as given; only a negative one is worked out, on every call.
		if (length >= 0) {
			return length;
		}
		int max = 0;
		for (T item : items) {
			// Counts characters, not drawn width.
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
