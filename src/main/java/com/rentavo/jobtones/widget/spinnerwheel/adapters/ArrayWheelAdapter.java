package com.rentavo.jobtones.widget.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the items of an array as text. With an item layout set, each item inflates it and the text
 * goes into the TextView with the item text id (or the layout itself if it is a TextView); without
 * one a plain centred TextView is used.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public int getItemsCount() {
		// Items must be non-null; the count is fixed to the array given.
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResource != 0) {
				// The parent only supplies layout params and the view is not attached. The wheel
				// passes null here.
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			} else {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				view = textView;
			}
		}
		// With a text id set, that view must be a TextView. With neither a text id nor a TextView
		// root, the text is not set.
		TextView textView = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
				: (view instanceof TextView ? (TextView) view : null);
		if (textView != null) {
			// String.valueOf shows a null item as "null".
			textView.setText(String.valueOf(items[index]));
		}
		return view;
	}
}
