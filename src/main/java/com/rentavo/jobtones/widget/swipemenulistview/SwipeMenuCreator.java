package com.rentavo.jobtones.widget.swipemenulistview;

/**
 * Fills the menu of one row; called once for each row view the list creates.
 */
public interface SwipeMenuCreator {
	/**
	 * A menu with no items, or only zero-width ones, leaves the row with no menu.
	 */
	void create(SwipeMenu menu);
}
