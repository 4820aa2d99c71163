/*
 * Holds one menu button's look and width, which SwipeMenuLayout reads when it builds the row's
 * buttons.
 */
package com.rentavo.jobtones.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row menu: background, icon and width in pixels.
 */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	private Drawable icon;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setIcon(int resId) {
		this.icon = context.getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * In pixels; the row's menu width is the sum of its items' widths, and a total of zero means
	 * the row has no menu.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
