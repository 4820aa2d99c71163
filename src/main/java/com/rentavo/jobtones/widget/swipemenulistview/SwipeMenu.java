/*
 * Holds the items that a SwipeMenuCreator adds for one row; SwipeMenuLayout builds one button per
 * item, in this order.
 */
package com.rentavo.jobtones.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row, left to right.
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
